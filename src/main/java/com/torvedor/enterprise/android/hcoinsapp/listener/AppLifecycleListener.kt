/*
 * Calls PushTokenManager.pushToggle each time the observed lifecycle owner reaches the started
 * state, while the stop callback does nothing at all.
 */
package com.torvedor.enterprise.android.hcoinsapp.listener

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.torvedor.enterprise.android.hcoinsapp.manager.PushTokenManager

class AppLifecycleListener : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        changePushEnabled()
    }

    override fun onStop(owner: LifecycleOwner) {
    }

    private fun changePushEnabled() {
        PushTokenManager.pushToggle()
    }
}
