/*
 * Holds a member number and access token, both required non-null strings.
 */
package com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response

data class LoginResponse(
    val memberNo: String,
    val accessToken: String,
)
