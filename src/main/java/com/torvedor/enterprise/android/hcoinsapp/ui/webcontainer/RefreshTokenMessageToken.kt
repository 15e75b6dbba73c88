/*
 * Gson type token for BridgeMessage<CommonMessageBody>; subclassing keeps the type argument so
 * Gson can parse the body.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import com.google.gson.reflect.TypeToken
import com.torvedor.enterprise.android.hcoinsapp.webbridge.BridgeMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.CommonMessageBody

class RefreshTokenMessageToken : TypeToken<BridgeMessage<CommonMessageBody>>()
