/*
 * Request id, country code and phone; type defaults to null, and all fields may be null.
 */
package com.torvedor.enterprise.android.hcoinsapp.webbridge

data class LoginMessage(
    val reqId: String?,
    val countryCode: String?,
    val phone: String?,
    val type: String? = null
)
