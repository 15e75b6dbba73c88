/*
 * Bus event carrying a title and a description string.
 */
package com.torvedor.enterprise.android.hcoinsapp.event

data class MaintenanceDataEvent(
    val title: String,
    val description: String
) : GlobalEvent
