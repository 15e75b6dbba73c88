/*
 * Subclassing TypeToken keeps the full type BridgeMessage<CommonMessageBody> at runtime, so Gson
 * can parse the body despite erasure.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import com.google.gson.reflect.TypeToken
import com.torvedor.enterprise.android.hcoinsapp.webbridge.BridgeMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.CommonMessageBody

class CloseNotificationMessageToken : TypeToken<BridgeMessage<CommonMessageBody>>()
