/*
 * Gson type token that carries BridgeMessage<LoginMessage> at runtime, so the login body parses
 * into its own class.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import com.google.gson.reflect.TypeToken
import com.torvedor.enterprise.android.hcoinsapp.webbridge.BridgeMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.LoginMessage

class LoginMessageToken : TypeToken<BridgeMessage<LoginMessage>>()
