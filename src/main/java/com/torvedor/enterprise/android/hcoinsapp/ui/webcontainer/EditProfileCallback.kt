/*
 * Handles the edit profile API result for one bridge request. Success is emitted as a view model
 * effect, and failure is reported straight to the web page.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response.EditProfileResponse
import com.torvedor.enterprise.android.hcoinsapp.network.ApiCallback
import com.torvedor.enterprise.android.hcoinsapp.network.ApiError
import com.torvedor.enterprise.android.hcoinsapp.webbridge.BridgeStatusCode

internal class EditProfileCallback(
    private val viewModel: WebViewContainerViewModel,
    private val reqId: String
) : ApiCallback<EditProfileResponse> {
    override fun onSuccess(data: EditProfileResponse) {
        // Success sends no feedback here. The request id and response travel together inside a
        // RequestEditProfile event.
        viewModel.emitEffect {
            WebViewContainerEvent.RequestEditProfile(
                reqId = reqId,
                response = data
            )
        }
    }

    /**
     * A failure is reported as unsuccessful, with the ApiError mapped to a bridge status code.
     */
    override fun onError(error: ApiError) {
        viewModel.requestGeneralSendWebFeedback(reqId, false, BridgeStatusCode.getErrorCode(error))
    }
}
