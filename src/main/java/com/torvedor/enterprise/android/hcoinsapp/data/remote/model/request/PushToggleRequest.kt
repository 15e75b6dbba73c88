/*
 * Carries a push token, a nullable device id, an enable flag and a device type that defaults to
 * AOS.
 */
package com.torvedor.enterprise.android.hcoinsapp.data.remote.model.request

data class PushToggleRequest(
	val pushToken: String,
	val deviceId: String?,
	val deviceType: String = "AOS",
	val enablePushNotification: Boolean
)
