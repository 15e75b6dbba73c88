/*
 * Sends the registration result back to the web page: success passes the returned user data to the
 * view model's profile handling, and failure sends negative feedback with a bridge status code
 * taken from the error.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response.UserDataResponse
import com.torvedor.enterprise.android.hcoinsapp.network.ApiCallback
import com.torvedor.enterprise.android.hcoinsapp.network.ApiError
import com.torvedor.enterprise.android.hcoinsapp.webbridge.BridgeStatusCode
import com.torvedor.enterprise.android.hcoinsapp.webbridge.RegisterNativeMessage

class UserRegisterCallback(
    private val message: RegisterNativeMessage,
    private val viewModel: WebViewContainerViewModel
) : ApiCallback<UserDataResponse> {
    override fun onSuccess(data: UserDataResponse) {
        // If reqId is null, the success is dropped and nothing is sent back.
        message.reqId?.let { reqId ->
            viewModel.userMemberProfile(
                reqId,
                false,
                data
            )
        }
    }

    override fun onError(error: ApiError) {
        // This runs even when reqId is null, and passes it on as is.
        viewModel.requestGeneralSendWebFeedback(
            message.reqId,
            false,
            BridgeStatusCode.getApiErrorCode(error)
        )
    }
}
