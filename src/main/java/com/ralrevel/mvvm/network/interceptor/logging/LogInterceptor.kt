package com.ralrevel.mvvm.network.interceptor.logging

import com.ralrevel.mvvm.ext.util.jetpackMvvmLog
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Logs each request and response in full while the library's logging is switched on.
 */
class LogInterceptor : Interceptor {
    private val logger = HttpLoggingInterceptor()

    override fun intercept(chain: Interceptor.Chain): Response {
        logger.level = if (jetpackMvvmLog) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        return logger.intercept(chain)
    }
}
