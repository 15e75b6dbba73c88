/*
 * Share request where url must be non-null and the others may be null.
 */
package com.torvedor.enterprise.android.hcoinsapp.webbridge

data class NativeShareMessage(
    val reqId: String?,
    val title: String?,
    val text: String?,
    val url: String
)
