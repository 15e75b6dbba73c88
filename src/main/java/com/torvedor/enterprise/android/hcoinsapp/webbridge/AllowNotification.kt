/*
 * Reply to a notification request: success defaults to true, while grant state and error code are
 * optional.
 */
package com.torvedor.enterprise.android.hcoinsapp.webbridge

data class AllowNotification(
    val success: Boolean = true,
    val granted: Boolean? = null,
    val errorCode: String? = null
)
