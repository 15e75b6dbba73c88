/*
 * Rewrites the host of each outgoing OkHttp request to the mutable host value, keeping scheme,
 * path and query.
 */
package com.zalvatra.mostown.api

import android.util.Log

import okhttp3.Interceptor
import okhttp3.Response

class HostInterceptor : Interceptor {
    var host: String = ""

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        Log.d("HostInterceptor", "original url: ${request.url.host}")
        // An empty host passes requests through unchanged, and the URL is only logged.
        if(host.length > 0) {
            var newUrl = request.url.newBuilder().host(host).build()
            Log.d("HostInterceptor", "new url: $newUrl")
            request = request.newBuilder()
                .url(newUrl)
                .build()
        }
        val response = chain.proceed(request)

        return response
    }
}
