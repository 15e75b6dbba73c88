/*
 * Optional success flag defaulting to null; a plain class, so equality compares references.
 */
package com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response

class LogoutResponse(
    val success: Boolean? = null
)
