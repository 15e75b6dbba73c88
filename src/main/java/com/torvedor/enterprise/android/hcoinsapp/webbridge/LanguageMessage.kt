/*
 * Pairs a request id with a language string; either may be null.
 */
package com.torvedor.enterprise.android.hcoinsapp.webbridge

data class LanguageMessage(
    val reqId: String?,
    val language: String?
)
