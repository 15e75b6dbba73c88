package com.ralrevel.mvvm.network

import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * Builds Retrofit services on one OkHttp client; subclasses add their interceptors, timeouts and
 * converters through the two builder hooks.
 */
abstract class BaseNetworkApi {

    fun <T> getApi(serviceClass: Class<T>, baseUrl: String): T {
        val retrofitBuilder = Retrofit.Builder().baseUrl(baseUrl).client(okHttpClient)
        return setRetrofitBuilder(retrofitBuilder).build().create(serviceClass)
    }

    abstract fun setHttpClientBuilder(builder: OkHttpClient.Builder): OkHttpClient.Builder

    abstract fun setRetrofitBuilder(builder: Retrofit.Builder): Retrofit.Builder

    private val okHttpClient: OkHttpClient by lazy {
        setHttpClientBuilder(OkHttpClient.Builder()).build()
    }
}
