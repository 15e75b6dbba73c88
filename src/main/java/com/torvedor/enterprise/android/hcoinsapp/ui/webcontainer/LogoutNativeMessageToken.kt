package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import com.google.gson.reflect.TypeToken
import com.torvedor.enterprise.android.hcoinsapp.webbridge.BridgeMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.CommonMessageBody

/**
 * Gson type token for parsing a LogoutNative request as BridgeMessage<CommonMessageBody>.
 */
class LogoutNativeMessageToken : TypeToken<BridgeMessage<CommonMessageBody>>()
