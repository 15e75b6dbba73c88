/*
 * Three optional tokens (access, refresh and biometric), all defaulting to null.
 */
package com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response

data class UserDataResponse(

    val accessToken: String? = null,

    val refreshToken: String? = null,

    val biometricToken: String? = null
)
