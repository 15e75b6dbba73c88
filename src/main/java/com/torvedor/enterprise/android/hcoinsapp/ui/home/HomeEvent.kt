/*
 * Sealed home-screen effects: two data classes carry update or maintenance details, while one
 * singleton carries none.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.home

import com.torvedor.enterprise.android.hcoinsapp.ui.base.model.Effect

sealed class HomeEvent : Effect {
    /**
     * updateUrl is nullable, so whoever handles this event must cope with a missing URL.
     */
    data class UpdateEvent(
        val isForceUpdate: Boolean,
        val updateUrl: String?
    ) : HomeEvent()

    data class UpdateCheckMaintenanceEvent(
        val title: String,
        val description: String
    ) : HomeEvent()

    object NoUpdateEvent : HomeEvent()
}
