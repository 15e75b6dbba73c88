/*
 * Base activity that styles the window and status bar from subclass flags, inflates the subclass
 * layout, and applies a stored locale to its context. It listens for a local language-change
 * broadcast and recreates itself, so that the locale is applied again through attachBaseContext.
 * Dialogs requested while the activity is paused are queued and shown on the next onResume. Rx
 * subscriptions handed to it are disposed in onDestroy. Permission requests go out with fixed
 * request codes, and their results are routed to per-permission hooks that subclasses override.
 */
package com.zalvatra.mostown.base

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zalvatra.mostown.Constants
import com.zalvatra.mostown.R
import com.zalvatra.mostown.extensions.checkPermission
import com.zalvatra.mostown.extensions.getLocaleObject
import com.zalvatra.mostown.extensions.logDebug
import com.zalvatra.mostown.extensions.wrapInLocale
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlin.Pair

@SuppressLint("Registered")
abstract class BaseActivity : AppCompatActivity(), BaseSimpleDialogFragment.SimpleDialogCallbacks {
    /**
     * Set false in onResume and true at the very end of onPause, after super.onPause;
     * showDialogOnlyWhenResumed reads it to choose between showing and queueing.
     */
    var isPaused = false
    /**
     * Set at the start of onDestroy, before subscriptions are disposed and the receiver is
     * unregistered.
     */
    var hasDestroyed = false
    var isRequestingUserToTurnOnLocation = false
    private val compositeDisposable = CompositeDisposable()
    private val queuedDialogs = mutableListOf<Pair<DialogFragment, String>>()
    private val queuedAlertDialogs = mutableListOf<AlertDialog>()
    /**
     * These three flags are read only in onCreate, after super.onCreate, so a subclass must set
     * them in its constructor or property initializers for them to take effect.
     */
    protected var isNoStatusBar = false
    protected var isFullScreen = true
    protected var isStatusBarTextDark = true

