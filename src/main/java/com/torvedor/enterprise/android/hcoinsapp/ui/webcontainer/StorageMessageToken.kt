/*
 * Gson type token for BridgeMessage<StorageMessage>; the subclass keeps the generic argument so
 * the body can be parsed as a typed object.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import com.google.gson.reflect.TypeToken
import com.torvedor.enterprise.android.hcoinsapp.webbridge.BridgeMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.StorageMessage

class StorageMessageToken : TypeToken<BridgeMessage<StorageMessage>>()
