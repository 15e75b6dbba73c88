/*
 * Gson type token capturing BridgeMessage<SendEmailMessage>, so parsing yields a typed
 * SendEmailMessage body.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import com.google.gson.reflect.TypeToken
import com.torvedor.enterprise.android.hcoinsapp.webbridge.BridgeMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.SendEmailMessage

class SendEmailMessageToken : TypeToken<BridgeMessage<SendEmailMessage>>()
