/*
 * Provides a base activity that inflates subclass content into a shared layout with a loading
 * overlay. It sends activity and permission results to one-shot callbacks and applies a global
 * locale list to each activity's context. onCreate calls createView and then
 * setupFragmentContainer, and setupView runs later in onPostCreate. Animated starts store the
 * AnimationOption in the intent so that finish can play the reverse pair.
 */
package com.torvedor.core

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.torvedor.core.helpers.PermissionHelper
import com.torvedor.core.utils.Logger
import java.util.Locale
import kotlin.reflect.KClass

abstract class BaseActivity : AppCompatActivity(), LoggableItem {

  companion object {

    var sCurrentLocale = Locale.getDefault()
    /**
     * This list is shared by all activities. attachBaseContext reads it, so a change only affects
     * activities attached afterwards.
     */
    var sCurrentLocaleList = listOf(Locale.getDefault())

    const val KEY_ANIMATION_OPTION = "KEY_ANIMATION_OPTION"

    const val REQUEST_CODE_FOR_RESULT = 1001
    const val REQUEST_CODE_GRANT_PERMISSION = 1
  }

  override var _logger: Logger? = null

  /**
   * Container for fragments, provided by setupFragmentContainer.
   */
  protected lateinit var fragmentContainer: ViewGroup

  /**
   * Used by startActivityForResult & onActivityResult. Delivers onActivityResult to
   * callback, if it exists, rather than specified target object.
   */
  private var mActivityResultCallback: ActivityResultCallback? = null

  /**
   * This listener is kept until it reports that it handled a result, and is then cleared in
   * onRequestPermissionsResult.
   */
  var onRequestPermissionsResultListener: OnRequestPermissionsResultListener? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // activity_base provides vgActivityContent and the vLoadingOverlay that showLoading and
    // hideLoading toggle.
    setContentView(R.layout.activity_base)
    val inflater = layoutInflater
    val rootView =
      createView(inflater, findViewById<FrameLayout>(R.id.vgActivityContent), savedInstanceState)
    findViewById<FrameLayout>(R.id.vgActivityContent).addView(rootView)

    // This runs after the content view is added, so the subclass can look up views inside its own
    // layout.
    fragmentContainer = setupFragmentContainer()
  }

  override fun onPostCreate(savedInstanceState: Bundle?) {
    super.onPostCreate(savedInstanceState)
    // Because setupView runs here, after onCreate and state restoration, fragmentContainer is
    // already assigned.
    setupView(savedInstanceState)
  }

  protected abstract fun createView(
    inflater: LayoutInflater,
    container: ViewGroup,
    savedInstanceState: Bundle?
  ): View

  protected abstract fun setupFragmentContainer(): ViewGroup

  protected abstract fun setupView(savedInstanceState: Bundle?)

  protected fun <A : Activity> startActivityForResult(
    kClass: KClass<A>,
    requestCode: Int = REQUEST_CODE_FOR_RESULT,
    resultCallback: ActivityResultCallback
  ) {
    val intent = Intent(this, kClass.java)
    startActivityForResult(intent, requestCode, resultCallback)
  }

  protected fun startActivityForResult(
    intent: Intent,
    requestCode: Int = REQUEST_CODE_FOR_RESULT,
    resultCallback: ActivityResultCallback
  ) {
    // Only one callback is stored, so a second call made before the result arrives replaces the
    // first.
    mActivityResultCallback = resultCallback
    startActivityForResult(intent, requestCode)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    mActivityResultCallback?.apply {
      // If the callback returns true, it is dropped and super is skipped. If it returns false, it
      // stays registered for later results.
      if (onActivityResult(this@BaseActivity, requestCode, resultCode, data)) {
        mActivityResultCallback = null
        return
      }
    }
    super.onActivityResult(requestCode, resultCode, data)
  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray
  ) {
    // The same one-shot rule applies: the listener is cleared only when it returns true, and
    // otherwise the result falls through to super.
    onRequestPermissionsResultListener
      ?.takeIf { it.onRequestPermissionsResult(requestCode, permissions, grantResults) }
      ?.let {
        onRequestPermissionsResultListener = null
        return
      }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
  }

  open fun showLoading() {
    runOnUiThread {
      findViewById<View>(R.id.vLoadingOverlay).visibility = View.VISIBLE
    }
  }

  open fun hideLoading() {
    runOnUiThread {
      findViewById<View>(R.id.vLoadingOverlay).visibility = View.GONE
    }
  }

  // Applies the current locale list to the base context
  override fun attachBaseContext(newBase: Context?) {
    var ctx = newBase
    if (newBase != null) {
      val res = newBase.resources
      val config = res.configuration
      config.setLocales(LocalizationManager.constructLocaleList(sCurrentLocaleList.toTypedArray()))
      // The configured context replaces newBase; a null newBase is passed on unchanged.
      ctx = newBase.createConfigurationContext(config)
    }
    super.attachBaseContext(ctx)
  }

  override fun onBackPressed() {
    if (!customOnBackPressed()) {
      super.onBackPressed()
    }
  }

  protected open fun customOnBackPressed(): Boolean {
    // any stops at the first fragment that returns true, so later fragments never see that back
    // press.
    return supportFragmentManager.fragments.filterIsInstance<BaseFragment>().any { it.onBackPressed() }
  }

  fun startActivityByAnimation(intent: Intent, animation: AnimationOption) {
    // The option is stored so that finish in the started activity can play oldEnter and oldExit.
    intent.putExtra(KEY_ANIMATION_OPTION, animation)
    startActivity(intent, ActivityOptions.makeCustomAnimation(this, animation.newEnter, animation.newExit).toBundle())
  }

  fun startActivityForResultByAnimation(intent: Intent, requestCode: Int, animation: AnimationOption) {
    intent.putExtra(KEY_ANIMATION_OPTION, animation)
    startActivityForResult(intent, requestCode, ActivityOptions.makeCustomAnimation(this, animation.newEnter, animation.newExit).toBundle())
  }

  override fun finish() {
    super.finish()

    // This runs after super.finish so the reverse animation overrides the default one. Activities
    // started without an option keep the default animation.
    val animation = intent.getSerializableExtra(KEY_ANIMATION_OPTION) as? AnimationOption
    animation?.let { overridePendingTransition(it.oldEnter, it.oldExit) }
  }
}

/**
 * Delegates to PermissionHelper. onAllGranted and onDenied run with the activity as receiver, and
 * onDenied receives a list of permission strings.
 */
fun <T : BaseActivity> T.requestPermission(
  permissions: Array<String>,
  onAllGranted: T.() -> Unit,
  onDenied: T.(List<String>) -> Unit,
  requestCode: Int = BaseActivity.REQUEST_CODE_GRANT_PERMISSION
) {
  PermissionHelper.requestPermission(this, permissions, onAllGranted, onDenied, requestCode)
}
