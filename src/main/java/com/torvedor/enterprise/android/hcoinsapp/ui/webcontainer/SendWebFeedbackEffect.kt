/*
 * Wraps a bridge message with any payload type in a RequestSendWebFeedback event and returns it.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import com.torvedor.enterprise.android.hcoinsapp.webbridge.BridgeNativeMessage

suspend fun WebViewContainerViewModel.sendWebFeedbackEffect(
    message: BridgeNativeMessage<Any>
) = WebViewContainerEvent.RequestSendWebFeedback(message)
