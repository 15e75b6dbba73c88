/*
 * Gson type token recording BridgeMessage<RegisterNativeMessage>, so the register body parses into
 * its own class.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import com.google.gson.reflect.TypeToken
import com.torvedor.enterprise.android.hcoinsapp.webbridge.BridgeMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.RegisterNativeMessage

class RegisterMessageToken : TypeToken<BridgeMessage<RegisterNativeMessage>>()
