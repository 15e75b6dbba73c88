/*
 * Minimal message body carrying only the nullable request id, reqId.
 */
package com.torvedor.enterprise.android.hcoinsapp.webbridge

data class CommonMessageBody(
    val reqId: String?
)
