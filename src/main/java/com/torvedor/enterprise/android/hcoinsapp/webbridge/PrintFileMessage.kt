/*
 * Holds a nullable reqId and url; equal only to matching PrintFileMessage values.
 */
package com.torvedor.enterprise.android.hcoinsapp.webbridge

data class PrintFileMessage(
    val reqId: String?,
    val url: String?
)
