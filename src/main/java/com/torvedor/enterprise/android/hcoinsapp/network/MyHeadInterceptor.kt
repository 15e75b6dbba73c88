/*
 * Adds an Authorization header to each outgoing OkHttp request, reading the token per call so a
 * refreshed access token applies to the next request.
 */
package com.torvedor.enterprise.android.hcoinsapp.network

import com.torvedor.enterprise.android.hcoinsapp.manager.UserDataManager

import okhttp3.Interceptor
import okhttp3.Response

class MyHeadInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        builder.addHeader(
            "Authorization",
            UserDataManager.getApiAuthorizationToken()
        ).build()
        return chain.proceed(builder.build())
    }
}
