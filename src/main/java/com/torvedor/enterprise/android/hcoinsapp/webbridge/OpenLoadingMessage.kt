package com.torvedor.enterprise.android.hcoinsapp.webbridge

/**
 * Every field is nullable, so a message missing reqId or isLoading still constructs.
 */
data class OpenLoadingMessage(
    val reqId: String?,
    val isLoading: Boolean? // true: show, false: hide
)
