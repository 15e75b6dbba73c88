/*
 * Turns one JSON string from the web page into a native action on the web container's view model.
 * The outer envelope carries the real command as a nested JSON string: it is parsed once to read
 * `functionName`, then parsed again in the matching branch with a type token, so the body comes
 * back as the concrete class that branch expects. Each branch checks the body's `reqId` and any
 * required fields, then emits an effect or a state, calls a view-model operation, or reads and
 * writes shared preferences. Where the web side waits for an answer, the reply goes back through
 * `requestGeneralSendWebFeedback` or `requestSendWebFeedback`, keyed by that same `reqId`.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.torvedor.enterprise.android.hcoinsapp.ext.equalsIgnore
import com.torvedor.enterprise.android.hcoinsapp.ext.orFalse
import com.torvedor.enterprise.android.hcoinsapp.helper.PreferencesHelper
import com.torvedor.enterprise.android.hcoinsapp.manager.PushTokenManager
import com.torvedor.enterprise.android.hcoinsapp.manager.UserDataManager
import com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer.model.NotificationRequestState
import com.torvedor.enterprise.android.hcoinsapp.util.SharePreferenceUtil
import com.torvedor.enterprise.android.hcoinsapp.webbridge.BiometricEnabledMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.BridgeMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.BridgeMessageType
import com.torvedor.enterprise.android.hcoinsapp.webbridge.ChoosePhotoMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.CommonMessageBody
import com.torvedor.enterprise.android.hcoinsapp.webbridge.DeleteAccountNativeMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.LanguageMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.LinkExternalMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.LinkInAppBrowserMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.LoginMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.MaintenanceMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.Message
import com.torvedor.enterprise.android.hcoinsapp.webbridge.NativeShareMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.OpenLoadingMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.PhoneMapMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.PhoneNumberMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.RegisterNativeMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.SendEmailMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.ShareFriendMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.StorageMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.StorageValueResult

/**
 * Suspends so the view-model calls made from the branches can run inside the caller's coroutine.
 * Nothing is returned; every outcome is a side effect. A branch that rejects its input either
 * returns silently or replies with errorCode "INVALID_PARAMS", depending on the branch.
 */
