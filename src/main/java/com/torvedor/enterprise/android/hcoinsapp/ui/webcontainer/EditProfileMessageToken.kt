/*
 * Gson type token that fixes the parse target as BridgeMessage<CommonMessageBody>, so the body
 * field gets a typed object.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import com.google.gson.reflect.TypeToken
import com.torvedor.enterprise.android.hcoinsapp.webbridge.BridgeMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.CommonMessageBody

class EditProfileMessageToken : TypeToken<BridgeMessage<CommonMessageBody>>()
