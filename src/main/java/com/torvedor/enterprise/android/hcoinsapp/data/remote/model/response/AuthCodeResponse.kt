/*
 * Wraps a single nullable auth code string, so callers must null-check it.
 */
package com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response

data class AuthCodeResponse(
    val authCode: String?
)
