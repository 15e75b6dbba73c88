/*
 * Gson type token for BridgeMessage<CommonMessageBody>; it keeps the generic argument so Gson can
 * type the body.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import com.google.gson.reflect.TypeToken
import com.torvedor.enterprise.android.hcoinsapp.webbridge.BridgeMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.CommonMessageBody

class RegisterHLDMessageToken : TypeToken<BridgeMessage<CommonMessageBody>>()
