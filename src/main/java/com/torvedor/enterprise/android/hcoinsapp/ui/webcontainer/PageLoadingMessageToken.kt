/*
 * Gson type token for BridgeMessage<OpenLoadingMessage>; the subclass carries the generic argument
 * Gson needs to type the body.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import com.google.gson.reflect.TypeToken
import com.torvedor.enterprise.android.hcoinsapp.webbridge.BridgeMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.OpenLoadingMessage

class PageLoadingMessageToken : TypeToken<BridgeMessage<OpenLoadingMessage>>()
