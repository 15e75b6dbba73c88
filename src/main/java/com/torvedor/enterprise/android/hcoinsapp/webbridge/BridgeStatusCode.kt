/*
 * Holds the string status codes the bridge reports and turns an ApiError into them:
 * getApiErrorCode passes the raw server code through, while getErrorCode maps every ApiError onto
 * these fixed constants.
 */
package com.torvedor.enterprise.android.hcoinsapp.webbridge

import com.torvedor.enterprise.android.hcoinsapp.network.ApiError

object BridgeStatusCode {
    const val USER_CANCELLED = "USER_CANCELLED"
    const val INVALID_PARAMS = "INVALID_PARAMS"
    const val USER_NOT_REGISTERED = "USER_NOT_REGISTERED"
    const val BLACKLISTED_MEMBER = "BLACKLISTED_MEMBER"

    const val PERMISSION_DENIED = "PERMISSION_DENIED"
    const val NOT_SUPPORTED = "NOT_SUPPORTED"
    const val AUTHENTICATION_FAILED = "AUTHENTICATION_FAILED"
    const val NETWORK_STATUS_CHANGE = "NetworkStatusChange"
    const val NETWORK_ERROR = "NETWORK_ERROR"
    const val TIMEOUT = "TIMEOUT"
    const val CAMERA_PERMISSION_DENIED = "CAMERA_PERMISSION_DENIED"
    const val CAMERA_NOT_AVAILABLE = "CAMERA_NOT_AVAILABLE"
    const val PHOTO_LIBRARY_PERMISSION_DENIED = "PHOTO_LIBRARY_PERMISSION_DENIED"
    const val SCANNING_FAILED = "SCANNING_FAILED"

    const val SYSTEM_ERROR = "SYSTEM_ERROR"
    const val BIOMETRY_NOT_ENROLLED = "BIOMETRY_NOT_ENROLLED"

    /**
     * Only GenericError carries a code here; a null code and every other error subtype both yield
     * an empty string.
     */
    fun getApiErrorCode(error: ApiError): String {
        return if (error is ApiError.GenericError) {
            error.code ?: ""
        } else {
            ""
        }
    }

    /**
     * For example, a GenericError with code IAM1204 gives USER_NOT_REGISTERED, while an unmapped
     * code such as 9999, or a null code, gives SYSTEM_ERROR.
     */
    fun getErrorCode(error: ApiError): String {
        return when (error) {
            is ApiError.GenericError -> when (error.code) {
                "IAM1204" -> USER_NOT_REGISTERED
                "0102" -> BLACKLISTED_MEMBER
                // A server code equal to USER_CANCELLED passes through unchanged.
                USER_CANCELLED -> USER_CANCELLED
                else -> SYSTEM_ERROR
            }

            is ApiError.TimeoutError -> TIMEOUT

            is ApiError.NetworkError -> NETWORK_ERROR

            else -> SYSTEM_ERROR
        }
    }
}
