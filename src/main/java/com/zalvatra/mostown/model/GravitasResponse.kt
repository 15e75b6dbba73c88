package com.zalvatra.mostown.model

/**
 * Envelope of every Gravitas API answer: statusCode "OK" on success, otherwise errorMessage
 * tells why; data holds the call's own payload.
 */
data class GravitasResponse<T>(
    var statusCode: String? = null,
    var errorMessage: String? = null,
    var data: T? = null
) {
    /**
     * The match is exact and case-sensitive. A null or any other code counts as failure.
     */
    fun isStatusOK() = statusCode == "OK"
}
