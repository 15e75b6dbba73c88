/*
 * Runs a full-screen continuous QR scanner that, depending on the extras of the launching intent,
 * either sends a scanned code to the server to unlock a sticker or photo frame, or opens a scanned
 * web address in the in-app browser. onCreate copies the extras into sticker or photoFrame and
 * registers the decode callback. Each new scan is stored in lastScanResult, which both unlock
 * requests send and launchInAppBrowser reads. Decoding runs between onResume and onPause, and only
 * once camera permission is held. Clearing lastScanResult after a failed unlock lets the same code
 * be scanned again.
 */
package com.zalvatra.mostown

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.provider.Settings
import android.widget.ImageView
import com.google.zxing.ResultPoint
import com.zalvatra.mostown.api.APIManager
import com.zalvatra.mostown.api.APIResponseObserver
import com.zalvatra.mostown.base.BaseActivity
import com.zalvatra.mostown.base.BaseAlertDialog
import com.zalvatra.mostown.camera.StickerOrFrame
import com.zalvatra.mostown.extensions.isCameraGranted
import com.zalvatra.mostown.extensions.isInside
import com.zalvatra.mostown.extensions.setInvisible
import com.zalvatra.mostown.extensions.showLocationRequest
import com.zalvatra.mostown.extensions.toAlertDialog
import com.zalvatra.mostown.location.LatLong
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView

class QRCodeScannerActivity : BaseActivity() {
    private lateinit var cameraView                 : BarcodeView
    private lateinit var ivBack                     : ImageView
    private lateinit var ivClose                    : ImageView
    private lateinit var ivCaptureFrame             : ImageView

    /**
     * Set only from the "sticker" extra; when non-null, a scan goes to unlockSticker, and on
     * success this object is handed back to the caller.
     */
    var sticker                     : StickerOrFrame?   = null
    var photoFrame                  : StickerOrFrame?   = null
    /**
     * Text of the most recent distinct scan. The decode callback ignores a result equal to it, so
     * a code held steadily in front of the camera fires only once. Clearing it lets that same code
     * trigger again.
     */
    var lastScanResult              : String            = ""

    override fun getLayoutRes(): Int = R.layout.activity_home_scanner

