/*
 * Exercises the camera home screen in its English and two Chinese variants: device registration on
 * open, the new badge, the permission request before the sticker camera, the collage choice and
 * back, and the help dialog. The badge is driven by the gravitas object's device record, which the
 * test edits under a lock on gravitas before pausing and resuming the screen. A separate test
 * tears the screen down while registration is still outstanding and collects any uncaught
 * exception that follows. Launches go through open, which supplies the host and mall extras that
 * every screen here is started with.
 */
package com.zalvatra.mostown.camera

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.torvedor.enterprise.android.hcoinsapp.host.Host
import com.torvedor.enterprise.android.hcoinsapp.host.HostRunner
import com.torvedor.enterprise.android.hcoinsapp.host.StandIns
import com.zalvatra.mostown.R
import com.zalvatra.mostown.extensions.getMall
import com.zalvatra.mostown.extensions.getUUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(HostRunner::class)
class CameraHomeTest {
    private val gravitas = StandIns.gravitas
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Generic over the subclass, so each language variant is opened with the same extras.
     */
    private fun <T : CameraActivity> open(type: Class<T>): T =
        Host.launch(type, Intent(app, type).putExtra("host", "127.0.0.1").putExtra("mall", "MOS_TOWN"))

    private fun CameraActivity.title() = findViewById<TextView>(R.id.toolbar_title).text.toString()

    private fun CameraActivity.badge(): View = findViewById(R.id.mrb_camera_sticker_and_frame_new)

    @Test
    fun homeRegistersTheDeviceAndShowsTheNewBadgeWhileItemsAreUnseen() {
        // A controller rather than open, so the test can later pause and resume this same
        // instance.
        val controller = Host.launchController(CameraActivityEN::class.java,
            Intent(app, CameraActivityEN::class.java).putExtra("host", "127.0.0.1").putExtra("mall", "MOS_TOWN"))
        val camera = controller.get()
        assertEquals("Camera", camera.title())
        assertEquals("MOS_TOWN", camera.getMall())
        // Waits for the badge to show while no item has been marked seen; the registered device
        // record must report its os as Android.
        Host.runUntil { camera.badge().visibility == View.VISIBLE }
        val device = gravitas.devices.getValue(camera.getUUID())
        assertEquals("Android", device.os)

        // Marking every item id seen under the gravitas lock, then pausing and resuming, must hide
        // the badge as INVISIBLE rather than GONE.
        synchronized(gravitas) { device.seen += gravitas.items.map { it.id } }
        controller.pause().resume()
        Host.runUntil { camera.badge().visibility == View.INVISIBLE }
    }

    @Test
    fun leavingBeforeTheDeviceIsRegisteredIsQuiet() {
        // Any exception that reaches this thread's handler is collected, so a crash from a late
        // answer fails the assertion at the end instead of the run.
        val crashes = mutableListOf<Throwable>()
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
        // The stand-in answers only once the screen is gone.
        val controller = synchronized(gravitas) {
            // The whole create-to-destroy sequence runs while this thread holds the gravitas lock,
            // so the registration the screen started can complete only after the screen is
            // destroyed.
            Host.launchController(CameraActivityEN::class.java,
                Intent(app, CameraActivityEN::class.java).putExtra("host", "127.0.0.1").putExtra("mall", "MOS_TOWN"))
                .apply { pause().stop().destroy() }
        }
        // The device record appears, so the request did go out; the loop then idles the main
        // looper 20 times for 50 ms, 1 s of looper time, with short sleeps, so any late callback
        // has run before the handler is removed.
        Host.runUntil { gravitas.devices.containsKey(controller.get().getUUID()) }
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(10) }
        Thread.currentThread().uncaughtExceptionHandler = null
        assertEquals(listOf<Throwable>(), crashes)
    }

    @Test
    fun homeSpeaksTheLanguageOfItsEntry() {
        // Each language variant must show its own title text for the same screen.
        assertEquals("相機", open(CameraActivityTC::class.java).title())
        assertEquals("相机", open(CameraActivitySC::class.java).title())
    }

    @Test
    fun stickerTileAsksForTheCameraThenOpensTheStickerCamera() {
        val camera = open(CameraActivityEN::class.java)
        // The sticker tile must ask for exactly the camera permission; passing back a result of 0,
        // PERMISSION_GRANTED, must then start StickerCameraActivity.
        camera.findViewById<View>(R.id.rcv_camera_sticker_and_frame).performClick()
        val request = shadowOf(camera).lastRequestedPermission
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions.single())
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        camera.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(0))
        assertEquals(StickerCameraActivity::class.java.name, Host.nextStarted()!!.component!!.className)
    }

    @Test
    fun collageTilePushesTheCollageChoiceAndBackReturnsHome() {
        val camera = open(CameraActivityEN::class.java)
        // The collage choice appears inside the same activity with its own title; back must bring
        // the tiles and the home title back.
        camera.findViewById<View>(R.id.rcv_camera_collage).performClick()
        Host.runUntil { camera.findViewById<View?>(R.id.iv_collage_1) != null }
        assertEquals("Collage", camera.title())
        camera.onBackPressed()
        Host.runUntil { camera.findViewById<View?>(R.id.rcv_camera_collage) != null }
        assertEquals("Camera", camera.title())
    }

    @Test
    fun helpButtonOpensTheHelpDialogAndItsCloseButtonClosesIt() {
        val camera = open(CameraActivityEN::class.java)
        // The toolbar's right button must open CameraHelpDialog as the only dialog Host.dialogs
        // finds; its close icon removes it and leaves the title unchanged.
        camera.findViewById<View>(R.id.toolbar_right_button).performClick()
        Host.runUntil { Host.dialogs(camera).isNotEmpty() }
        val help = Host.dialogs(camera).single() as CameraHelpDialog
        help.requireView().findViewById<View>(R.id.iv_dialog_close).performClick()
        Host.runUntil { Host.dialogs(camera).isEmpty() }
        assertTrue(camera.title() == "Camera")
    }
}
