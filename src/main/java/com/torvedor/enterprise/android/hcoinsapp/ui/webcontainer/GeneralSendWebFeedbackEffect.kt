/*
 * Builds the RequestSendWebFeedback event for a bridge message whose payload is a GeneralResult
 * and returns it to the caller.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import com.torvedor.enterprise.android.hcoinsapp.webbridge.BridgeNativeMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.GeneralResult

suspend fun WebViewContainerViewModel.generalSendWebFeedbackEffect(
    message: BridgeNativeMessage<GeneralResult>
) = WebViewContainerEvent.RequestSendWebFeedback(message)
