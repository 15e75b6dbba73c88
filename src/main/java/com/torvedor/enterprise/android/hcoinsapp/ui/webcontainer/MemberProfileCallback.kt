/*
 * Handles the member-profile response by keeping stored biometric settings tied to one member
 * number. It then saves the user data and answers the web page under reqId. Errors become a failed
 * feedback whose code is derived from the ApiError.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response.UserDataResponse
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response.UserMemberProfile
import com.torvedor.enterprise.android.hcoinsapp.manager.UserDataManager
import com.torvedor.enterprise.android.hcoinsapp.network.ApiCallback
import com.torvedor.enterprise.android.hcoinsapp.network.ApiError
import com.torvedor.enterprise.android.hcoinsapp.webbridge.BridgeStatusCode

class MemberProfileCallback(
    private val viewModel: WebViewContainerViewModel,
    private val reqId: String,
    private val userData: UserDataResponse,
    private val isClearSsoRequest: Boolean
) : ApiCallback<UserMemberProfile> {

    override fun onSuccess(data: UserMemberProfile) {
        val memberNumber = UserDataManager.getMemberNumber()
        // An empty stored number, or one that differs from the profile's, means a new or different
        // member. In that case the biometric token and flag are reset before the new number is
        // stored, and a null profile number is stored as empty.
        if (memberNumber.isEmpty() || memberNumber != data.memberNumber) {
            UserDataManager.clearBiometricToken()
            UserDataManager.saveBiometricEnabled(false)
            UserDataManager.updateMemberNumber(data.memberNumber.orEmpty())
        }

        viewModel.saveUserDataAndFeedbackWeb(reqId, userData)

        // The SSO request state is cleared only when asked, and only after the feedback step has
        // run.
        if (isClearSsoRequest) {
            viewModel.ssoRequestState = null
        }
    }

    override fun onError(error: ApiError) {
        viewModel.requestGeneralSendWebFeedback(reqId, false, BridgeStatusCode.getErrorCode(error))
    }
}
