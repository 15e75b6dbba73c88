package com.torvedor.enterprise.android.hcoinsapp.network

/**
 * Sealed class to represent common error types when performing network operations.
 */
sealed class ApiError {
    /**
     * Represents a network error encountered during an API call.
     */
    object NetworkError : ApiError()

    /**
     * Represents a timeout error encountered during an API call.
     */
    object TimeoutError : ApiError()

    /**
     * Represents an unauthorized access error encountered during an API call.
     */
    object UnauthorizedError : ApiError()

    /**
     * Represents an empty data error.
     */
    object EmptyDataError : ApiError()

    /**
     * Represents a generic error type.
     *
     * @property code Optional error code associated with the generic error.
     * @property message Optional error message describing the error.
     */
    data class GenericError(val code: String? = null, val message: String? = null) : ApiError()

    /**
     * Represents a maintenance error.
     *
     * @property title The title of the maintenance error.
     * @property content The content of the maintenance error.
     */
    data class MaintenanceError(val title: String, val content: String) : ApiError()
}
