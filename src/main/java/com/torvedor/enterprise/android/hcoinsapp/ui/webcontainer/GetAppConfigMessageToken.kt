/*
 * Subclassing TypeToken records BridgeMessage<CommonMessageBody> as a runtime type that Gson can
 * use to deserialize the generic body.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import com.google.gson.reflect.TypeToken
import com.torvedor.enterprise.android.hcoinsapp.webbridge.BridgeMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.CommonMessageBody

class GetAppConfigMessageToken : TypeToken<BridgeMessage<CommonMessageBody>>()
