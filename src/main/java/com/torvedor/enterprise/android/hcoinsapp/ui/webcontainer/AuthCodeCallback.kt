/*
 * Turns the result of an auth-code request into a RequestOpenUrlInAppBrowser effect, so the in-app
 * browser opens whatever the outcome. On success with a non-empty code, the message's url gains an
 * auth_code query parameter. On error, an empty code or a thrown exception, the original message
 * is sent unchanged.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import android.net.Uri

import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response.AuthCodeResponse
import com.torvedor.enterprise.android.hcoinsapp.network.ApiCallback
import com.torvedor.enterprise.android.hcoinsapp.network.ApiError
import com.torvedor.enterprise.android.hcoinsapp.webbridge.LinkInAppBrowserMessage

class AuthCodeCallback(
    private val viewModel: WebViewContainerViewModel,
    private val message: LinkInAppBrowserMessage
) : ApiCallback<AuthCodeResponse> {

    override fun onSuccess(data: AuthCodeResponse) {
        viewModel.emitEffect {
            val resultMessage = try {
                val authCode = data.authCode
                if (authCode.isNullOrEmpty()) message
                else {
                    // Appends the auth code to the target url; a missing url stays missing
                    val url = message.url?.let {
                        Uri.parse(it)
                            .buildUpon()
                            .appendQueryParameter("auth_code", authCode)
                            .build()
                            .toString()
                    }
                    message.copy(url = url)
                }
            } catch (e: Exception) {
                // A failure while building the url falls back to the unmodified message, so the
                // effect is still emitted.
                e.printStackTrace()
                message
            }
            WebViewContainerEvent.RequestOpenUrlInAppBrowser(resultMessage)
        }
    }

    override fun onError(error: ApiError) {
        viewModel.emitEffect { WebViewContainerEvent.RequestOpenUrlInAppBrowser(message) }
    }
}
