/*
 * Handles the OAuth token response in an SSO flow. A usable token is stored and then used to start
 * user login through the view model. A missing token or an API error goes to the SSO error
 * handler.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response.OauthTokenResponse
import com.torvedor.enterprise.android.hcoinsapp.manager.UserDataManager
import com.torvedor.enterprise.android.hcoinsapp.network.ApiCallback
import com.torvedor.enterprise.android.hcoinsapp.network.ApiError
import com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer.model.SSORequestState

internal class OauthTokenCallback(
    private val viewModel: WebViewContainerViewModel,
    private val ssoState: SSORequestState
) : ApiCallback<OauthTokenResponse> {
    override fun onSuccess(data: OauthTokenResponse) {
        // A null or empty token is treated like an API failure, reported as EmptyDataError.
        if (data.oauthAccessToken.isNullOrEmpty()) {
            // If the SSO state has no request id, no error is reported at all.
            ssoState.reqId?.let { reqId ->
                viewModel.ssoErrorHandle(reqId, ApiError.EmptyDataError)
            }
        } else {
            // The token is saved to UserDataManager before login is started with it.
            UserDataManager.updateOauthAccessToken(data.oauthAccessToken)
            viewModel.userLogin(data.oauthAccessToken)
        }
    }

    override fun onError(error: ApiError) {
        ssoState.reqId?.let { reqId ->
            viewModel.ssoErrorHandle(reqId, error)
        }
    }
}
