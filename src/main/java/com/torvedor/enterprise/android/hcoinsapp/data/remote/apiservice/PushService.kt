/*
 * Declares the suspending Retrofit endpoints for push notifications: a GET for topics that sends
 * no headers, and POSTs that toggle push or register and deregister a device. Each POST sends an
 * optional Authorization header and a required Accept-Language header. Every call returns the raw
 * Response, so the caller checks the HTTP status before unwrapping BaseResponse.
 */
package com.torvedor.enterprise.android.hcoinsapp.data.remote.apiservice

import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.request.PushToggleRequest
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.request.RegisterPushTokenRequest
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response.BaseResponse
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response.PushResponse
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response.PushTopicResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface PushService {

    @GET(PUSH_TOPIC)
    suspend fun pushTopic(): Response<BaseResponse<PushTopicResponse>>

    /**
     * A null authorization makes Retrofit omit the Authorization header, and register and
     * deregister send the same request body type.
     */
    @POST(PUSH_TOGGLE)
    suspend fun pushToggle(
        @Header("Authorization") authorization: String?,
        @Header("Accept-Language") acceptLanguage: String,
        @Body request: PushToggleRequest
    ): Response<BaseResponse<PushResponse>>

    @POST(PUSH_DEVICE_REGISTER)
    suspend fun pushDeviceRegister(
        @Header("Authorization") authorization: String?,
        @Header("Accept-Language") acceptLanguage: String,
        @Body request: RegisterPushTokenRequest
    ): Response<BaseResponse<PushResponse>>

    @POST(PUSH_DEVICE_DEREGISTER)
    suspend fun pushDeviceDeregister(
        @Header("Authorization") authorization: String?,
        @Header("Accept-Language") acceptLanguage: String,
        @Body request: RegisterPushTokenRequest
    ): Response<BaseResponse<PushResponse>>

    /**
     * The paths have no leading slash, so Retrofit appends them to the base URL's path instead of
     * replacing it.
     */
    companion object {
        const val PUSH_TOPIC = "v1/push/topic"
        const val PUSH_TOGGLE = "v1/push/toggle"
        const val PUSH_DEVICE_REGISTER = "v1/push/device/register"
        const val PUSH_DEVICE_DEREGISTER = "v1/push/device/deregister"
    }
}
