/*
 * Holds network availability; success defaults to true unless passed explicitly.
 */
package com.torvedor.enterprise.android.hcoinsapp.webbridge

data class NetworkStatusChange(
    val success: Boolean = true,
    val networkAvailable: Boolean
)
