/*
 * A suspend action that, when invoked, always yields the PageLoadingSuccess event.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

internal class CheckPageLoadingSuccessAction() : suspend () -> WebViewContainerEvent {
    override suspend fun invoke(): WebViewContainerEvent =
        WebViewContainerEvent.PageLoadingSuccess
}
