/*
 * A suspend action that wraps a link message and, when invoked, yields an event asking the app to
 * open that URL in the in-app browser.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import com.torvedor.enterprise.android.hcoinsapp.webbridge.LinkInAppBrowserMessage

internal class OpenUrlInAppBrowserAction(private val message: LinkInAppBrowserMessage) :
    suspend () -> WebViewContainerEvent {
    override suspend fun invoke(): WebViewContainerEvent =
        WebViewContainerEvent.RequestOpenUrlInAppBrowser(message)
}
