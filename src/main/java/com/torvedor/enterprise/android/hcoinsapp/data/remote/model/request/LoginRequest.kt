/*
 * Pairs an optional code with its verifier, and both default to null.
 */
package com.torvedor.enterprise.android.hcoinsapp.data.remote.model.request

data class LoginRequest(
    val code: String? = null,
    val codeVerifier: String? = null
)
