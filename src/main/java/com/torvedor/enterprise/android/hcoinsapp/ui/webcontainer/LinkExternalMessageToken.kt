/*
 * Gson type token that lets a bridge message be parsed with a LinkExternalMessage body instead of
 * an untyped one.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import com.google.gson.reflect.TypeToken
import com.torvedor.enterprise.android.hcoinsapp.webbridge.BridgeMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.LinkExternalMessage

class LinkExternalMessageToken : TypeToken<BridgeMessage<LinkExternalMessage>>()
