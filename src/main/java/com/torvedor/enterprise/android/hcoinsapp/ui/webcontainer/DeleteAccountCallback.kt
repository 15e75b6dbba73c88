/*
 * Handles the result of an account deletion call. On success it may clear local login and
 * biometric state, then reports the result to the web page and clears the view model's SSO request
 * state.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response.MemberDeleteResponse
import com.torvedor.enterprise.android.hcoinsapp.ext.orFalse
import com.torvedor.enterprise.android.hcoinsapp.manager.UserDataManager
import com.torvedor.enterprise.android.hcoinsapp.network.ApiCallback
import com.torvedor.enterprise.android.hcoinsapp.network.ApiError

internal class DeleteAccountCallback(
    private val viewModel: WebViewContainerViewModel,
    private val reqId: String
) : ApiCallback<MemberDeleteResponse> {

    override fun onSuccess(data: MemberDeleteResponse) {
        // A null success flag counts as false, so local data is cleared only on an explicit true.
        if (data.success.orFalse()) {
            UserDataManager.logout()
            UserDataManager.clearBiometricToken()
            UserDataManager.saveBiometricEnabled(false)
        }
        // Feedback is sent whether or not the deletion succeeded, using the same orFalse value.
        viewModel.requestGeneralSendWebFeedback(
            reqId = reqId,
            success = data.success.orFalse()
        )
        // This is cleared on every successful response, even one whose flag is false. The error
        // path leaves it to ssoErrorHandle.
        viewModel.ssoRequestState = null
    }

    override fun onError(error: ApiError) {
        viewModel.ssoErrorHandle(reqId, error)
    }
}
