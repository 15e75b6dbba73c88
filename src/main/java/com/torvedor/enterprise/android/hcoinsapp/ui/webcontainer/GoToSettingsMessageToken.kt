/*
 * A named subclass of TypeToken captures BridgeMessage<CommonMessageBody>, just as an anonymous
 * one would, for Gson parsing.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import com.google.gson.reflect.TypeToken
import com.torvedor.enterprise.android.hcoinsapp.webbridge.BridgeMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.CommonMessageBody

class GoToSettingsMessageToken : TypeToken<BridgeMessage<CommonMessageBody>>()
