/*
 * Runs a Retrofit call whose body is a BaseResponse envelope and reports the result to an
 * ApiCallback, either onSuccess with the unwrapped data or onError with an ApiError.
 * requestWithCallback sends a response with an error body to handleErrorResponse and any other
 * response to handleSuccessfulResponse. Exceptions thrown by the call go to handleNetworkError,
 * except coroutine cancellation, which is rethrown.
 */
package com.torvedor.enterprise.android.hcoinsapp.network

import com.google.gson.Gson
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response.BaseResponse
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response.ErrorResponse
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response.MaintenanceResponse
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Response
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException

suspend fun <T> requestWithCallback(
    apiCall: suspend () -> Response<BaseResponse<T>>,
    callback: ApiCallback<T>,
) {
    try {
        val response = apiCall()
        val responseBody = response.body()
        val errorResponse = response.errorBody()
        // Retrofit sets errorBody only for non-2xx statuses, so this branch follows the HTTP
        // status; a 2xx response with a failed envelope still goes to handleSuccessfulResponse.
        if (errorResponse != null) {
            handleErrorResponse(errorResponse, response, callback)
        } else {
            handleSuccessfulResponse(response, responseBody, callback)
        }
    } catch (e: CancellationException) {
        // Rethrown so that coroutine cancellation propagates instead of being reported through the
        // callback as an ApiError.
        throw e
    } catch (t: Throwable) {
        callback.onError(handleNetworkError(t))
    }
}

private fun <T> handleErrorResponse(
    errorResponse: ResponseBody,
    response: Response<BaseResponse<T>>,
    callback: ApiCallback<T>,
) {
    try {
        // The body can be read only once.
        val errorBody = errorResponse.string()
        when {
            // Status 520 is first parsed as a maintenance payload. If Gson returns null, as it
            // does for an empty body, it falls back to the same ErrorResponse handling as other
            // statuses, but without the 504 case.
            response.code() == 520 -> {
                val maintenanceResponse = Gson().fromJson(
                    errorBody,
                    MaintenanceResponse::class.java,
                )
                if (maintenanceResponse != null) {
                    callback.onError(
                        ApiError.MaintenanceError(
                            maintenanceResponse.data.title,
                            maintenanceResponse.data.description,
                        ),
                    )
                } else {
                    // 如果無法解析為 MaintenanceResponse，則視為其他錯誤
                    val gsonErrorResponse = Gson().fromJson(
                        errorBody,
                        ErrorResponse::class.java,
                    )
                    if (gsonErrorResponse != null) {
                        callback.onError(
                            if (gsonErrorResponse.code == "401") {
                                ApiError.UnauthorizedError
                            } else {
                                ApiError.GenericError(
                                    gsonErrorResponse.code,
                                    gsonErrorResponse.message,
                                )
                            },
                        )
                    } else {
                        callback.onError(ApiError.EmptyDataError)
                    }
                }
            }
            else -> {
                val gsonErrorResponse = Gson().fromJson(
                    errorBody,
                    ErrorResponse::class.java,
                )
                if (gsonErrorResponse != null) {
                    callback.onError(
                        if (gsonErrorResponse.code == "401") {
                            ApiError.UnauthorizedError
                        } else {
                            ApiError.GenericError(
                                gsonErrorResponse.code,
                                gsonErrorResponse.message,
                            )
                        },
                    )
                } else if (response.code() == 504) {
                    callback.onError(ApiError.NetworkError)
                } else {
                    callback.onError(ApiError.EmptyDataError)
                }
            }
        }
    } catch (e: Exception) {
        // Any exception while reading or parsing the body, such as malformed JSON, ends up here
        // and is reported with the HTTP status code and message instead.
        e.printStackTrace()
        callback.onError(ApiError.GenericError(response.code().toString(), response.message()))
    }
}

private fun <T> handleSuccessfulResponse(
    response: Response<BaseResponse<T>>,
    responseBody: BaseResponse<T>?,
    callback: ApiCallback<T>,
) {
    // Success needs all three: a 2xx status, a non-null envelope and its isSuccess flag. Even
    // then, a null data field is still an error.
    if (response.isSuccessful && responseBody != null && responseBody.isSuccess) {
        val data = responseBody.data
        if (data != null) {
            callback.onSuccess(data)
        } else {
            callback.onError(ApiError.EmptyDataError)
        }
    } else {
        // A missing body, or an envelope whose own code is not success, is an error too.
        callback.onError(responseBody?.let { ApiError.GenericError(it.code, it.message) } ?: ApiError.EmptyDataError)
    }
}

/**
 * Maps exceptions thrown by the call itself: connection and DNS failures become NetworkError,
 * socket timeouts become TimeoutError, and anything else becomes a GenericError built with its
 * default arguments.
 */
private fun handleNetworkError(throwable: Throwable): ApiError {
    return when (throwable) {
        is HttpException -> {
            val responseErrorBody = throwable.response()?.errorBody()
            ApiError.GenericError(
                throwable.code().toString(),
                responseErrorBody.toString(),
            )
        }
        is ConnectException, is UnknownHostException -> ApiError.NetworkError
        is SocketTimeoutException -> ApiError.TimeoutError
        else -> ApiError.GenericError()
    }
}
