/*
 * Checks the unlock path of the QR scanner when it is started with a sticker that needs unlocking.
 * Each code the scanner sends is recorded by the gravitas object in the device's codesTried list,
 * and the item lands in the device's unlocked set only for its own code. Before each test the
 * camera hook is installed, the camera permission is granted and the device is registered, because
 * the device record is looked up by the app's UUID. The scan helper and dialogShows together keep
 * a code in view until a given dialog message is showing.
 */
package com.zalvatra.mostown

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import com.journeyapps.barcodescanner.BarcodeView
import com.torvedor.enterprise.android.hcoinsapp.host.Host
import com.torvedor.enterprise.android.hcoinsapp.host.HostRunner
import com.torvedor.enterprise.android.hcoinsapp.host.ScannerCamera
import com.torvedor.enterprise.android.hcoinsapp.host.StandIns
import com.zalvatra.mostown.api.APIManager
import com.zalvatra.mostown.camera.StickerOrFrame
import com.zalvatra.mostown.extensions.getUUID
import gravitasapi.GravitasStandIn.Kind
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(HostRunner::class)
class QRCodeScannerTest {
    /**
     * Shared state that the test reads after each scan: its items give the sticker and its unlock
     * code, and its devices hold what was sent.
     */
    private val gravitas = StandIns.gravitas
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun cameraAndDevice() {
        ScannerCamera.install()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        var registered = false
        // registerDevice is given an empty string and emits a Boolean into the flag; runUntil is
        // given that flag, so the test goes on only once registration has reported true.
        APIManager.registerDevice(app, "").subscribe { registered = it }
        Host.runUntil { registered }
    }

    /**
     * Launches the scanner with the caller's extras, then shows code to its BarcodeView; the done
     * predicate receives the scanner so it can check dialogs and counters.
     */
    private fun scan(extras: Intent, code: String, done: (QRCodeScannerActivity) -> Boolean): QRCodeScannerActivity {
        val scanner = Host.launch(QRCodeScannerActivity::class.java, extras.setClass(app, QRCodeScannerActivity::class.java))
        ScannerCamera.show(scanner.findViewById<BarcodeView>(R.id.scanner_camera_view), code) { done(scanner) }
        return scanner
    }

    /**
     * True only when the latest alert dialog exists, is still showing and has exactly this
     * message; a dismissed or missing dialog gives false.
     */
    private fun dialogShows(message: String) = ShadowAlertDialog.getLatestAlertDialog()
        ?.takeIf { it.isShowing }?.let { shadowOf(it).message.toString() } == message

    @Test
    fun aLockedStickerUnlocksWithItsOwnCodeOnly() {
        // Takes the first sticker that has an unlock code, so its right code is known and any
        // other code is wrong.
        val item = gravitas.items.first { it.kind == Kind.STICKER && it.unlockCode != null }
        val sticker = StickerOrFrame(stickerId = item.id, needUnlock = true, image = "${item.id}.png")
        val device = gravitas.devices.getValue(app.getUUID())
        val refused = "This QR code does not unlock the item."

        // A wrong code held in view for many frames is sent once and shows one dialog.
        var frames = 0
        // frames grows only after the refusal is showing, because && short-circuits, so the code
        // stays in view for 41 more checks after the dialog appears; repeat frames of the same
        // code in that time must not send it again.
        val scanner = scan(Intent().putExtra("sticker", sticker), "UNLOCK-WRONG") { dialogShows(refused) && ++frames > 40 }
        // Only one dialog may be showing and only one code recorded; the scanner stays open and
        // the item stays locked.
        val errors = ShadowDialog.getShownDialogs().filter { it.isShowing }
        assertEquals(1, errors.size)
        assertEquals(listOf<String?>("UNLOCK-WRONG"), device.codesTried)
        assertFalse(scanner.isFinishing)
        assertFalse(item.id in device.unlocked)

        // Retry sends the same code again.
        (errors.single() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // After the positive button the same code must be sent a second time and refused again.
        Host.runUntil { device.codesTried.size == 2 && dialogShows(refused) }
        assertEquals(listOf<String?>("UNLOCK-WRONG", "UNLOCK-WRONG"), device.codesTried)
        // The negative button closes the refusal without finishing the scanner, which the next
        // show relies on.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()

        // A different code is still sent, and the right one unlocks.
        ScannerCamera.show(scanner.findViewById<BarcodeView>(R.id.scanner_camera_view), item.unlockCode!!) {
            dialogShows(scanner.getString(R.string.camera_unlock_success))
        }
        // The right code unlocks the item; the success dialog's positive button then finishes the
        // scanner with RESULT_OK and returns an equal sticker under the sticker extra.
        assertTrue(item.id in device.unlocked)
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(scanner.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).resultCode)
        assertEquals(sticker, shadowOf(scanner).resultIntent.getSerializableExtra("sticker"))
    }
}
