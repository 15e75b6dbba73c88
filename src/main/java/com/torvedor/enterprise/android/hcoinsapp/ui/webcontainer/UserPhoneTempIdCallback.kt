/*
 * Handles the temporary-id response. On success it builds SSO login data from the returned id,
 * stores this request's values in the view model's SSO state and then emits an effect with that
 * data. On error it passes the request id and error to the view model's SSO error handler.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import com.torvedor.enterprise.android.hcoinsapp.data.remote.apiservice.UserService
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response.UserPhoneTempIdResponse
import com.torvedor.enterprise.android.hcoinsapp.network.ApiCallback
import com.torvedor.enterprise.android.hcoinsapp.network.ApiError
import com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer.model.SSORequestState

class UserPhoneTempIdCallback(
    private val loginType: String,
    private val viewModel: WebViewContainerViewModel,
    private val reqId: String,
    private val isDeleteAccount: Boolean,
    private val reasonId: String?,
    private val reasonEn: String?
) : ApiCallback<UserPhoneTempIdResponse> {
    override fun onSuccess(data: UserPhoneTempIdResponse) {
        val ssoInfo = UserService.getSsoLoginOrRegisterBean(
            0,
            data.tempId,
            loginType
        )
        // Replaces any earlier SSO state with this request's id, temp id, SSO state and code
        // verifier before the effect is emitted.
        viewModel.ssoRequestState = SSORequestState(
            reqId,
            data.tempId,
            ssoInfo.state,
            ssoInfo.codeVerifier,
            isDeleteAccount = isDeleteAccount,
            reasonId = reasonId,
            reasonEn = reasonEn
        )
        viewModel.emitEffect { phoneTempIdSsoLogonEffect(ssoInfo) }
    }

    override fun onError(error: ApiError) {
        viewModel.ssoErrorHandle(reqId, error)
    }
}
