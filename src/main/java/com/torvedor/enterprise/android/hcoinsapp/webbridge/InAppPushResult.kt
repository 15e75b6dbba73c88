/*
 * Push result; success defaults true, gameChancesCount is an optional Long list.
 */
package com.torvedor.enterprise.android.hcoinsapp.webbridge

data class InAppPushResult(
    val success: Boolean = true,
    val gameChancesCount: List<Long>? = null
)
