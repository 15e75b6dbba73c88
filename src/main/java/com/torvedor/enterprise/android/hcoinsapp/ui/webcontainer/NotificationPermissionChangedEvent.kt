/*
 * Builds a WebViewContainerEvent that passes the notification permission state to the web side. It
 * wraps a bridge message of type NotificationChanged made by BridgeNativeMessageHelper.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import com.torvedor.enterprise.android.hcoinsapp.helper.BridgeNativeMessageHelper
import com.torvedor.enterprise.android.hcoinsapp.webbridge.BridgeNativeMessageType

/**
 * Always reports success with a null first argument, so only notificationsEnabled differs between
 * calls.
 */
suspend fun passNotificationPermissionChangedEvent(
    notificationsEnabled: Boolean
): WebViewContainerEvent {
    // The third parameter is left at its default value
    return WebViewContainerEvent.PassNotificationPermissionChangedToWeb(
        BridgeNativeMessageHelper.convertNotificationPermissionBridgeNativeMessage(
            null, notificationsEnabled, success = true, type = BridgeNativeMessageType.NotificationChanged
        )
    )
}
