/*
 * Gson type token capturing BridgeMessage<PhoneNumberMessage> at runtime, so the message body can
 * be parsed as a typed object.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import com.google.gson.reflect.TypeToken
import com.torvedor.enterprise.android.hcoinsapp.webbridge.BridgeMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.PhoneNumberMessage

class PhoneNumberMessageToken : TypeToken<BridgeMessage<PhoneNumberMessage>>()
