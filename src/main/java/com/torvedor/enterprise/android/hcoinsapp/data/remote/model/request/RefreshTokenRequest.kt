package com.torvedor.enterprise.android.hcoinsapp.data.remote.model.request

data class RefreshTokenRequest(
    val refreshToken: String
)
