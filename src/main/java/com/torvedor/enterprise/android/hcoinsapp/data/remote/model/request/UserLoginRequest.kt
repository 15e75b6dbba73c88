/*
 * Holds an optional access token, which is null when built without arguments.
 */
package com.torvedor.enterprise.android.hcoinsapp.data.remote.model.request

data class UserLoginRequest(val oauthAccessToken: String? = null)
