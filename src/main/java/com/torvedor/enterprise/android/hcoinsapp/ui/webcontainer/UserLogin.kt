/*
 * Exchanges an OAuth access token for user data through the repository, then continues the pending
 * SSO flow held in ssoRequestState. A delete-account request deregisters the push token and
 * deletes the account using the new access token. Any other request loads the member profile for
 * its reqId. Errors go to ssoErrorHandle with that request's id.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import androidx.lifecycle.viewModelScope

import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.request.UserLoginRequest
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response.UserDataResponse
import com.torvedor.enterprise.android.hcoinsapp.manager.PushTokenManager
import com.torvedor.enterprise.android.hcoinsapp.network.ApiCallback
import com.torvedor.enterprise.android.hcoinsapp.network.ApiError

import kotlinx.coroutines.launch

suspend fun WebViewContainerViewModel.userLogin(oauthAccessToken: String) {
    userRepository.userLogin(
        request = UserLoginRequest(oauthAccessToken = oauthAccessToken),
        callback = object : ApiCallback<UserDataResponse> {
            override fun onSuccess(data: UserDataResponse) {
                // With no pending SSO request, a successful login does nothing more.
                ssoRequestState?.let {
                    if (it.isDeleteAccount) {
                        // Deregistration runs in its own coroutine, so deleteAccount starts
                        // without waiting for it. A missing token or reqId is passed as an empty
                        // string.
                        viewModelScope.launch {
                            PushTokenManager.deregisterPushToken(data.accessToken.orEmpty())
                        }
                        deleteAccount(it.reqId.orEmpty(), data.accessToken.orEmpty())
                    } else {
                        // A null reqId skips the profile step.
                        it.reqId?.let { reqId -> userMemberProfile(reqId, true, data) }
                    }
                }
            }

            override fun onError(error: ApiError) {
                // Without a pending request or reqId, the error is dropped.
                ssoRequestState?.reqId?.let {
                    ssoErrorHandle(it, error)
                }
            }
        }
    )
}
