/*
 * Pairs a required code with nested content that carries a maintenance title and description.
 */
package com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response

data class MaintenanceResponse(
    val code: String,
    val data: MaintenanceContent
) {
    data class MaintenanceContent(
        val title: String,
        val description: String
    )
}