    val context: Context
        get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isNoStatusBar) {
            // requestWindowFeature must run before any content is set, which is why this whole
            // block comes before setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        } else {
            // With the defaults (isNoStatusBar false, isFullScreen true, isStatusBarTextDark true)
            // on API 23 or higher, the layout extends under the status bar and its icons are drawn
            // dark; on API 21 and 22 the light-status-bar flag does not exist, so the bar is only
            // colored primary.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (isFullScreen) {
                    if (isStatusBarTextDark) {
                        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
                    } else {
                        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
                    }
                } else {
                    window.statusBarColor = ContextCompat.getColor(this, R.color.primary)
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.statusBarColor = ContextCompat.getColor(this, R.color.primary)
            }
        }
        // The view hierarchy exists only after this call, so subclasses can look up views once
        // super.onCreate has returned.
        setContentView(getLayoutRes())
        // The receiver is registered here and unregistered in onDestroy, so the pair spans the
        // whole activity lifetime; any sender must use Constants.BROADCAST_LANGUAGE_CHANGE through
        // LocalBroadcastManager.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            languageChangeBroadcastReceiver, IntentFilter(
                Constants.BROADCAST_LANGUAGE_CHANGE
            )
        )
    }

    override fun onDestroy() {
        hasDestroyed = true
        // A disposed CompositeDisposable disposes anything added later at once, so
        // addToCompositeDisposable calls after this point cancel their subscription immediately.
        compositeDisposable.dispose()
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(languageChangeBroadcastReceiver)
        super.onDestroy()
    }

    override fun attachBaseContext(newBase: Context) {
        // Runs before onCreate, so resources are resolved with the locale from getLocaleObject;
        // recreate() builds a new instance that passes through here again and picks up the current
        // setting.
        super.attachBaseContext(newBase.wrapInLocale(newBase.getLocaleObject()))
    }

    /**
     * Initialized at construction, before onCreate runs, so it is non-null when registered even
     * though it is declared below onCreate.
     */
    private val languageChangeBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            recreate()
        }
    }

    //region UI Helpers
    protected abstract fun getLayoutRes(): Int
    //endregion

    //region Lifecycle
    override fun onResume() {
        super.onResume()
        isPaused = false
        // Dialogs queued while paused are shown once the activity resumes and leave the queues, so
        // the next onPause does not dismiss them.
        queuedDialogs.forEach {
            // Runs after super.onResume, when the fragment manager's state is no longer saved, so
            // show can commit without state loss.
            it.first.show(supportFragmentManager, it.second)
        }
        queuedDialogs.clear()
        queuedAlertDialogs.forEach {
            it.show()
        }
        queuedAlertDialogs.clear()
    }

    override fun onPause() {
        queuedDialogs.forEach {
            try {
                it.first.dismiss()
            } catch (e: Exception) {
                e.logDebug()
            }
        }
        queuedDialogs.clear()
        queuedAlertDialogs.forEach {
            try {
                it.dismiss()
            } catch (e: Exception) {
                e.logDebug()
            }
        }
        queuedAlertDialogs.clear()
        super.onPause()
        isPaused = true
    }

    /**
     * Ties a subscription to this activity's lifetime: it is disposed together with the rest in
     * onDestroy.
     */
    fun addToCompositeDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }
    //endregion

    fun toggleBrightness(brighten: Boolean) {

    }

    //region Permissions
    fun askForCameraPermission() {
        // The request codes must match the cases in onRequestPermissionsResult.
        checkPermission(this, Manifest.permission.CAMERA, Constants.CAMERA_PERMISSION_CODE)
    }

    fun askForStoragePermission() {
        checkPermission(
            this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Constants.STORAGE_PERMISSION_CODE
        )
    }

    fun askForLocationPermission() {
        checkPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Constants.LOCATION_PERMISSION_CODE
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // A cancelled request can arrive with an empty grantResults, which counts as not granted;
        // only the first entry is checked. Codes other than the three below are passed on to the
        // superclass.
        when (requestCode) {
            Constants.CAMERA_PERMISSION_CODE ->
                onCameraPermissionResult(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            Constants.STORAGE_PERMISSION_CODE ->
                onStoragePermissionResult(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            Constants.LOCATION_PERMISSION_CODE ->
                onLocationPermissionResult(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            else ->
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Hooks called with the grant outcome; they default to no-ops, so a subclass that asks for a
     * permission overrides the matching one.
     */
    protected open fun onCameraPermissionResult(granted: Boolean) {}

    protected open fun onStoragePermissionResult(granted: Boolean) {}

    protected open fun onLocationPermissionResult(granted: Boolean) {}
    //endregion

    //region Simple Dialog Callbacks
    override fun onDismissDialog(dialogID: Int) {
    }

    override fun onDialogNegativeButtonClick(dialogID: Int) {
    }

    override fun onDialogPositiveButtonClick(dialogID: Int) {
        when (dialogID) {
            // Open the app's page on the Play Store
            2999 -> {
                val appPackageName = packageName // getPackageName() from Context or Activity object
                // Tries the store app first; if no activity handles the market scheme,
                // startActivity throws ActivityNotFoundException and the web page is opened
                // instead.
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=$appPackageName")
                        )
                    )
                } catch (anfe: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                        )
                    )
                }
            }
        }
    }
    //endregion

    //region Shadowed Alert dialogs
    /**
    Shows the dialog right away, or queues it until the activity is resumed if it is paused.
     */
    fun showDialogOnlyWhenResumed(dialogFragment: DialogFragment, tag: String) {
        // Queued entries keep their order and are not checked for duplicates; onResume shows them
        // in the order they were added.
        if (isPaused) {
            queuedDialogs.add(Pair(dialogFragment, tag))
        } else {
            dialogFragment.show(supportFragmentManager, tag)
        }
    }

    fun showDialogOnlyWhenResumed(alertDialog: AlertDialog) {
        if (isPaused) {
            queuedAlertDialogs.add(alertDialog)
        } else {
            alertDialog.show()
        }
    }
    //endregion
}
