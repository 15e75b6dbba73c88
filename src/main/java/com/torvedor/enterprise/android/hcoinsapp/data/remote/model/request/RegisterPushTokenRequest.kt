/*
 * Has the same token and device fields as the toggle request, without the enable flag.
 */
package com.torvedor.enterprise.android.hcoinsapp.data.remote.model.request

data class RegisterPushTokenRequest(
	val pushToken: String,
	val deviceId: String?,
	val deviceType: String = "AOS"
)
