/*
 * Closed set of inputs for the web view container, each implementing the shared Action type.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import android.net.Uri
import com.torvedor.enterprise.android.hcoinsapp.ui.base.intent.Action

sealed class WebViewContainerAction : Action {
    object NotificationPermissionChanged : WebViewContainerAction()
    data class HandleJsCall(val message: String) : WebViewContainerAction()
    /**
     * Carries only a success flag for the finished page load, with no error detail.
     */
    data class LoadWebFinished(val isSuccess: Boolean) : WebViewContainerAction()
    data class HandleSsoResponse(val appLinkData: Uri) : WebViewContainerAction()
}
