/*
 * Base for lifecycle-bound renderers: once added as an observer, it calls the subclass's clear()
 * when the owner reaches disposeEvent, which is ON_DESTROY by default, and ignores every other
 * event.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.base.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

abstract class BaseRenderer(
    val disposeEvent: Lifecycle.Event = Lifecycle.Event.ON_DESTROY
) : LifecycleEventObserver {

    abstract fun clear()

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == disposeEvent) {
            clear()
        }
    }

}