    override fun onCreate(savedInstanceState: Bundle?) {
        isFullScreen = true
        isStatusBarTextDark = false
        super.onCreate(savedInstanceState)

        cameraView      = findViewById(R.id.scanner_camera_view)
        ivCaptureFrame  = findViewById(R.id.iv_scanner_frame)
        ivClose         = findViewById(R.id.iv_close)
        ivBack          = findViewById(R.id.iv_back)

        // extract the sticker or photo frame to unlock, and pick the navigation button
        if (intent != null && intent.hasExtra("sticker")) {
            // The cast with as throws if the extra is not a StickerOrFrame. Because the branches
            // are checked in order, a sticker extra wins over a photo_frame extra when both are
            // present.
            sticker = intent.getSerializableExtra("sticker") as StickerOrFrame

            ivClose.setInvisible(true)
            ivBack.setInvisible(false)
        }
        else if (intent != null && intent.hasExtra("photo_frame")) {
            photoFrame = intent.getSerializableExtra("photo_frame") as StickerOrFrame

            ivClose.setInvisible(true)
            ivBack.setInvisible(false)
        }
        else if (intent != null && intent.hasExtra("club_coupon_detail")) {
            ivClose.setInvisible(true)
            ivBack.setInvisible(false)
        }
        else {
            // With none of the known extras the close button is shown instead of the back button,
            // though both simply finish.
            ivClose.setInvisible(false)
            ivBack.setInvisible(true)
        }

        // Continuous decoding keeps delivering results for as long as the view is resumed, so
        // duplicate suppression depends on lastScanResult.
        cameraView.decodeContinuous(object: BarcodeCallback {
            override fun barcodeResult(result: BarcodeResult) {
                // only act on a result that differs from the last scanned one
                if (result.text != null && result.text != lastScanResult) {
                    lastScanResult = result.text

                    // Both branches call startUnlockFlow, which checks the two fields again
                    // itself. A plain scan with neither field set goes to launchInAppBrowser.
                    if (sticker != null)
                        startUnlockFlow()
                    else if (photoFrame != null)
                        startUnlockFlow()
                    else
                        launchInAppBrowser()
                }
            }

            // Intermediate result points are not used.
            override fun possibleResultPoints(resultPoints: List<ResultPoint>) {}
        })

        ivClose.setOnClickListener {
            finish()
        }

        ivBack.setOnClickListener {
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()

        // Without permission the camera is not resumed. The answer arrives in
        // onCameraPermissionResult, which resumes the view or closes the screen.
        if (isCameraGranted())
            cameraView.resume()
        else
            askForCameraPermission()
    }

    override fun onPause() {
        super.onPause()
        cameraView.pause()
    }

    override fun onCameraPermissionResult(granted: Boolean) {
        // The scanner cannot work without the camera, so a denial closes the activity.
        if (granted) {
            cameraView.resume()
        }
        else
            finish()
    }

    override fun onLocationPermissionResult(granted: Boolean) {
        // A denial closes the scanner; a grant goes on to checkLocationStuffs.
        if (!granted)
            finish()
        else
            checkLocationStuffs()
    }

    private fun checkLocationStuffs() {
    }

    private fun askToTurnOnLocation() {
        showLocationRequest(
                DialogInterface.OnClickListener { _, _ ->
                    isRequestingUserToTurnOnLocation = true
                    startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                },
                DialogInterface.OnClickListener { _, _ ->
                    finish()
                }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes are passed on to the base class unchanged.
        if (requestCode == 2001) {
            // if not confirmed, we close the activity
            if (resultCode != RESULT_OK)
                finish()
        }
        else
            super.onActivityResult(requestCode, resultCode, data)
    }

    private fun launchInAppBrowser() {
        // Only http or https text leads anywhere. Any other text, such as a plain word, is
        // ignored, and because lastScanResult keeps it, that same code will not fire again until a
        // different code has been scanned.
        if (lastScanResult.startsWith("http://") || lastScanResult.startsWith("https://")) {
            val intent = Intent(this, InAppBrowserActivity::class.java)
            intent.putExtra("url", lastScanResult)
            startActivity(intent)
            // Finishing after the launch means going back from the browser skips past the scanner.
            finish()
        }
    }

    private fun startUnlockFlow() {
        // The two checks are independent, but onCreate sets at most one of these fields, so at
        // most one unlock request runs per scan.
        if (sticker != null)
            unlockSticker()

        if (photoFrame != null)
            unlockPhotoFrame()
    }

    private fun showGetLocationFailedDialog() {
        // Dismissing this dialog closes the scanner instead of letting the user retry.
        BaseAlertDialog.Builder(this, getString(R.string.camera_unlock_location_failed))
                .setDismissAction {
                    finish()
                }
                .cancelExecuteDismiss()
                .build()
                .show()
    }

    private fun showNotInPlazaDialog() {
        BaseAlertDialog.Builder(this, getString(R.string.camera_unlock_location_outside))
                .setDismissAction {
                    // Clearing the last scan re-arms the callback, so the user can scan the same
                    // code again from a different spot.
                    lastScanResult = ""
                }
                .cancelExecuteDismiss()
                .build()
                .show()
    }

    private fun isLocationWithinPlaza(location: Location?): Boolean {
        // A missing fix counts as outside.
        if (location == null)
            return false

        val latLong = LatLong(location.latitude, location.longitude)
        // the wave area is checked, but its result does not count
        latLong.isInside(Configuration.THE_WAVE_COORDINATE_NORTH,
                Configuration.THE_WAVE_COORDINATE_EAST,
                Configuration.THE_WAVE_COORDINATE_SOUTH,
                Configuration.THE_WAVE_COORDINATE_WEST)
        // True if the point lies in any of the five plaza boxes. The checks short-circuit, so a
        // point inside plaza 1 never tests the others.
        return latLong.isInside(Configuration.PLAZA_1_COORDINATE_NORTH,
                Configuration.PLAZA_1_COORDINATE_EAST,
                Configuration.PLAZA_1_COORDINATE_SOUTH,
                Configuration.PLAZA_1_COORDINATE_WEST) ||
        latLong.isInside(Configuration.PLAZA_2_COORDINATE_NORTH,
                Configuration.PLAZA_2_COORDINATE_EAST,
                Configuration.PLAZA_2_COORDINATE_SOUTH,
                Configuration.PLAZA_2_COORDINATE_WEST) ||
        latLong.isInside(Configuration.PLAZA_3_COORDINATE_NORTH,
            Configuration.PLAZA_3_COORDINATE_EAST,
            Configuration.PLAZA_3_COORDINATE_SOUTH,
            Configuration.PLAZA_3_COORDINATE_WEST) ||
        latLong.isInside(Configuration.PLAZA_4_COORDINATE_NORTH,
            Configuration.PLAZA_4_COORDINATE_EAST,
            Configuration.PLAZA_4_COORDINATE_SOUTH,
            Configuration.PLAZA_4_COORDINATE_WEST) ||
        latLong.isInside(Configuration.PLAZA_5_COORDINATE_NORTH,
            Configuration.PLAZA_5_COORDINATE_EAST,
            Configuration.PLAZA_5_COORDINATE_SOUTH,
            Configuration.PLAZA_5_COORDINATE_WEST)
    }

    private fun unlockSticker() {
        // A sticker without an id returns quietly. lastScanResult stays set, so rescanning the
        // same code does nothing.
        val stickerId = sticker!!.stickerId ?: return
        // retry calls this again; the result shows success or failure
        APIManager.unlockSticker(this, stickerId, lastScanResult)
                .subscribe(APIResponseObserver<Boolean>(this, null, true,
                        { unlockSticker() },
                        { successful ->
                            if (successful) {
                                // On success the dismiss action returns the sticker under the
                                // "sticker" key with RESULT_OK and closes, so the caller can tell
                                // what was unlocked.
                                showDialogOnlyWhenResumed(
                                        BaseAlertDialog.Builder(context, getString(R.string.camera_unlock_success))
                                                .cancelExecuteDismiss()
                                                .setDismissAction {
                                                    val intent = Intent()
                                                    intent.putExtra("sticker", sticker)
                                                    setResult(Activity.RESULT_OK, intent)
                                                    finish()
                                                }
                                                .build())
                            }
                            else {
                                showDialogOnlyWhenResumed(getString(R.string.camera_unlock_failed).toAlertDialog(context))
                                // Clearing the last scan after a refusal means scanning the same
                                // code again sends a new request.
                                lastScanResult = ""
                            }
                        }))
    }

    private fun unlockPhotoFrame() {
        // Mirrors unlockSticker for photo frames. A missing id returns without a request, and the
        // scanned code stays blocked from re-triggering.
        val photoFrameId = photoFrame!!.photoFrameId ?: return
        // retry calls this again; the result shows success or failure
        APIManager.unlockPhotoFrame(this, photoFrameId, lastScanResult)
                .subscribe(APIResponseObserver<Boolean>(this, null, true,
                        { unlockPhotoFrame() },
                        { successful ->
                            if (successful) {
                                showDialogOnlyWhenResumed(
                                        BaseAlertDialog.Builder(context, getString(R.string.camera_unlock_success))
                                                .cancelExecuteDismiss()
                                                .setDismissAction {
                                                    val intent = Intent()
                                                    // The caller receives the frame under the same
                                                    // "photo_frame" key that it used to launch this
                                                    // screen.
                                                    intent.putExtra("photo_frame", photoFrame)
                                                    setResult(Activity.RESULT_OK, intent)
                                                    finish()
                                                }
                                                .build())
                            }
                            else {
                                showDialogOnlyWhenResumed(getString(R.string.camera_unlock_failed).toAlertDialog(context))
                                // As with stickers, a failed unlock re-arms the same code for
                                // another attempt.
                                lastScanResult = ""
                            }
                        }))
    }
}
