/*
 * Gives fragments a create-then-setup lifecycle and one-shot handling of activity and permission
 * results, in the same way as BaseActivity. createView supplies the view in onCreateView, and
 * setupView runs in onActivityCreated. BaseActivity.customOnBackPressed asks each attached
 * instance through onBackPressed.
 */
package com.torvedor.core

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.torvedor.core.utils.Logger
import kotlin.reflect.KClass

abstract class BaseFragment : Fragment(), LoggableItem {

  override var _logger: Logger? = null

  /**
   * This is null when the fragment is detached or its host is not a BaseActivity. In that case the
   * KClass start does nothing.
   */
  val baseActivity: BaseActivity?
    get() = activity as? BaseActivity

  protected var activityResultCallback: ActivityResultCallback? = null
  protected var onRequestPermissionsResultListener: OnRequestPermissionsResultListener? = null

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    super.onCreateView(inflater, container, savedInstanceState)
    return createView(inflater, container, savedInstanceState)
  }

  abstract fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    setupView(savedInstanceState)
  }

  abstract fun setupView(savedInstanceState: Bundle?)

  protected fun <A : Activity> startActivityForResult(
    kClass: KClass<A>,
    requestCode: Int = BaseActivity.REQUEST_CODE_FOR_RESULT,
    resultCallback: ActivityResultCallback
  ) {
    baseActivity?.apply {
      val intent = Intent(this, kClass.java)
      // The call is qualified so the fragment's overload runs and stores the callback on the
      // fragment rather than on the activity.
      this@BaseFragment.startActivityForResult(intent, requestCode, resultCallback)
    }
  }

  protected fun startActivityForResult(
    intent: Intent,
    requestCode: Int = BaseActivity.REQUEST_CODE_FOR_RESULT,
    resultCallback: ActivityResultCallback
  ) {
    activityResultCallback = resultCallback
    startActivityForResult(intent, requestCode)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Without a BaseActivity host, the callback is not invoked and the result goes to super.
    activityResultCallback?.apply {
      baseActivity?.apply {
        if (onActivityResult(this@apply, requestCode, resultCode, data)) {
          activityResultCallback = null
          return
        }
      }
    }
    super.onActivityResult(requestCode, resultCode, data)
  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray
  ) {
    // Unlike BaseActivity, the listener is cleared after any call whatever it returns, and super
    // runs only when no listener is set.
    onRequestPermissionsResultListener
      ?.apply {
        onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResultListener = null
      }
      ?: super.onRequestPermissionsResult(requestCode, permissions, grantResults)
  }

  /**
   * Return true to consume the back press.
   */
  open fun onBackPressed(): Boolean {
    return false
  }
}

/**
 * Does nothing if the fragment is detached, since activity is then null.
 */
fun <B : BaseFragment> B.runOnUiThread(action: B.() -> Unit) {
  activity?.runOnUiThread { action.invoke(this) }
}
