/*
 * @Parcelize generates the Parcelable code, so this can travel in Bundles or Intents; enableSso
 * and hideBottomBar default to false.
 */
package com.torvedor.enterprise.android.hcoinsapp.webbridge

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LinkInAppBrowserMessage(
    val reqId: String?,
    val url: String?,
    val title: String?,
    val hasBackButton:Boolean?,
    val enableSso: Boolean = false,
    val hideBottomBar: Boolean = false
) : Parcelable
