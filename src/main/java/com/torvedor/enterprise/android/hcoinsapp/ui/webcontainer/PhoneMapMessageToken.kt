/*
 * Gson type token capturing BridgeMessage<PhoneMapMessage>, so parsed messages hold a
 * PhoneMapMessage body rather than untyped data.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import com.google.gson.reflect.TypeToken
import com.torvedor.enterprise.android.hcoinsapp.webbridge.BridgeMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.PhoneMapMessage

class PhoneMapMessageToken : TypeToken<BridgeMessage<PhoneMapMessage>>()
