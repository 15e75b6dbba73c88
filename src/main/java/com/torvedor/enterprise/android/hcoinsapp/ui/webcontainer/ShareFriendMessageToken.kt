/*
 * Gson type token capturing BridgeMessage<ShareFriendMessage>, giving Gson the concrete body class
 * that erasure removes.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import com.google.gson.reflect.TypeToken
import com.torvedor.enterprise.android.hcoinsapp.webbridge.BridgeMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.ShareFriendMessage

class ShareFriendMessageToken : TypeToken<BridgeMessage<ShareFriendMessage>>()
