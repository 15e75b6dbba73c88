/*
 * Error payload with a nullable code and message, plus an optional nested message.
 */
package com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response

data class ErrorResponse(
    val code: String?,
    val message: String?,
    val extensions: Extensions?
) {
    /**
     * Nested holder whose message is kept separate from the top-level message.
     */
    data class Extensions(
        val message: String?
    )
}
