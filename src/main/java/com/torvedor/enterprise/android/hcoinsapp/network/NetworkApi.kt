/*
 * Builds Retrofit services on top of the base network class. A single, lazily created `NetworkApi`
 * sets up OkHttp with persistent cookies, logging and timeouts, and sets up Retrofit with a Gson
 * converter. The top-level service properties are created on first access against the default
 * domain.
 */
package com.torvedor.enterprise.android.hcoinsapp.network

import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.google.gson.GsonBuilder
import com.ralrevel.mvvm.base.appContext
import com.ralrevel.mvvm.network.BaseNetworkApi
import com.ralrevel.mvvm.network.interceptor.logging.LogInterceptor
import com.torvedor.enterprise.android.hcoinsapp.common.DomainConfig
import com.torvedor.enterprise.android.hcoinsapp.data.remote.apiservice.PushService
import com.torvedor.enterprise.android.hcoinsapp.data.remote.apiservice.UserService

import java.util.concurrent.TimeUnit

import kotlin.LazyThreadSafetyMode

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Synchronized lazy initialization ensures concurrent first accesses create only one service
 * instance.
 */
val pushService: PushService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    NetworkApi.INSTANCE.getApi(PushService::class.java, DomainConfig.getAppDefaultDomain())
}

val userService: UserService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    NetworkApi.INSTANCE.getApi(UserService::class.java, DomainConfig.getAppDefaultDomain())
}

class NetworkApi : BaseNetworkApi() {

    companion object {
        val INSTANCE by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { NetworkApi() }
    }

    /**
     * Cookies are cached in memory and persisted to SharedPreferences through the app context, so
     * server cookies survive app restarts.
     */
    val cookieJar: PersistentCookieJar by lazy {
        PersistentCookieJar(SetCookieCache(), SharedPrefsCookiePersistor(appContext))
    }

    override fun setHttpClientBuilder(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        builder.run {
            cookieJar(cookieJar)
            addInterceptor(LogInterceptor())
            // Connecting may take up to 10 seconds, while each read or write may wait only 5
            // seconds before the call fails with a timeout.
            connectTimeout(10L, TimeUnit.SECONDS)
            readTimeout(5L, TimeUnit.SECONDS)
            writeTimeout(5L, TimeUnit.SECONDS)
        }
        return builder
    }

    override fun setRetrofitBuilder(builder: Retrofit.Builder): Retrofit.Builder {
        builder.addConverterFactory(
            GsonConverterFactory.create(
                GsonBuilder().create()
            )
        )
        return builder
    }
}
