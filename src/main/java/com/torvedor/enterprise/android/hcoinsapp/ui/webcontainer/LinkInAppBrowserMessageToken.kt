/*
 * Gson type token for BridgeMessage<LinkInAppBrowserMessage>; passing its type to Gson yields a
 * typed body rather than a generic map.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer

import com.google.gson.reflect.TypeToken
import com.torvedor.enterprise.android.hcoinsapp.webbridge.BridgeMessage
import com.torvedor.enterprise.android.hcoinsapp.webbridge.LinkInAppBrowserMessage

class LinkInAppBrowserMessageToken : TypeToken<BridgeMessage<LinkInAppBrowserMessage>>()
