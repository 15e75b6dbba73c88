/*
 * A Gson type token that keeps BridgeMessage<LanguageMessage>, so language change messages parse
 * with their body type.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import com.google.gson.reflect.TypeToken
import com.torvedor.enterprise.android.hcoinsapp.webbridge.BridgeMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.LanguageMessage

class RequestChangeLanguageMessageToken : TypeToken<BridgeMessage<LanguageMessage>>()
