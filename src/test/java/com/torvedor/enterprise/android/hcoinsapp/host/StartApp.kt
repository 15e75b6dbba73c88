package com.torvedor.enterprise.android.hcoinsapp.host

import android.app.Activity
import android.content.Intent
import com.torvedor.enterprise.android.hcoinsapp.ui.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start (README): runs the app in its host as the launcher does, against the API stand-in,
 * and prints each screen.
 * Not part of the test run; started by name. -Dhcoins.network=down starts it offline.
 */
@RunWith(HostRunner::class)
class StartApp {

    @Test
    fun start() {
        StandIns.api
        Host.setNetworkUp(System.getProperty("hcoins.network") != "down")
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
        var activity: Activity = Host.launch(SplashActivity::class.java, launcher)
        repeat(4) {
            runCatching { Host.runUntil(300) { false } }
            println(ScreenPrinter.describe(activity))
            val moved = runCatching { Host.runUntil(3_000) { activity.isFinishing } }.isSuccess
            if (!moved) return println(ScreenPrinter.describe(activity))
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return
            @Suppress("UNCHECKED_CAST")
            val nextClass = Class.forName(next.component!!.className) as Class<Activity>
            activity = Host.launch(nextClass, next)
        }
    }
}
