package com.torvedor.enterprise.android.hcoinsapp.network

/**
 * Defines a callback interface for handling both successful data retrieval
 * and error scenarios encountered during network operations.
 *
 * @param T The type of data expected upon successful retrieval.
 */
interface ApiCallback<T> {
    /**
     * Invoked when a data retrieval operation is successful.
     *
     * @param data The retrieved data of type T.
     */
    fun onSuccess(data: T)

    /**
     * Invoked when a data retrieval operation fails.
     *
     * @param error An ApiError object encapsulating the reason for the failure.
     */
    fun onError(error: ApiError)
}
