/*
 * Nullable reqId and url; the data class gives value-based equality and copy.
 */
package com.torvedor.enterprise.android.hcoinsapp.webbridge

data class PrintWebpageMessage(
    val reqId: String?,
    val url: String?
)
