/*
 * Request id with title and description text, each possibly null.
 */
package com.torvedor.enterprise.android.hcoinsapp.webbridge

data class MaintenanceMessage(
    val reqId: String?,
    val title: String?,
    val description: String?
)
