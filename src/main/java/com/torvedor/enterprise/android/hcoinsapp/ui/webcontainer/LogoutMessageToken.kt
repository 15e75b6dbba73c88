/*
 * Gson type token for BridgeMessage<CommonMessageBody>; the subclass keeps the type argument that
 * generic erasure would lose.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import com.google.gson.reflect.TypeToken
import com.torvedor.enterprise.android.hcoinsapp.webbridge.BridgeMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.CommonMessageBody

class LogoutMessageToken : TypeToken<BridgeMessage<CommonMessageBody>>()
