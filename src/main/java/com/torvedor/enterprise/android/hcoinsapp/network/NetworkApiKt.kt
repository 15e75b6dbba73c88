@file:JvmName("NetworkApiKt")

package com.torvedor.enterprise.android.hcoinsapp.network

import com.torvedor.enterprise.android.hcoinsapp.common.DomainConfig
import com.torvedor.enterprise.android.hcoinsapp.data.remote.apiservice.PushService
import com.torvedor.enterprise.android.hcoinsapp.data.remote.apiservice.UserService

import kotlin.LazyThreadSafetyMode

/**
 * Both services are created on first use against the same default domain through the shared
 * NetworkApi instance; synchronized so concurrent first access builds only one.
 */
val pushService: PushService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    NetworkApi.INSTANCE.getApi(PushService::class.java, DomainConfig.getAppDefaultDomain())
}

val userService: UserService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    NetworkApi.INSTANCE.getApi(UserService::class.java, DomainConfig.getAppDefaultDomain())
}
