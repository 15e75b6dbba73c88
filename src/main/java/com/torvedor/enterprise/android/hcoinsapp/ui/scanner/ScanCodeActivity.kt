/*
 * Hosts a full-screen continuous barcode scanner and returns the first decoded text to the caller
 * through the activity result. initRenderers connects the scanner view to a CaptureManager. The
 * lifecycle overrides then resume, pause, destroy and save that manager. The camera starts only
 * from onResume or from the permission callback, and only once the camera permission is held. A
 * denied request shows a non-cancelable settings dialog. Each finish call sets RESULT_OK with the
 * scanned text, or RESULT_CANCELED, before it runs.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.scanner

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.WindowInsetsController
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.torvedor.enterprise.android.hcoinsapp.databinding.ActivityScanCodeBinding
import com.torvedor.enterprise.android.hcoinsapp.ext.orFalse
import com.torvedor.enterprise.android.hcoinsapp.ext.openAppSettings
import com.torvedor.enterprise.android.hcoinsapp.ext.observeWithLaunch
import com.torvedor.enterprise.android.hcoinsapp.ui.base.view.BaseActivity
import com.torvedor.enterprise.android.hcoinsapp.ui.dialog.GeneralDialog
import com.torvedor.enterprise.android.hcoinsapp.util.ScreenUtils
import com.torvedor.enterprise.android.hcoinsapp.util.language.Language
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.ScanOptions

class ScanCodeActivity : BaseActivity<ActivityScanCodeBinding, ScanCodeViewModel>() {

    override val viewModel: ScanCodeViewModel by viewModels()

    /**
     * Created in initRenderers; until then the safe calls make the lifecycle hooks do nothing.
     */
    private var captureManager: CaptureManager? = null

    /**
     * Cached so repeated denials reuse one dialog. onResume clears it once access is granted, so a
     * later denial builds a new one.
     */
    private var permissionDialog: GeneralDialog? = null


    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity is started.
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            // Starts the preview as soon as access is granted instead of waiting for the next
            // onResume.
            captureManager?.onResume()
        } else {
            showCameraPermissionSettingDialog()
        }
    }

    override fun initRenderers(binding: ActivityScanCodeBinding) {

        val navBarHeight = ScreenUtils.getNavigationBarHeight(this)
        val statusBarHeight = ScreenUtils.getStatusBarHeight(this)
        // Pads the root by the system bar heights so the title and back button stay clear of both
        // bars.
        binding.root.setPadding(0, statusBarHeight, 0, navBarHeight)

        captureManager = CaptureManager(this, binding.barcodeScanner).apply {
            // The activity shows its own settings dialog instead of the library's one.
            setShowMissingCameraPermissionDialog(false)
        }
        binding.barcodeScanner.setStatusText("")                      // 移除掃描狀態文字
        binding.barcodeScanner.viewFinder.visibility = View.GONE      // 移除掃描時外框

        binding.vTitle.text = Language.get("coinreg_scanreceipt_camera_title")

        // 設定QR碼掃描
        val options = ScanOptions().apply {
            setPrompt("")
            setBarcodeImageEnabled(false)
        }
        // The scan intent only carries the options into the view; no other activity is launched.
        binding.barcodeScanner.initializeFromIntent(options.createScanIntent(this))
        // Continuous decoding calls barcodeCallback for each decoded code.
        binding.barcodeScanner.decodeContinuous(barcodeCallback)

        binding.btnBack.setOnClickListener {
            setResult(Activity.RESULT_CANCELED, intent)
            finish()
        }

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Unlike the back button, this returns a new Intent holding a copy of the launch
                // extras, not the launch intent itself.
                val returnIntent = Intent().apply {
                    putExtras(intent)
                }
                setResult(Activity.RESULT_CANCELED, returnIntent)
                finish()
            }
        })

        // When access is already granted, onResume starts the camera instead.
        if(!checkPermissionsGranted()) {
            requestPermissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    override fun observeStateOrEvent(viewModel: ScanCodeViewModel) {
        viewModel.state.observeWithLaunch(this) {

        }
        viewModel.effect.observeWithLaunch(this) {

        }
    }

    /**
     * Clearing the light-status-bar flag makes the status bar icons light over the camera view.
     */
    override fun setLightStatusBar() {
        window.insetsController?.setSystemBarsAppearance(
            0,
            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
        )
    }

    /**
     * Pausing first stops further decodes while finish takes effect, so only the first result is
     * returned. The text goes back under QR_CODE_SCAN_RESULT in the launch intent, alongside the
     * caller's own extras.
     */
    private val barcodeCallback = BarcodeCallback { result ->
        binding.barcodeScanner.pause()
        intent?.putExtra("QR_CODE_SCAN_RESULT", result.text)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun checkPermissionsGranted(): Boolean =
        ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED

    override fun onResume() {
        super.onResume()
        // Also dismisses the settings dialog when the user granted access in system settings and
        // came back.
        if (checkPermissionsGranted()) {
            permissionDialog?.dismiss()
            permissionDialog = null
            captureManager?.onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        captureManager?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        captureManager?.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        captureManager?.onSaveInstanceState(outState)
    }

    private fun showCameraPermissionSettingDialog() {
        if (permissionDialog == null) {
            // Confirm opens app settings and keeps the activity alive for the onResume check.
            // Cancel reports ERROR_CODE CAMERA_PERMISSION_DENIED with RESULT_CANCELED.
            permissionDialog = GeneralDialog.getInstance(
                this,
                Language.get("coinreg_scanreceipt_enableaccess_title"),
                Language.get("coinreg_scanreceipt_enableaccess_desc"),
                Language.get("coinreg_scanreceipt_enableaccess_setting_cta"),
                Language.get("coinreg_scanreceipt_enableaccess_notnow_cta"),
                isCancelableDialog = false,
                lifecycleOwner = this,
                onConfirm = {
                    openAppSettings()
                },
                onCancel = {
                    it.dismiss()
                    intent.putExtra("ERROR_CODE", "CAMERA_PERMISSION_DENIED")
                    setResult(Activity.RESULT_CANCELED, intent)
                    finish()
                }
            )
        }
        // Avoids showing the same dialog twice if access is denied again while it is open.
        if (permissionDialog?.isShowing.orFalse().not()) {
            permissionDialog?.show()
        }
    }
}
