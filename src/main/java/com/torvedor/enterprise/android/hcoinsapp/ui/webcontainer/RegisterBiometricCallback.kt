/*
 * Handles the reply of an API call returning RegisterBiometricResponse and answers the web request
 * reqId with a BiometricResult. Only a non-empty biometricToken counts as success. In that case
 * the token and the enabled flag are stored in UserDataManager before the web side is told.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response.RegisterBiometricResponse
import com.torvedor.enterprise.android.hcoinsapp.manager.UserDataManager
import com.torvedor.enterprise.android.hcoinsapp.network.ApiCallback
import com.torvedor.enterprise.android.hcoinsapp.network.ApiError
import com.torvedor.enterprise.android.hcoinsapp.webbridge.BiometricResult
import com.torvedor.enterprise.android.hcoinsapp.webbridge.BridgeStatusCode

class RegisterBiometricCallback(
    private val viewModel: WebViewContainerViewModel,
    private val reqId: String
) : ApiCallback<RegisterBiometricResponse> {
    override fun onSuccess(data: RegisterBiometricResponse) {
        // Null and empty tokens both fall to the else branch, so nothing is saved for them.
        if (!data.biometricToken.isNullOrEmpty()) {
            UserDataManager.saveBiometricToken(data.biometricToken)
            UserDataManager.saveBiometricEnabled(true)
            viewModel.requestSendWebFeedback(reqId, BiometricResult(true, true))
        } else {
            // A reply without a token is reported as a failed "SYSTEM_ERROR".
            viewModel.requestSendWebFeedback(
                reqId,
                BiometricResult(false, false, "SYSTEM_ERROR")
            )
        }
    }

    override fun onError(error: ApiError) {
        // API failures also send a false/false result, but with the code from
        // BridgeStatusCode.getErrorCode instead of SYSTEM_ERROR.
        viewModel.requestSendWebFeedback(
            reqId,
            BiometricResult(false, false, BridgeStatusCode.getErrorCode(error))
        )
    }
}
