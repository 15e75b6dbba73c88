/*
 * Process-wide event bus. emitEvent launches a coroutine on a background scope, which emits into a
 * shared flow that collectors read through globalEventFlow.
 */
package com.torvedor.enterprise.android.hcoinsapp.event

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

object GlobalEventBusManager {

    private val managerScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * There is no replay or buffer. Emit suspends until every current subscriber takes the event,
     * and an event sent while nobody collects is dropped.
     */
    private val _globalEventFlow = MutableSharedFlow<GlobalEvent>()

    val globalEventFlow = _globalEventFlow.asSharedFlow()

    fun emitEvent(event: GlobalEvent) {
        managerScope.launch {
            _globalEventFlow.emit(event)
        }
    }
}
