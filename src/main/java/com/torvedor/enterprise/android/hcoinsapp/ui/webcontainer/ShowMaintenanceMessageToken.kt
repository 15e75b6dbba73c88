/*
 * Gson type token for BridgeMessage<MaintenanceMessage>, letting Gson build a typed
 * MaintenanceMessage body when parsing.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import com.google.gson.reflect.TypeToken
import com.torvedor.enterprise.android.hcoinsapp.webbridge.BridgeMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.MaintenanceMessage

class ShowMaintenanceMessageToken : TypeToken<BridgeMessage<MaintenanceMessage>>()