@Suppress("CyclomaticComplexMethod", "LongMethod")
internal suspend fun handleJsMessageRequest(
    jsonMessage: String,
    model: WebViewContainerViewModel,
) {
    // The outer envelope only wraps the real command. A malformed JSON string makes Gson throw
    // here, and the exception goes to the caller.
    val fromJson = Gson().fromJson(jsonMessage, Message::class.java)
    val message = fromJson.message
    // If the inner string is null or blank, no `reqId` can be known, so the function returns
    // without replying to the web page.
    if (message.isNullOrBlank()) return
    // This first inner parse exists only to read `functionName`. Because of generic type erasure,
    // Gson cannot build a typed body here, so every branch below re-parses the same `message`
    // string with its own `TypeToken` subclass.
    val bridgeMessage = Gson().fromJson(message, BridgeMessage::class.java)
    // Logs the function name and the raw body at debug level for every message, including bodies
    // that carry phone numbers or storage values.
    LogUtils.d("functionName:${bridgeMessage.functionName} --- messageBody:${bridgeMessage.messageBody}")
    // Gson turns an enum name it does not recognise into null, so an unknown command reaches the
    // `null` branch at the end.
    when (bridgeMessage.functionName) {
        BridgeMessageType.OpenScanner -> {
            val messageType = ScannerMessageToken().type
            val scannerMessage =
                Gson().fromJson<BridgeMessage<CommonMessageBody>>(message, messageType)
            // No reply is sent from this branch. The request id is handed over inside the scanner
            // event instead.
            val reqId = scannerMessage.messageBody?.reqId
            reqId?.let { model.emitEffect(WebViewContainerEvent.RequestOpenScanner(it)) }
        }

        BridgeMessageType.ChoosePhoto -> {
            val messageType = ChoosePhotoMessageToken().type
            val photoMessage =
                Gson().fromJson<BridgeMessage<ChoosePhotoMessage>>(message, messageType)
            val reqId = photoMessage.messageBody?.reqId
            // `reqId` is only a presence check here; the whole typed message goes into the event,
            // so the photo handler gets every field of the body.
            reqId?.let { model.emitEffect(WebViewContainerEvent.RequestChoosePhoto(photoMessage)) }
        }

        BridgeMessageType.LoginNative -> {
            val messageType = LoginMessageToken().type
            val loginMessage =
                Gson().fromJson<BridgeMessage<LoginMessage>>(message, messageType)
            val reqId = loginMessage.messageBody?.reqId
            val countryCode = loginMessage.messageBody?.countryCode
            val phone = loginMessage.messageBody?.phone
            // All three fields must be non-empty. For example, with `reqId` "r1", `countryCode`
            // "60" and `phone` "", the page gets an INVALID_PARAMS reply for "r1". If `reqId`
            // itself is missing, the error reply is sent with a null id.
            if (reqId.isNullOrEmpty() || countryCode.isNullOrEmpty() || phone.isNullOrEmpty()) {
                model.requestGeneralSendWebFeedback(
                    reqId = loginMessage.messageBody?.reqId,
                    success = false,
                    errorCode = "INVALID_PARAMS"
                )
                return
            }
            // After the check above, the three values are smart-cast to non-null. The
            // `DeleteAccountNative` branch calls this same method with `isDeleteAccount` true plus
            // reason fields; here the flag is false and the login action type is passed instead.
            model.userPhoneTempId(
                reqId = reqId,
                countryCode = countryCode,
                phoneNumber = phone,
                isDeleteAccount = false,
                loginActionType = loginMessage.messageBody?.type
            )
        }

        BridgeMessageType.UserExpired -> {
            val messageType = LogoutMessageToken().type
            val logoutMessage =
                Gson().fromJson<BridgeMessage<CommonMessageBody>>(message, messageType)
            val reqId = logoutMessage.messageBody?.reqId
            // The expired-session path clears the stored login data through the view model. The
            // logout path below calls `requestLogout` instead.
            reqId?.let { model.clearUserLoginData(it) }
        }

        BridgeMessageType.LogoutNative -> {
            val messageType = LogoutNativeMessageToken().type
            val logoutMessage =
                Gson().fromJson<BridgeMessage<CommonMessageBody>>(message, messageType)
            val reqId = logoutMessage.messageBody?.reqId
            reqId?.let { model.requestLogout(it) }
        }

        BridgeMessageType.LoginWithRefreshToken -> {
            val messageType = RefreshTokenMessageToken().type
            val refreshTokenMessage =
                Gson().fromJson<BridgeMessage<CommonMessageBody>>(message, messageType)
            val reqId = refreshTokenMessage.messageBody?.reqId
            // Only a non-null `reqId` triggers the token refresh, and any reply is left to the
            // view model.
            reqId?.let { model.refreshToken(it) }
        }

        BridgeMessageType.RegisterHLD -> {
            val messageType = RegisterHLDMessageToken().type
            val registerHldMessage =
                Gson().fromJson<BridgeMessage<CommonMessageBody>>(message, messageType)
            val reqId = registerHldMessage.messageBody?.reqId
            // Same pattern as above: without a `reqId`, the registration request is silently
            // dropped.
            reqId?.let { model.registerHLD(it) }
        }

        BridgeMessageType.RegisterNative -> {
            val messageType = RegisterMessageToken().type
            val registerMessage =
                Gson().fromJson<BridgeMessage<RegisterNativeMessage>>(message, messageType)
            val reqId = registerMessage.messageBody?.reqId
            reqId?.let {
                // The `!!` cannot throw here, because `reqId` was read from this same body and a
                // non-null `reqId` means the body was present.
                model.userRegister(registerMessage.messageBody!!)
            }
        }

        BridgeMessageType.GetAppConfig -> {
            val messageType = GetAppConfigMessageToken().type
            val appConfigMessage =
                Gson().fromJson<BridgeMessage<CommonMessageBody>>(message, messageType)
            val reqId = appConfigMessage.messageBody?.reqId
            // The app-config request is answered through an effect carrying the `reqId`, not from
            // this function directly.
            reqId?.let { model.emitEffect(WebViewContainerEvent.PassGetAppConfigToWeb(it)) }
        }

        BridgeMessageType.Storage -> {
            val messageType = StorageMessageToken().type
            val storageMessage =
                Gson().fromJson<BridgeMessage<StorageMessage>>(message, messageType)
            val action = storageMessage.messageBody?.action
            val key = storageMessage.messageBody?.key
            // Unlike the login branches, `reqId` is only checked for null, so an empty `reqId`
            // passes. An absent or empty `action` or `key` is rejected with INVALID_PARAMS.
            if (storageMessage.messageBody?.reqId == null || action.orEmpty().isEmpty() || key.orEmpty().isEmpty()) {
                model.requestGeneralSendWebFeedback(
                    reqId = storageMessage.messageBody?.reqId,
                    success = false,
                    errorCode = "INVALID_PARAMS"
                )
                return
            }
            when {
                action.equalsIgnore(WebViewContainerViewModel.GET_STRING) -> {
                    // The stored string for `key` is read, falling back to the message's
                    // `defaultValue`, or to "" when that is absent. For example, with key "k" not
                    // stored and no default, `value` is "".
                    val value = PreferencesHelper.get(
                        SharePreferenceUtil.preferences,
                        key!!,
                        storageMessage.messageBody?.defaultValue.orEmpty()
                    )
                    // A read is the one storage action that sends a payload back; the write and
                    // delete actions below send only a general reply.
                    val storageValueResult = StorageValueResult(value = value)
                    model.requestSendWebFeedback(
                        storageMessage.messageBody!!.reqId,
                        storageValueResult
                    )
                }

                action.equalsIgnore(WebViewContainerViewModel.SET_STRING) -> {
                    // A missing `value` is stored as an empty string rather than being rejected.
                    PreferencesHelper.set(
                        SharePreferenceUtil.preferences,
                        storageMessage.messageBody?.key!!,
                        storageMessage.messageBody?.value.orEmpty()
                    )
                    model.requestGeneralSendWebFeedback(
                        reqId = storageMessage.messageBody!!.reqId
                    )
                }

                action.equalsIgnore(WebViewContainerViewModel.DELETE_STRING) -> {
                    // The delete goes straight to the preferences editor, bypassing
                    // `PreferencesHelper`. `apply()` updates the in-memory preferences at once and
                    // writes to disk in the background. Removing a key that is not present is not
                    // an error and still gets the reply below.
                    with(SharePreferenceUtil.preferences.edit()) {
                        remove(storageMessage.messageBody!!.key)
                        apply()
                    }
                    model.requestGeneralSendWebFeedback(
                        reqId = storageMessage.messageBody!!.reqId
                    )
                }
            }
        }

        BridgeMessageType.PageLoading -> {
            val messageType = PageLoadingMessageToken().type
            val loadingMessage =
                Gson().fromJson<BridgeMessage<OpenLoadingMessage>>(message, messageType)
            // Without a `reqId`, the loading state is left unchanged and no reply is sent.
            if (loadingMessage.messageBody?.reqId == null) return
            // A missing `isLoading` counts as false through `orFalse`, so it ends the loading
            // state.
            if (loadingMessage.messageBody?.isLoading.orFalse()) {
                model.emitState(WebViewContainerState.Loading)
            } else {
                model.emitState(WebViewContainerState.LoadingCompleted)
            }
            // The reply is sent after the state change, so the page is answered only once the
            // loading state has been switched.
            model.requestGeneralSendWebFeedback(reqId = loadingMessage.messageBody!!.reqId)
        }

        BridgeMessageType.NativeShare -> {
            val messageType = NativeShareMessageToken().type
            val nativeShareMessage =
                Gson().fromJson<BridgeMessage<NativeShareMessage>>(message, messageType)
            val reqId = nativeShareMessage.messageBody?.reqId
            // The whole typed message goes into the share event; `reqId` only gates it.
            reqId?.let { model.emitEffect(WebViewContainerEvent.RequestNativeShare(nativeShareMessage)) }
        }

        BridgeMessageType.ShareFriend -> {
            val messageType = ShareFriendMessageToken().type
            val shareMessage =
                Gson().fromJson<BridgeMessage<ShareFriendMessage>>(message, messageType)
            val reqId = shareMessage.messageBody?.reqId
            // Same gating as the native share branch, but the share-friend body type is passed
            // instead.
            reqId?.let { model.emitEffect(WebViewContainerEvent.RequestShareFriend(shareMessage)) }
        }

        BridgeMessageType.LinkInAppBrowser -> {
            val messageType = LinkInAppBrowserMessageToken().type
            val linkBrowserMessage =
                Gson().fromJson<BridgeMessage<LinkInAppBrowserMessage>>(message, messageType)
            val linkInAppBrowserMessage = linkBrowserMessage.messageBody
            // Without a `reqId`, nothing happens and no reply is sent. After this check, the body
            // is smart-cast to non-null.
            if (linkInAppBrowserMessage?.reqId == null) return
            if (linkInAppBrowserMessage.url.isNullOrEmpty()) {
                model.requestGeneralSendWebFeedback(
                    reqId = linkInAppBrowserMessage.reqId,
                    success = false,
                    errorCode = "INVALID_PARAMS"
                )
                return
            }
            // The SSO path is taken only when the page asks for it and a user is logged in.
            // Otherwise, including SSO requests from a logged-out user, the URL opens directly in
            // the in-app browser.
            if (linkInAppBrowserMessage.enableSso && UserDataManager.isLoggedIn()) {
                model.userAuthCode(linkInAppBrowserMessage)
            } else {
                model.emitEffect { WebViewContainerEvent.RequestOpenUrlInAppBrowser(linkInAppBrowserMessage) }
            }
        }

        BridgeMessageType.OpenNotification -> {
            val messageType = OpenNotificationMessageToken().type
            val openNotificationMessage =
                Gson().fromJson<BridgeMessage<CommonMessageBody>>(message, messageType)
            val reqId = openNotificationMessage.messageBody?.reqId
            reqId?.let {
                // The request id is stored in the view model's notification request state before
                // the effect is emitted, so it is already in place when the effect is handled.
                model._notificationRequestState.value = NotificationRequestState(it)
                model.emitEffect(WebViewContainerEvent.RequestOpenNotification(openNotificationMessage))
            }
        }

        BridgeMessageType.CloseNotification -> {
            val messageType = CloseNotificationMessageToken().type
            val closeNotificationMessage =
                Gson().fromJson<BridgeMessage<CommonMessageBody>>(message, messageType)
            val reqId = closeNotificationMessage.messageBody?.reqId
            reqId?.let {
                // Closing a notification writes to the same state field as opening one. Whichever
                // request arrives last replaces the stored id.
                model._notificationRequestState.value = NotificationRequestState(it)
                model.emitEffect(WebViewContainerEvent.RequestCloseNotification(closeNotificationMessage))
            }
        }

        BridgeMessageType.OpenBiometric -> {
            val messageType = OpenBiometricMessageToken().type
            val openBiometricMessage =
                Gson().fromJson<BridgeMessage<BiometricEnabledMessage>>(message, messageType)
            val reqId = openBiometricMessage.messageBody?.reqId
            reqId?.let {
                // The opening and closing biometric branches both parse a
                // `BiometricEnabledMessage` body and differ only in which event they emit.
                model.emitEffect(WebViewContainerEvent.RequestOpenBiometric(openBiometricMessage))
            }
        }

        BridgeMessageType.CloseBiometric -> {
            val messageType = RequestCloseBiometricMessageToken().type
            val closeBiometricMessage =
                Gson().fromJson<BridgeMessage<BiometricEnabledMessage>>(message, messageType)
            val reqId = closeBiometricMessage.messageBody?.reqId
            reqId?.let {
                model.emitEffect(WebViewContainerEvent.RequestCloseBiometric(closeBiometricMessage))
            }
        }

        BridgeMessageType.ChangeLanguage -> {
            val messageType = RequestChangeLanguageMessageToken().type
            val changeLanguageMessage =
                Gson().fromJson<BridgeMessage<LanguageMessage>>(message, messageType)
            val id = changeLanguageMessage.messageBody?.reqId
            val language = changeLanguageMessage.messageBody?.language
            // A missing `reqId` stops the branch before any push-token work happens.
            if (id == null) return
            // An empty language skips the language change, but the push registration below still
            // runs and a success reply is still sent.
            if (!language.isNullOrEmpty()) {
                model.emitEffect(WebViewContainerEvent.RequestChangeLanguage(changeLanguageMessage))
            }
            val pushToken = PushTokenManager.getPushToken()
            // Device registration is skipped when no push token is stored yet. The language topic
            // subscription runs either way.
            if (pushToken.isNotEmpty()) {
                PushTokenManager.pushDeviceRegister(pushToken)
            }
            PushTokenManager.subscribeLanguageTopic()
            model.requestGeneralSendWebFeedback(reqId = id)
        }

        BridgeMessageType.ClosePage -> {
            // This is the only command that needs no body and no `reqId`; it sends no reply.
            model.emitEffect(WebViewContainerEvent.RequestClosePage)
        }

        BridgeMessageType.OpenPhone -> {
            val messageType = PhoneNumberMessageToken().type
            val phoneNumberMessage =
                Gson().fromJson<BridgeMessage<PhoneNumberMessage>>(message, messageType)
            val phoneNumberBody = phoneNumberMessage.messageBody
            val phone = phoneNumberBody?.phone
            // Only the phone number is required here. A body with a phone but a null `reqId` still
            // triggers the call effect, and its reply goes out with a null id.
            if (phoneNumberBody == null || phone.isNullOrEmpty()) {
                model.requestGeneralSendWebFeedback(
                    reqId = phoneNumberBody?.reqId,
                    success = false,
                    errorCode = "INVALID_PARAMS"
                )
                return
            }
            model.emitEffect(WebViewContainerEvent.RequestCallMobilePhone(phone))
            model.requestGeneralSendWebFeedback(reqId = phoneNumberBody.reqId)
        }

        BridgeMessageType.OpenMap -> {
            val messageType = PhoneMapMessageToken().type
            val phoneMapMessage =
                Gson().fromJson<BridgeMessage<PhoneMapMessage>>(message, messageType)
            val phoneMapBody = phoneMapMessage.messageBody
            // Requires a `reqId` plus at least one of `label`, `latitude` or `longitude`. For
            // example, a null label, `latitude` "1.5" and a null longitude passes, and the map
            // event receives the null values as they are.
            if (phoneMapBody?.reqId == null ||
                (phoneMapBody.label.isNullOrEmpty() && phoneMapBody.latitude.isNullOrEmpty() && phoneMapBody.longitude.isNullOrEmpty())
            ) {
                model.requestGeneralSendWebFeedback(
                    reqId = phoneMapBody?.reqId,
                    success = false,
                    errorCode = "INVALID_PARAMS"
                )
                return
            }
            model.emitEffect(
                WebViewContainerEvent.RequestOpenMobileMap(
                    phoneMapBody.label,
                    phoneMapBody.latitude,
                    phoneMapBody.longitude
                )
            )
            // The success reply is sent right after the map effect is emitted; this branch does
            // not wait for a result before replying.
            model.requestGeneralSendWebFeedback(reqId = phoneMapBody.reqId)
        }

        BridgeMessageType.GoToSettings -> {
            val messageType = GoToSettingsMessageToken().type
            val goToSettingsMessage =
                Gson().fromJson<BridgeMessage<CommonMessageBody>>(message, messageType)
            val reqId = goToSettingsMessage.messageBody?.reqId
            reqId?.let {
                // The settings request also writes the notification request state, replacing any
                // id stored by the notification branches.
                model._notificationRequestState.value = NotificationRequestState(it)
                model.emitEffect(WebViewContainerEvent.RequestGoToSettings(it))
            }
        }

        BridgeMessageType.BiometricLogin -> {
            val messageType = RequestBiometricLoginMessageToken().type
            val activateBiometricMessage =
                Gson().fromJson<BridgeMessage<CommonMessageBody>>(message, messageType)
            val reqId = activateBiometricMessage.messageBody?.reqId
            // Only the `reqId` travels with the biometric-login event; the rest of the body is not
            // used.
            reqId?.let { model.emitEffect(WebViewContainerEvent.RequestBiometricLogin(it)) }
        }

        BridgeMessageType.EditProfileNative -> {
            val messageType = EditProfileMessageToken().type
            val editProfileMessage =
                Gson().fromJson<BridgeMessage<CommonMessageBody>>(message, messageType)
            val reqId = editProfileMessage.messageBody?.reqId
            // As with the other profile operations, a missing `reqId` drops the request silently
            // and any reply is left to the view model.
            reqId?.let { model.editProfile(it) }
        }

        BridgeMessageType.ChangePasswordNative -> {
            val messageType = RequestChangePasswordMessageToken().type
            val changePasswordMessage =
                Gson().fromJson<BridgeMessage<CommonMessageBody>>(message, messageType)
            val reqId = changePasswordMessage.messageBody?.reqId
            reqId?.let { model.changePassword(it) }
        }

        BridgeMessageType.SendEmail -> {
            val messageType = SendEmailMessageToken().type
            val sendEmailMessage =
                Gson().fromJson<BridgeMessage<SendEmailMessage>>(message, messageType)
            val reqId = sendEmailMessage.messageBody?.reqId

            reqId?.let {
                // A non-null `reqId` means the body is present, so the `!!` cannot fail. The whole
                // body becomes the email event's payload.
                model.emitEffect(WebViewContainerEvent.RequestSendEmail(sendEmailMessage.messageBody!!))
            }
        }

        BridgeMessageType.DeleteAccountNative -> {
            val messageType = DeleteAccountMessageToken().type
            val accountDeletionMessage =
                Gson().fromJson<BridgeMessage<DeleteAccountNativeMessage>>(message, messageType)
            val reqId = accountDeletionMessage.messageBody?.reqId
            val countryCode = accountDeletionMessage.messageBody?.countryCode
            val phone = accountDeletionMessage.messageBody?.phone
            // This uses the same validation and error reply as the login branch, but the call
            // below sets `isDeleteAccount` and forwards the deletion reason id and English reason
            // text.
            if (reqId.isNullOrEmpty() || countryCode.isNullOrEmpty() || phone.isNullOrEmpty()) {
                model.requestGeneralSendWebFeedback(
                    reqId = accountDeletionMessage.messageBody?.reqId,
                    success = false,
                    errorCode = "INVALID_PARAMS"
                )
                return
            }
            model.userPhoneTempId(
                reqId = reqId,
                countryCode = countryCode,
                phoneNumber = phone,
                isDeleteAccount = true,
                reasonId = accountDeletionMessage.messageBody?.reasonId,
                reasonEN = accountDeletionMessage.messageBody?.reasonEn
            )
        }

        BridgeMessageType.LinkExternalBrowser -> {
            val messageType = LinkExternalMessageToken().type
            val externalMessage =
                Gson().fromJson<BridgeMessage<LinkExternalMessage>>(message, messageType)
            // The external-browser body is forwarded whole once a `reqId` is present. No reply is
            // sent from this branch.
            if (externalMessage.messageBody?.reqId == null) return
            model.emitEffect(WebViewContainerEvent.LinkExternalBrowser(externalMessage.messageBody!!))
        }

        BridgeMessageType.ShowMaintenance -> {
            val messageType = ShowMaintenanceMessageToken().type
            val maintenanceMessage =
                Gson().fromJson<BridgeMessage<MaintenanceMessage>>(message, messageType)
            // The maintenance event is emitted only when a `reqId` is present, and it carries the
            // full typed message.
            maintenanceMessage.messageBody?.reqId?.let {
                model.emitEffect { WebViewContainerEvent.RequestShowMaintenance(maintenanceMessage) }
            }
        }

        // Reached when the command name is missing or unknown; the message is ignored without a
        // reply.
        null -> return
    }
}
