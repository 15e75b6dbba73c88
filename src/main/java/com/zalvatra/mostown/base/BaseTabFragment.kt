/*
 * Forms the base for tab screens: subclasses override hooks that describe the toolbar (title,
 * buttons, colors, shadow, center view) and the background, and that react to button clicks, tab
 * reselect or deselect, back presses and permission results. Navigation goes through a
 * CameraActivity host and toolbar refresh through a BaseToolbarActivity host, and both do nothing
 * under any other activity.
 */
package com.zalvatra.mostown.base

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.zalvatra.mostown.R
import com.zalvatra.mostown.camera.CameraActivity

abstract class BaseTabFragment : BaseFragment() {
    override fun duringCreateView(rootView: View, savedInstanceState: Bundle?) {
    }

    @StringRes
    abstract fun toolBarTitleRes(): Int

    open fun toolbarTitleString(): String? {
        return null
    }

    @DrawableRes
    open fun leftButtonRes(): Int {
        return R.drawable.btn_back
    }

    @DrawableRes
    open fun rightButtonRes(): Int {
        // Returns 0, which is not a valid resource id, so by default no right button drawable is
        // given.
        return 0
    }

    open fun rightButtonText(context: Context): String? {
        return null
    }

    @ColorRes
    open fun toolbarBackgroundColor(): Int {
        return android.R.color.white
    }

    @DrawableRes
    open fun backgroundDrawable(): Int {
        return R.drawable.main_bg_grey
    }

    open fun hasToolbarShadow(): Boolean {
        return false
    }

    /**
     * By default the back-style left button pops fragments through the host.
     */
    open fun onLeftButtonClick() {
        popThisFragment()
    }

    open fun onRightButtonClick() {
    }

    open fun onReselect() {
    }

    open fun onDeselect() {
    }

    /**
     * Returns false by default.
     */
    open fun onBackPressed(): Boolean {
        return false
    }

    open fun toolbarCenterView(context: Context, container: ViewGroup): View? {
        return null
    }

    fun popThisFragment() {
        (activity as? CameraActivity)?.popFragments()
    }

    /**
     * Passes only the fragment to CameraActivity.pushFragment.
     */
    fun pushFragment(fragment: BaseTabFragment, popBackStack: Boolean, shouldAdd: Boolean, allowStateLoss: Boolean = false) {
        (activity as? CameraActivity)?.pushFragment(fragment)
    }

    /**
     * Asks a BaseToolbarActivity host to run updateEnvironment.
     */
    fun updateToolbar() {
        (activity as? BaseToolbarActivity)?.updateEnvironment()
    }



    open fun onLocationPermissionResult(granted: Boolean) {
        // no-op
    }

    open fun onCameraPermissionResult(granted: Boolean) {
        // no-op
    }

    open fun onStoragePermissionResult(granted: Boolean) {
        //no-op
    }
}
