package com.torvedor.enterprise.android.hcoinsapp.host

import android.content.Intent
import android.view.View
import com.zalvatra.mostown.R
import com.zalvatra.mostown.camera.CameraActivity
import com.zalvatra.mostown.camera.CameraActivityEN
import com.zalvatra.mostown.camera.CameraActivitySC
import com.zalvatra.mostown.camera.CameraActivityTC
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/**
 * The camera feature's start (README): opens CameraActivityEN (or, with -Dcamera.lang=tc or sc,
 * CameraActivityTC or CameraActivitySC) in its host as its caller does,
 * with the host and mall extras, against the Gravitas API stand-in, and prints the screen before
 * and after the unseen count arrives.
 * Not part of the test run; started by name.
 */
@RunWith(HostRunner::class)
class StartCamera {

    @Test
    fun start() {
        StandIns.gravitas
        Host.setNetworkUp(true)
        val app = RuntimeEnvironment.getApplication()
        val screen: Class<out CameraActivity> = when (System.getProperty("camera.lang")) {
            "tc" -> CameraActivityTC::class.java
            "sc" -> CameraActivitySC::class.java
            else -> CameraActivityEN::class.java
        }
        val camera = Host.launch(screen, Intent(app, screen).putExtra("host", "127.0.0.1").putExtra("mall", "MOS_TOWN"))
        println(ScreenPrinter.describe(camera))
        runCatching { Host.runUntil(5_000) { camera.findViewById<View>(R.id.mrb_camera_sticker_and_frame_new).visibility == View.VISIBLE } }
        println(ScreenPrinter.describe(camera))
    }
}
