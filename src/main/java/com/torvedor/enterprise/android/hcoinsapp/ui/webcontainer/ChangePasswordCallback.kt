/*
 * Handles the change password API result for one bridge request. Success becomes a view model
 * effect, and failure becomes direct feedback to the web page.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response.ChangePasswordResponse
import com.torvedor.enterprise.android.hcoinsapp.network.ApiCallback
import com.torvedor.enterprise.android.hcoinsapp.network.ApiError
import com.torvedor.enterprise.android.hcoinsapp.webbridge.BridgeStatusCode

internal class ChangePasswordCallback(
    private val viewModel: WebViewContainerViewModel,
    private val reqId: String
) : ApiCallback<ChangePasswordResponse> {
    override fun onSuccess(data: ChangePasswordResponse) {
        // No feedback is sent here on success. Instead, the request id and the full response go
        // into a RequestChangePassword event, so whoever handles that event has both.
        viewModel.emitEffect {
            WebViewContainerEvent.RequestChangePassword(
                reqId = reqId,
                response = data
            )
        }
    }

    /**
     * A failure is reported as unsuccessful, with a status code taken from the ApiError.
     */
    override fun onError(error: ApiError) {
        viewModel.requestGeneralSendWebFeedback(reqId, false, BridgeStatusCode.getErrorCode(error))
    }
}
