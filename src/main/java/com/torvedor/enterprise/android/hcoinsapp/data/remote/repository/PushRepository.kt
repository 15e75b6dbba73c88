/*
 * Wraps the push-notification endpoints of pushService in suspend functions, each handing the
 * service call and the caller's ApiCallback to requestWithCallback. Register and deregister take
 * an authorization string from the caller, while toggle reads the access token from
 * UserDataManager. Those three also send the request language code from Language. Topic lookup
 * sends neither a token nor a language.
 */
package com.torvedor.enterprise.android.hcoinsapp.data.remote.repository

import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.request.PushToggleRequest
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.request.RegisterPushTokenRequest
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response.PushResponse
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response.PushTopicResponse
import com.torvedor.enterprise.android.hcoinsapp.manager.PushTokenManager
import com.torvedor.enterprise.android.hcoinsapp.manager.UserDataManager
import com.torvedor.enterprise.android.hcoinsapp.network.ApiCallback
import com.torvedor.enterprise.android.hcoinsapp.network.pushService
import com.torvedor.enterprise.android.hcoinsapp.network.requestWithCallback
import com.torvedor.enterprise.android.hcoinsapp.util.language.Language

object PushRepository {
    
    suspend fun registerPushToken(
        authorization: String?,
        request: RegisterPushTokenRequest,
        callback: ApiCallback<PushResponse>
    ) {
        requestWithCallback({
            // An empty authorization becomes null here, so null and empty strings reach the
            // service the same way.
            pushService.pushDeviceRegister(
                authorization.takeIf { !it.isNullOrEmpty() },
                Language.getLanguageCodeForRequest(),
                request
            )
        }, callback)
    }

    /**
     * Same token and language handling as registerPushToken, but it calls the deregister endpoint.
     */
    suspend fun deregisterPushToken(
        authorization: String?,
        registerPushTokenRequest: RegisterPushTokenRequest,
        callback: ApiCallback<PushResponse>
    ){
        requestWithCallback(
            {
                pushService.pushDeviceDeregister(
                authorization.takeIf { !it.isNullOrEmpty() },
                Language.getLanguageCodeForRequest(),
                registerPushTokenRequest
                )
            }, callback)
    }
    
    suspend fun pushTopic(
        callback: ApiCallback<PushTopicResponse>
    ) {
        requestWithCallback({
            pushService.pushTopic()
        }, callback)
    }
    
    /**
     * Unlike the register calls, the token is read from UserDataManager at call time rather than
     * passed in, and an empty stored token is sent as null.
     */
    suspend fun pushToggle(
        pushToken: String,
        newEnabled: Boolean,
        callback: ApiCallback<PushResponse>
    ) {
        requestWithCallback({
            // The device ID is fetched from PushTokenManager on every call and bundled with the
            // push token and the new enabled flag.
            pushService.pushToggle(
                UserDataManager.getAccessToken().takeIf { it.isNotEmpty() },
                Language.getLanguageCodeForRequest(),
                PushToggleRequest(pushToken = pushToken, deviceId = PushTokenManager.getAndroidIDByString(), enablePushNotification = newEnabled)
            )
        }, callback)
    }
}
