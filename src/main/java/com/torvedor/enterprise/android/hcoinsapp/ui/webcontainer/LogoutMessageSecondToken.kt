package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import com.google.gson.reflect.TypeToken
import com.torvedor.enterprise.android.hcoinsapp.webbridge.BridgeMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.CommonMessageBody

/**
 * Same target type as LogoutMessageToken; a separate class, so the two can diverge without
 * touching each other.
 */
class LogoutMessageSecondToken : TypeToken<BridgeMessage<CommonMessageBody>>()
