/*
 * Latitude and longitude are kept as nullable strings, not parsed numbers.
 */
package com.torvedor.enterprise.android.hcoinsapp.webbridge

data class PhoneMapMessage(
    val reqId: String?,
    val label: String?,
    val latitude: String?,
    val longitude: String?
)
