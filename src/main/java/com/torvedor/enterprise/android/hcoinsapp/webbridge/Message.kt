/*
 * Wraps a single message string that may be null.
 */
package com.torvedor.enterprise.android.hcoinsapp.webbridge

data class Message(
    val message: String?
)
