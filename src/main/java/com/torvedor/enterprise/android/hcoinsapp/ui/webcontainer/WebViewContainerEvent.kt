/*
 * Defines a closed set of effect values for a web-view container screen, each carrying only the
 * data its handler needs: a reqId string, a typed bridge message wrapper, a server response, a
 * Uri, or nothing. Because the class is sealed, a `when` over these values can be exhaustive, so
 * adding a subclass makes every such exhaustive `when` fail to compile until it handles the new
 * case.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import android.net.Uri
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response.ChangePasswordResponse
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response.EditProfileResponse
import com.torvedor.enterprise.android.hcoinsapp.ui.base.model.Effect
import com.torvedor.enterprise.android.hcoinsapp.webbridge.AllowNotification
import com.torvedor.enterprise.android.hcoinsapp.webbridge.BiometricEnabledMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.BridgeMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.BridgeNativeMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.ChoosePhotoMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.CommonMessageBody
import com.torvedor.enterprise.android.hcoinsapp.webbridge.LanguageMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.LinkExternalMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.LinkInAppBrowserMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.MaintenanceMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.NativeShareMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.SendEmailMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.ShareFriendMessage

/**
 * Implementing Effect lets these values go wherever an Effect is expected. Data subclasses compare
 * by value, so two events with equal fields are equal.
 */
sealed class WebViewContainerEvent : Effect {

    /**
     * Holds only the reqId string and no config payload, so whatever is sent back must be gathered
     * where this event is handled.
     */
    data class PassGetAppConfigToWeb(val reqId: String) : WebViewContainerEvent()

    /**
     * Wraps a BridgeNativeMessage, not the BridgeMessage used by most request events here, with
     * AllowNotification as its body type.
     */
    data class PassNotificationPermissionChangedToWeb(
        val notificationPermissionChangedMessage: BridgeNativeMessage<AllowNotification>,
    ) : WebViewContainerEvent()

    data class RequestBiometricLogin(val reqId: String) : WebViewContainerEvent()

    data class RequestCallMobilePhone(val phoneNumber: String) : WebViewContainerEvent()

    data class RequestChangeLanguage(
        val request: BridgeMessage<LanguageMessage>,
    ) : WebViewContainerEvent()

    /**
     * Holds the ChangePasswordResponse next to the reqId, so the handler gets both the result and
     * its request id in one value.
     */
    data class RequestChangePassword(
        val reqId: String,
        val response: ChangePasswordResponse,
    ) : WebViewContainerEvent()

    data class RequestChoosePhoto(
        val request: BridgeMessage<ChoosePhotoMessage>,
    ) : WebViewContainerEvent()

    data class RequestCloseBiometric(
        val request: BridgeMessage<BiometricEnabledMessage>,
    ) : WebViewContainerEvent()

    data class RequestCloseNotification(
        val request: BridgeMessage<CommonMessageBody>,
    ) : WebViewContainerEvent()

    /**
     * As an object this is a single instance with no fields, so every emission is the same value
     * and equality is identity.
     */
    object RequestClosePage : WebViewContainerEvent()

    data class RequestEditProfile(
        val reqId: String,
        val response: EditProfileResponse,
    ) : WebViewContainerEvent()

    data class RequestGoToSettings(val reqId: String) : WebViewContainerEvent()

    data class RequestLogon(val ssoUri: Uri) : WebViewContainerEvent()

    data class RequestNativeShare(
        val request: BridgeMessage<NativeShareMessage>,
    ) : WebViewContainerEvent()

    data class RequestOpenBiometric(
        val request: BridgeMessage<BiometricEnabledMessage>,
    ) : WebViewContainerEvent()

    /**
     * All three fields are nullable Strings, so a handler must cope with a missing label or
     * missing coordinates, and latitude and longitude arrive as text rather than numbers.
     */
    data class RequestOpenMobileMap(
        val label: String?,
        val latitude: String?,
        val longitude: String?,
    ) : WebViewContainerEvent()

    data class RequestOpenNotification(
        val request: BridgeMessage<CommonMessageBody>,
    ) : WebViewContainerEvent()

    data class RequestOpenScanner(val reqId: String) : WebViewContainerEvent()

    data class RequestOpenUrlInAppBrowser(
        val message: LinkInAppBrowserMessage,
    ) : WebViewContainerEvent()

    data class RequestRegisterHLD(val ssoUri: Uri) : WebViewContainerEvent()

    data class RequestSendEmail(val message: SendEmailMessage) : WebViewContainerEvent()

    /**
     * The star projection accepts a BridgeNativeMessage with any body type, unlike the other
     * wrappers, which fix their body type.
     */
    data class RequestSendWebFeedback(
        val request: BridgeNativeMessage<*>,
    ) : WebViewContainerEvent()

    data class RequestShowMaintenance(
        val request: BridgeMessage<MaintenanceMessage>,
    ) : WebViewContainerEvent()

    data class LinkExternalBrowser(
        val message: LinkExternalMessage,
    ) : WebViewContainerEvent()

    data class RequestShareFriend(
        val request: BridgeMessage<ShareFriendMessage>,
    ) : WebViewContainerEvent()

    object CheckIsLanguageChanged : WebViewContainerEvent()

    /**
     * Load failure and load success are two separate field-less objects rather than one class with
     * a flag, so each can be matched on its own.
     */
    object PageLoadingFail : WebViewContainerEvent()

    object PageLoadingSuccess : WebViewContainerEvent()
}
