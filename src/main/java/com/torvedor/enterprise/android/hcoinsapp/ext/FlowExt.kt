/*
 * Collects a Flow in a LifecycleOwner's lifecycleScope, so collection is cancelled when that scope
 * ends.
 */
package com.torvedor.enterprise.android.hcoinsapp.ext

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

fun <T> Flow<T>.observeWithLifecycle(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    collector: FlowCollector<T>
): Job =
    lifecycleOwner.lifecycleScope.launch {
        // Collection stops while the lifecycle is below minActiveState (STARTED by default) and
        // restarts from scratch each time the lifecycle comes back up.
        flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(collector)
    }

/**
 * Uses viewLifecycleOwner, so call it only while the fragment has a view.
 */
fun <T> Flow<T>.observeWithLifecycle(
    fragment: Fragment,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    collector: FlowCollector<T>
): Job = this.observeWithLifecycle(fragment.viewLifecycleOwner, minActiveState, collector)

fun <T> Flow<T>.observeWithLaunch(owner: LifecycleOwner, collector: suspend (T) -> Unit) {
    owner.lifecycleScope.launch {
        // No state gating here: collection runs until the scope is cancelled.
        collect { collector(it) }
    }
}
