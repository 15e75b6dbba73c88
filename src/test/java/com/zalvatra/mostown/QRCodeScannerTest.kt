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

@RunWith(HostRunner::class)
class QRCodeScannerTest {
    private val gravitas = StandIns.gravitas
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun cameraAndDevice() {
        ScannerCamera.install()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        var registered = false
        APIManager.registerDevice(app, "").subscribe { registered = it }
        Host.runUntil { registered }
    }

    private fun scan(extras: Intent, code: String, done: (QRCodeScannerActivity) -> Boolean): QRCodeScannerActivity {
        val scanner = Host.launch(QRCodeScannerActivity::class.java, extras.setClass(app, QRCodeScannerActivity::class.java))
        ScannerCamera.show(scanner.findViewById<BarcodeView>(R.id.scanner_camera_view), code) { done(scanner) }
        return scanner
    }

    private fun dialogShows(message: String) = ShadowAlertDialog.getLatestAlertDialog()
        ?.takeIf { it.isShowing }?.let { shadowOf(it).message.toString() } == message

    @Test
    fun aLockedStickerUnlocksWithItsOwnCodeOnly() {
        val item = gravitas.items.first { it.kind == Kind.STICKER && it.unlockCode != null }
        val sticker = StickerOrFrame(stickerId = item.id, needUnlock = true, image = "${item.id}.png")
        val device = gravitas.devices.getValue(app.getUUID())

        val wrong = scan(Intent().putExtra("sticker", sticker), "UNLOCK-WRONG") { dialogShows("This QR code does not unlock the item.") }
        assertFalse(wrong.isFinishing)
        assertFalse(item.id in device.unlocked)
        wrong.finish()

        val right = scan(Intent().putExtra("sticker", sticker), item.unlockCode!!) { dialogShows(it.getString(R.string.camera_unlock_success)) }
        assertTrue(item.id in device.unlocked)
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(right.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(right).resultCode)
        assertEquals(sticker, shadowOf(right).resultIntent.getSerializableExtra("sticker"))
    }
}
