/*
 * Handles the result of a biometric login API call made for one web bridge request. Both outcomes
 * are passed back to the view model under the same request id.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response.UserDataResponse
import com.torvedor.enterprise.android.hcoinsapp.network.ApiCallback
import com.torvedor.enterprise.android.hcoinsapp.network.ApiError
import com.torvedor.enterprise.android.hcoinsapp.webbridge.BridgeStatusCode

internal class BiometricLoginCallback(
    private val viewModel: WebViewContainerViewModel,
    private val reqId: String
) : ApiCallback<UserDataResponse> {
    override fun onSuccess(data: UserDataResponse) {
        viewModel.saveUserDataAndFeedbackWeb(reqId, data)
    }

    /**
     * A failure is reported to the page as unsuccessful, with the ApiError turned into a bridge
     * status code.
     */
    override fun onError(error: ApiError) {
        viewModel.requestGeneralSendWebFeedback(reqId, false, BridgeStatusCode.getErrorCode(error))
    }
}
