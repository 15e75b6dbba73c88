/*
 * A suspend action that, when invoked, turns a maintenance bridge message into a
 * RequestShowMaintenance event for the container.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import com.torvedor.enterprise.android.hcoinsapp.webbridge.BridgeMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.MaintenanceMessage

internal class ShowMaintenanceAction(
    private val requestShowMaintenanceMessage: BridgeMessage<MaintenanceMessage>?
) : suspend () -> WebViewContainerEvent {
    /**
     * The message may be null when the action is built. It must be non-null by invoke time,
     * because the !! check throws then.
     */
    override suspend fun invoke(): WebViewContainerEvent =
        WebViewContainerEvent.RequestShowMaintenance(
            requestShowMaintenanceMessage!!
        )
}
