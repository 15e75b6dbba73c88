/*
 * Gson type token for BridgeMessage<DeleteAccountNativeMessage>; the subclass keeps the generic
 * argument that erasure would otherwise drop when parsing.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import com.google.gson.reflect.TypeToken
import com.torvedor.enterprise.android.hcoinsapp.webbridge.BridgeMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.DeleteAccountNativeMessage

class DeleteAccountMessageToken : TypeToken<BridgeMessage<DeleteAccountNativeMessage>>()
