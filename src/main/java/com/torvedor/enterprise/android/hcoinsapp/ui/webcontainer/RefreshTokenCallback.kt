/*
 * Routes the result of an API call returning UserDataResponse back to the view model, keyed by the
 * web request id reqId. Success passes the user data on to be saved and reported to the web.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response.UserDataResponse
import com.torvedor.enterprise.android.hcoinsapp.network.ApiCallback
import com.torvedor.enterprise.android.hcoinsapp.network.ApiError
import com.torvedor.enterprise.android.hcoinsapp.webbridge.BridgeStatusCode

class RefreshTokenCallback(
    private val viewModel: WebViewContainerViewModel,
    private val reqId: String
) : ApiCallback<UserDataResponse> {
    override fun onSuccess(data: UserDataResponse) {
        viewModel.saveUserDataAndFeedbackWeb(reqId, data)
    }

    override fun onError(error: ApiError) {
        // The false flag marks failure, and BridgeStatusCode.getErrorCode maps the ApiError to a
        // code the web side receives.
        viewModel.requestGeneralSendWebFeedback(reqId, false, BridgeStatusCode.getErrorCode(error))
    }
}
