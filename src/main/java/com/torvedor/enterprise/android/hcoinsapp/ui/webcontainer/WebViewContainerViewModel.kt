/*
 * Connects the web page in the container to native login, single sign-on (SSO), notification and
 * account work. Actions from the screen reach onAction, and each operation runs in viewModelScope,
 * then calls the web page back through effects built from a request id. The SSO flow keeps shared
 * state in ssoRequestState: registerHLD creates it, the page-open flag and redirect handling
 * update it, and ssoErrorHandle clears it. Notification permission state lives in a LiveData. Its
 * update methods only copy a value that is already present, so a value must be set before they
 * have any effect.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer.userLogin as userLoginTask
import android.net.Uri
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.torvedor.enterprise.android.hcoinsapp.HcoinsApplication
import com.torvedor.enterprise.android.hcoinsapp.data.remote.apiservice.UserService
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.request.BiometricLoginRequest
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.request.MemberDeleteRequest
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.request.OauthTokenRequest
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.request.RefreshTokenRequest
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response.UserDataResponse
import com.torvedor.enterprise.android.hcoinsapp.data.remote.repository.UserRepository
import com.torvedor.enterprise.android.hcoinsapp.ext.orFalse
import com.torvedor.enterprise.android.hcoinsapp.helper.BridgeNativeMessageHelper
import com.torvedor.enterprise.android.hcoinsapp.manager.HcoinsNotificationManager
import com.torvedor.enterprise.android.hcoinsapp.manager.PushTokenManager
import com.torvedor.enterprise.android.hcoinsapp.manager.UserDataManager
import com.torvedor.enterprise.android.hcoinsapp.network.ApiError
import com.torvedor.enterprise.android.hcoinsapp.ui.base.viewmodel.BaseViewModel
import com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer.model.NotificationRequestState
import com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer.model.SSORequestState
import com.torvedor.enterprise.android.hcoinsapp.util.language.Language
import com.torvedor.enterprise.android.hcoinsapp.webbridge.BridgeStatusCode
import com.torvedor.enterprise.android.hcoinsapp.webbridge.GeneralResult
import com.torvedor.enterprise.android.hcoinsapp.webbridge.LinkInAppBrowserMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.RegisterNativeMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.UserDataResult
import kotlinx.coroutines.launch

class WebViewContainerViewModel : BaseViewModel<WebViewContainerAction, WebViewContainerState, WebViewContainerEvent>() {

    /**
     * Volatile so that a write from one thread, such as replacing or clearing the SSO state, is
     * seen by reads on other threads.
     */
    @Volatile
    internal var ssoRequestState: SSORequestState? = null
    internal val userRepository = UserRepository()
    /**
     * Writable backing field; observers get the read-only notificationRequestState below.
     */
    internal val _notificationRequestState = MutableLiveData<NotificationRequestState>()
    val notificationRequestState: LiveData<NotificationRequestState> = _notificationRequestState
    /**
     * Set when the permission-changed action arrives. It is read and reset only after a later page
     * load succeeds.
     */
    private var notificationPermissionChangesCausePageRestart: Boolean = false

    override fun onAction(
        action: WebViewContainerAction,
        currentState: WebViewContainerState?
    ) {
        // A failed page load leaves the permission flag set, so the next successful load still
        // handles the change.
        when (action) {
            is WebViewContainerAction.HandleJsCall -> handleJsMessage(action.message)
            is WebViewContainerAction.NotificationPermissionChanged -> notificationPermissionChangesCausePageRestart =
                true
            is WebViewContainerAction.LoadWebFinished -> checkPageStateWhenWebLoadingFinished(action.isSuccess)
            is WebViewContainerAction.HandleSsoResponse -> {
                val appLinkData = action.appLinkData
                val validAppLinkData =
                    Uri.parse("hcoins://hldRedirect")
                // Only the scheme and host are compared, so any path or extra query on that scheme
                // and host is accepted. A link that does not match is ignored and nothing is sent
                // back to the web page.
                if (appLinkData.scheme == validAppLinkData.scheme && appLinkData.host == validAppLinkData.host) {
                    val authorizationCode = appLinkData.getQueryParameter("code")
                    val state = appLinkData.getQueryParameter("state")
                    // The state must match the one saved by registerHLD. If ssoRequestState is
                    // null, ssoState is null, so the match fails and no error feedback is sent
                    // either, because reqId is also null.
                    if (!authorizationCode.isNullOrEmpty() && !state.isNullOrEmpty() && state == ssoRequestState?.ssoState) {
                        // A code of exactly "0102" is reported as a GenericError with that code
                        // and is never exchanged for a token.
                        if (authorizationCode == "0102") {
                            ssoRequestState?.reqId?.let { reqId ->
                                ssoErrorHandle(reqId, ApiError.GenericError("0102", "BLACKLISTED_MEMBER"))
                            }
                        } else {
                            // The code is stored on the shared state first, because getOauthToken
                            // reads it from there.
                            ssoRequestState?.authorizationCode = authorizationCode
                            getOauthToken()
                        }
                    } else {
                        ssoRequestState?.reqId?.let { reqId ->
                            ssoErrorHandle(reqId, ApiError.EmptyDataError)
                        }
                    }
                }
            }
        }
    }

    fun setNotificationStateAllowed(granted: Boolean, errorCode: String? = null) {
        // copy on a null value gives null, so with no current state the let is skipped and nothing
        // changes.
        _notificationRequestState.value?.copy(
            granted = granted,
            errorCode = errorCode
        )?.let {
            _notificationRequestState.value = it
        }
    }

    fun setRequestNotificationPermissionState() {
        _notificationRequestState.value?.copy(
            isRequestNotificationPermission = true
        )?.let {
            _notificationRequestState.value = it
        }
    }

    fun checkNotificationPermissionIsAllowed() {
        // orFalse treats a missing state or flag as false, so the check only runs after
        // setRequestNotificationPermissionState has marked a pending request.
        if (_notificationRequestState.value?.isRequestNotificationPermission.orFalse()) {
            _notificationRequestState.value?.let { state ->
                val isAllowed = NotificationManagerCompat.from(HcoinsApplication.instance).areNotificationsEnabled()
                if (isAllowed) {
                    HcoinsNotificationManager.createChannel(HcoinsApplication.instance)
                }
                // The pending flag is cleared together with the result, so calling this again does
                // nothing until a new request is marked.
                _notificationRequestState.value = state.copy(
                    isRequestNotificationPermission = false,
                    granted = isAllowed,
                )
            }
        }
    }

    fun clearNotificationState() {
        // Setting null also turns the copy-based setters into no-ops until a new value is
        // assigned.
        _notificationRequestState.value = null
    }

    fun setLoginOrRegisterSsoRequestPageOpenState() {
        ssoRequestState?.isSsoPageOpened = true
    }

    fun ssoOpenError() {
        ssoRequestState?.reqId?.let { reqId ->
            ssoErrorHandle(reqId, ApiError.GenericError())
        }
    }

    /**
     * Meant for when the screen regains control: if the SSO page was opened but no authorization
     * code arrived, the web page gets a USER_CANCELLED failure and the state is cleared.
     */
    fun checkLoginOrRegisterSsoRequestState() {
        ssoRequestState?.let {
            if (it.isSsoPageOpened && (it.authorizationCode).isNullOrEmpty()) {
                it.reqId?.let { reqId ->
                    ssoErrorHandle(
                        reqId,
                        (ApiError.GenericError("USER_CANCELLED", "USER_CANCELLED"))
                    )
                }
            }
        }
    }

    private fun handleJsMessage(message: String) {
        viewModelScope.launch {
            handleJsMessageRequest(message, this@WebViewContainerViewModel)
        }
    }

    /**
     * Wraps an arbitrary result object for the request id and emits it as a one-off effect.
     */
    internal fun requestSendWebFeedback(reqId: String?, result: Any?) {
        val message =
            BridgeNativeMessageHelper.convertBridgeNativeMessage(reqId, result)
        emitEffect { sendWebFeedbackEffect(message) }
    }

    /**
     * Defaults to success with no error code. SSO errors pass false and a code from
     * BridgeStatusCode.
     */
    internal fun requestGeneralSendWebFeedback(reqId: String?, success: Boolean = true, errorCode: String? = null) {
        val message =
            BridgeNativeMessageHelper.convertDefaultBridgeNativeMessage(
                reqId,
                GeneralResult(success, errorCode)
            )
        emitEffect { generalSendWebFeedbackEffect(message) }
    }

    private fun handleNotificationPermissionChanged() {
        val isAllowed = NotificationManagerCompat.from(HcoinsApplication.instance).areNotificationsEnabled()
        if (isAllowed) {
            HcoinsNotificationManager.createChannel(HcoinsApplication.instance)
        }
        emitEffect { passNotificationPermissionChangedEvent(isAllowed) }
    }

    private fun checkPageStateWhenWebLoadingFinished(isSuccess: Boolean) {
        if (isSuccess) {
            if(notificationPermissionChangesCausePageRestart) {
                handleNotificationPermissionChanged()
                notificationPermissionChangesCausePageRestart = false
            }
            // Emitted after the permission effect, so on a successful load both effects go out in
            // that order.
            emitEffect(CheckPageLoadingSuccessAction())
        } else {
            emitEffect(CheckPageLoadingFailAction())
        }
    }

    internal fun clearUserLoginData(reqId: String) {
        viewModelScope.launch {
            // The access token is read before logout runs, so deregistration gets the token that
            // is in place at that point.
            PushTokenManager.deregisterPushToken(UserDataManager.getAccessToken())
            UserDataManager.logout()
            requestGeneralSendWebFeedback(reqId)
            // The web page gets its success reply before the language check event is emitted.
            emitEffect(WebViewContainerEvent.CheckIsLanguageChanged)
        }
    }

    internal fun registerHLD(reqId: String) {
        viewModelScope.launch {
            val response = UserService.getSsoLoginOrRegisterBean(1)
            // Replaces any earlier SSO state, so a redirect carrying an older state value no
            // longer matches.
            ssoRequestState = SSORequestState(reqId = reqId, ssoState = response.state, codeVerifier = response.codeVerifier)
            emitEffect(WebViewContainerEvent.RequestRegisterHLD(response.ssoUrl))
        }
    }

    internal fun userPhoneTempId(
        reqId: String,
        countryCode: String,
        phoneNumber: String,
        isDeleteAccount: Boolean,
        reasonId: String? = null,
        reasonEN: String? = null,
        loginActionType: String? = null
    ) {
        viewModelScope.launch {
            // A null loginActionType becomes an empty string. Note that the arguments are passed
            // in a different order than this method takes them.
            runUserPhoneTempId(countryCode, phoneNumber, loginActionType.orEmpty(), reqId, isDeleteAccount, reasonId, reasonEN)
        }
    }

    private fun getOauthToken() {
        viewModelScope.launch {
            ssoRequestState?.let {
                // A missing code or verifier is sent as an empty string, not skipped. The callback
                // gets the same state object that was read here.
                val request = OauthTokenRequest(it.authorizationCode ?: "", it.codeVerifier ?: "")
                userRepository.userOauthToken(request, OauthTokenCallback(this@WebViewContainerViewModel, it))
            }
        }
    }

    internal fun userLogin(oauthAccessToken: String) {
        viewModelScope.launch {
            // Calls the imported top-level userLogin through its alias. The bare name would
            // resolve to this member and call itself.
            userLoginTask(oauthAccessToken)
        }
    }

    internal fun userRegister(message: RegisterNativeMessage) {
        viewModelScope.launch {
            runUserRegister(message)
        }
    }

    /**
     * isClearSsoRequest defaults to true and is handed to the callback along with the original
     * login response. A null access token is sent as an empty string.
     */
    internal fun userMemberProfile(reqId: String, isClearSsoRequest: Boolean = true, userDataResponse: UserDataResponse) {
        viewModelScope.launch {
            userRepository.userMemberProfile(
                userDataResponse.accessToken ?: "",
                MemberProfileCallback(this@WebViewContainerViewModel, reqId, userDataResponse, isClearSsoRequest)
            )
        }
    }

    internal fun refreshToken(reqId: String) {
        viewModelScope.launch {
            val request = RefreshTokenRequest(UserDataManager.getRefreshToken())
            userRepository.refreshToken(request, RefreshTokenCallback(this@WebViewContainerViewModel, reqId))
        }
    }

    fun registerBiometric(reqId: String) {
        viewModelScope.launch {
            userRepository.userRegisterBiometric(RegisterBiometricCallback(this@WebViewContainerViewModel, reqId))
        }
    }

    fun biometricLogin(reqId: String) {
        viewModelScope.launch {
            val biometricToken = BiometricLoginRequest(UserDataManager.getBiometricToken())
            userRepository.userLoginBiometric(biometricToken, BiometricLoginCallback(this@WebViewContainerViewModel, reqId))
        }
    }

    fun deleteAccount(reqId: String, accessToken: String) {
        viewModelScope.launch {
            // The reason comes from the shared SSO state. When that state or its fields are null,
            // null values are sent.
            val reason = MemberDeleteRequest(ssoRequestState?.reasonId?.toInt(), ssoRequestState?.reasonEn)
            userRepository.userMemberDelete(accessToken, reason, DeleteAccountCallback(this@WebViewContainerViewModel, reqId))
        }
    }

    /**
     * Sends the failure before clearing the state, so later redirects or cancel checks find no
     * state and send nothing more.
     */
    fun ssoErrorHandle(reqId: String, error: ApiError) {
        requestGeneralSendWebFeedback(reqId, false, BridgeStatusCode.getErrorCode(error))
        ssoRequestState = null
    }

    internal fun saveUserDataAndFeedbackWeb(reqId: String, userDataResponse: UserDataResponse) {
        // User data is saved first, then isBiometricEnabled is read for the reply, so the reply
        // reflects what the manager holds after the save.
        UserDataManager.saveUserData(userDataResponse)
        Language.setNoFollowSystemLanguageChange()
        this.requestSendWebFeedback(
            reqId,
            UserDataResult(
                accessToken = userDataResponse.accessToken,
                isBiometricEnabled = UserDataManager.isBiometricEnabled()
            )
        )
    }

    internal fun editProfile(reqId:String) {
        viewModelScope.launch {
            userRepository.userMemberHidProfileUpdateSession(EditProfileCallback(this@WebViewContainerViewModel, reqId))
        }
    }

    internal fun changePassword(reqId:String) {
        viewModelScope.launch {
            userRepository.userMemberHidPasswordUpdateSession(ChangePasswordCallback(this@WebViewContainerViewModel, reqId))
        }
    }

    internal fun requestLogout(reqId:String) {
        viewModelScope.launch {
            userRepository.userLogout(RequestLogoutCallback(this@WebViewContainerViewModel, reqId))
        }
    }

    internal fun userAuthCode(message: LinkInAppBrowserMessage) {
        viewModelScope.launch {
            userRepository.userAuthCode(AuthCodeCallback(this@WebViewContainerViewModel, message))
        }
    }

    /**
     * Operation names for set, get and delete requests.
     */
    companion object {
        val SET_STRING = "set"
        val GET_STRING = "get"
        val DELETE_STRING = "delete"
    }
}
