/*
 * Covers the OpenScanner bridge message. The home page asks for a scan, ScanCodeActivity is
 * launched from the captured for-result intent, and its result is fed back so the page's reply
 * carries either the scanned code or an error code. device runs before each test: it reports a
 * camera feature, installs ScannerCamera and opens a fresh HomeScreen. answer copies the scanner's
 * current result code and intent back to the home activity; it must run after the scanner has set
 * its result, and only then does home.page.reply return.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.scanner

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.widget.TextView
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.torvedor.enterprise.android.hcoinsapp.R
import com.torvedor.enterprise.android.hcoinsapp.host.HomeScreen
import com.torvedor.enterprise.android.hcoinsapp.host.Host
import com.torvedor.enterprise.android.hcoinsapp.host.HostRunner
import com.torvedor.enterprise.android.hcoinsapp.host.ScannerCamera
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog

@RunWith(HostRunner::class)
class ScannerTest {
    private lateinit var home: HomeScreen

    @Before
    fun device() {
        // Makes the package manager report a camera, so the scanner does not treat the device as
        // having none.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        ScannerCamera.install()
        home = HomeScreen()
    }

    /**
     * Same capture-then-launch pattern as the in-app browser tests; the captured entry is consumed
     * from the queue.
     */
    private fun openScanner(reqId: String): Pair<ShadowActivity.IntentForResult, ScanCodeActivity> {
        home.page.call("OpenScanner", mapOf("reqId" to reqId))
        var started: ShadowActivity.IntentForResult? = null
        Host.runUntil { shadowOf(home.activity).nextStartedActivityForResult?.also { started = it } != null }
        return started!! to Host.launch(ScanCodeActivity::class.java, started!!.intent)
    }

    /**
     * Reads the scanner's result at call time, so any result set after this call is never
     * delivered to the page.
     */
    private fun answer(started: ShadowActivity.IntentForResult, scanner: Activity) =
        shadowOf(home.activity).receiveResult(started.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)

    @Test
    fun scannedCodeReachesThePage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val (started, scanner) = openScanner("q1")
        // Feeds decoded text to the barcode view; the scanner must set RESULT_OK right away,
        // before answer forwards the result.
        ScannerCamera.show(scanner.findViewById<DecoratedBarcodeView>(R.id.barcodeScanner).barcodeView, "RECEIPT-12345")
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).resultCode)
        answer(started, scanner)
        assertEquals("RECEIPT-12345", home.page.reply("q1").getAsJsonObject("result").get("code").asString)
    }

    @Test
    fun deniedCameraOrBackCancelsWithItsCode() {
        // No permission is granted in this test, so the scanner requests the camera permission;
        // that request is then answered as denied, using its own request code.
        val (started, scanner) = openScanner("q2")
        val request = shadowOf(scanner).lastRequestedPermission
        scanner.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        Host.runUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Not now", dialog.findViewById<TextView>(R.id.btnCancel).text.toString())
        // Choosing "Not now" in the permission dialog ends the scan, and the page receives
        // CAMERA_PERMISSION_DENIED.
        dialog.findViewById<TextView>(R.id.btnCancel).performClick()
        answer(started, scanner)
        assertEquals("CAMERA_PERMISSION_DENIED", home.page.reply("q2").getAsJsonObject("result").get("errorCode").asString)

        // A second scanner is dismissed with back before any permission answer, which must produce
        // USER_CANCELLED instead.
        val (again, second) = openScanner("q3")
        second.onBackPressedDispatcher.onBackPressed()
        answer(again, second)
        assertEquals("USER_CANCELLED", home.page.reply("q3").getAsJsonObject("result").get("errorCode").asString)
    }
}
