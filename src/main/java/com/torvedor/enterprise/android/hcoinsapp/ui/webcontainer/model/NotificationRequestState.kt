/*
 * Holds one notification permission request's id and its outcome, which can change after creation.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.webcontainer.model

data class NotificationRequestState(
    val reqId: String,
    var errorCode: String? = null,
    var granted: Boolean? = null,
    var isRequestNotificationPermission: Boolean? = false
)
