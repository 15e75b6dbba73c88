/*
 * Requires an access token, while the three promo consents default to false and the referral to
 * null.
 */
package com.torvedor.enterprise.android.hcoinsapp.data.remote.model.request

data class UserRegisterRequest(
	val oauthAccessToken: String,
	val acceptPromoSms: Boolean = false,
	val acceptPromoEmail: Boolean = false,
	val acceptPromoIndirect: Boolean = false,
	val referral: String? = null
)
