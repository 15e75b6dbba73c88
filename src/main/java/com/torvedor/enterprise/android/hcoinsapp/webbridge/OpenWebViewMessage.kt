/*
 * Pairs a reqId with a url; either may be null.
 */
package com.torvedor.enterprise.android.hcoinsapp.webbridge

data class OpenWebViewMessage(
    val reqId: String?,
    val url: String?
)
