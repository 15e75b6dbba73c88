/*
 * Pairs a request id with a URL string; both may be null.
 */
package com.torvedor.enterprise.android.hcoinsapp.webbridge

data class LinkExternalMessage(
    val reqId: String?,
    val url: String?
)
