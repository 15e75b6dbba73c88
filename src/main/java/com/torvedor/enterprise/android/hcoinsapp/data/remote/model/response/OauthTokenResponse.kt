/*
 * Optional OAuth access token and refresh token, each null unless supplied.
 */
package com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response

data class OauthTokenResponse(
    val oauthAccessToken: String? = null,

    val refreshToken: String? = null
)
