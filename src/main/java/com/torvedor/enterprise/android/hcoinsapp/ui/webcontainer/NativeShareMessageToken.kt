/*
 * Gson type token that records BridgeMessage<NativeShareMessage>, so Gson can build the body as a
 * NativeShareMessage when parsing.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import com.google.gson.reflect.TypeToken
import com.torvedor.enterprise.android.hcoinsapp.webbridge.BridgeMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.NativeShareMessage

class NativeShareMessageToken : TypeToken<BridgeMessage<NativeShareMessage>>()
