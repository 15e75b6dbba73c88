/*
 * A suspend action that, when invoked, always yields the PageLoadingFail event.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

internal class CheckPageLoadingFailAction() : suspend () -> WebViewContainerEvent {
    override suspend fun invoke(): WebViewContainerEvent =
        WebViewContainerEvent.PageLoadingFail
}
