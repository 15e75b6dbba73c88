/*
 * Generic envelope that wraps a typed data payload with a status code and message.
 */
package com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response

data class BaseResponse<T>(
    val code: String,
    val message: String,
    val data: T,
    val traceId: String?
) {
    /**
     * True only for the exact string "200", so "201" or " 200" count as failure.
     */
    val isSuccess: Boolean
        get() = code == "200"
}
