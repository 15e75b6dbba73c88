/*
 * Requires a code and its verifier, with a fixed default redirect URI.
 */
package com.torvedor.enterprise.android.hcoinsapp.data.remote.model.request

data class OauthTokenRequest(
	val code: String,
	val codeVerifier: String,
	val redirectUri: String = "hcoins://hldRedirect"
)
