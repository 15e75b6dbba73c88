/*
 * Gson type token that fixes BridgeMessage<CommonMessageBody> as the parse target, so the message
 * body is typed.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import com.google.gson.reflect.TypeToken
import com.torvedor.enterprise.android.hcoinsapp.webbridge.BridgeMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.CommonMessageBody

class OpenNotificationMessageToken : TypeToken<BridgeMessage<CommonMessageBody>>()
