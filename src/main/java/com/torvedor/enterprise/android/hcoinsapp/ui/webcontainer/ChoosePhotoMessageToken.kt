/*
 * A Gson type token that keeps the generic type BridgeMessage<ChoosePhotoMessage>, so a parsed
 * bridge message keeps its body type.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import com.google.gson.reflect.TypeToken
import com.torvedor.enterprise.android.hcoinsapp.webbridge.BridgeMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.ChoosePhotoMessage

class ChoosePhotoMessageToken : TypeToken<BridgeMessage<ChoosePhotoMessage>>()
