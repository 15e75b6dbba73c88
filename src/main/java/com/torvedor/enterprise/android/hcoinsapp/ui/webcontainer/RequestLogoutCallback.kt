/*
 * Clears local login data for reqId once a logout call finishes, on success or error alike. A
 * failed server logout therefore still leaves the app logged out locally.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response.LogoutResponse
import com.torvedor.enterprise.android.hcoinsapp.network.ApiCallback
import com.torvedor.enterprise.android.hcoinsapp.network.ApiError

class RequestLogoutCallback(
    private val viewModel: WebViewContainerViewModel, private val reqId: String
) : ApiCallback<LogoutResponse> {

    override fun onSuccess(data: LogoutResponse) {
        viewModel.clearUserLoginData(reqId)
    }

    override fun onError(error: ApiError) {
        viewModel.clearUserLoginData(reqId)
    }
}
