/*
 * Hosts a stack of BaseTabFragment screens in R.id.container, starting with CameraFragment, and
 * hands toolbar looks, toolbar clicks and permission results to whichever fragment is on top. The
 * language comes from the subclass's getLang and is applied in attachBaseContext. Optional "host"
 * and "mall" intent extras are applied in onCreate: the host before super.onCreate, the mall after
 * the first fragment is pushed. pushFragment and popFragments keep the stack and the fragment
 * manager in step, then call updateEnvironment so the toolbar reflects the new top. Back presses
 * pop screens until one remains, then fall through to the default behaviour.
 */
package com.zalvatra.mostown.camera

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.zalvatra.mostown.R
import com.zalvatra.mostown.api.APIManager
import com.zalvatra.mostown.base.BaseTabFragment
import com.zalvatra.mostown.base.BaseToolbarActivity
import com.zalvatra.mostown.extensions.getLocaleObject
import com.zalvatra.mostown.extensions.setLocale
import com.zalvatra.mostown.extensions.setMall
import com.zalvatra.mostown.extensions.wrapInLocale
import java.util.Stack

abstract class CameraActivity : BaseToolbarActivity(){

    /**
     * Every toolbar and permission override reads lastElement, which throws EmptyStackException on
     * an empty stack, so they rely on onCreate having pushed CameraFragment.
     */
    private val fragmentStacks = Stack<BaseTabFragment>()

    override fun getContentRes(): Int = R.layout.camera_activity
    abstract fun getLang(): String
    
    override fun attachBaseContext(newBase: Context) {
        // The language is set on newBase first, and the wrapped context is then built from the
        // locale object newBase reports afterwards.
        newBase.setLocale(getLang())
        super.attachBaseContext(newBase.wrapInLocale(newBase.getLocaleObject()))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Applied before super.onCreate, so the base class's setup already sees the chosen API
        // host.
        intent.getStringExtra("host")?.let { APIManager.setHost(it) }
        // Set before super.onCreate so the base class reads it during its own onCreate.
        delaySetup = true
        super.onCreate(savedInstanceState)
        pushFragment(CameraFragment())
        intent.getStringExtra("mall")?.let { setMall(it) }
    }
    
    fun pushFragment(fragment: BaseTabFragment) {
        fragmentStacks.push(fragment)
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
            .replace(R.id.container, fragment)
            .commit()
        updateEnvironment()
    }
    
    fun popFragments() {
        if (fragmentStacks.size > 1) {
            // Index size - 2 is the fragment just below the top; with three entries it is index 1,
            // which becomes the new top after the pop.
            val fragment = fragmentStacks.elementAt(fragmentStacks.size - 2)
            fragment.view?.let { view ->
                view.alpha = 0f
                view.visibility = View.VISIBLE
                // Clears any listener left on the view's reused animator before the 200 ms fade
                // from 0 to 1.
                view.animate().setListener(null)
                view.animate().alpha(1f).setDuration(200).start()
            }
            
            fragmentStacks.pop()
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
                .replace(R.id.container, fragment)
                .commit()
            updateEnvironment()
        }
        else {
            // With one fragment or none this goes to onBackPressed, which takes its super branch,
            // so the two methods cannot call each other in a loop.
            onBackPressed()
        }
    }
    
    override fun onBackPressed() {
        if (fragmentStacks.size > 1) {
            popFragments()
        }
        else {
            super.onBackPressed()
        }
    }

    override fun hasToolbarShadow(): Boolean {
        return fragmentStacks.lastElement().hasToolbarShadow()
    }

    override fun leftButtonClick() {
        fragmentStacks.lastElement().onLeftButtonClick()
    }

    override fun rightButtonRes(): Int {
        return fragmentStacks.lastElement().rightButtonRes()
    }

    override fun rightButtonClick() {
        fragmentStacks.lastElement().onRightButtonClick()
    }

    override fun toolbarTitle(): String? {
        return when {
            // A title string wins over a resource id, and an id of 0 means the fragment has no
            // title resource.
            fragmentStacks.lastElement().toolbarTitleString() != null -> fragmentStacks.lastElement().toolbarTitleString()
            fragmentStacks.lastElement().toolBarTitleRes() != 0       -> getString(fragmentStacks.lastElement().toolBarTitleRes())
            else -> null
        }
    }

    override fun getToolbarCenterView(context: Context, container: ViewGroup): View? {
        return fragmentStacks.lastElement().toolbarCenterView(context, container)
    }

    override fun backgroundDrawable(): Int {
        return fragmentStacks.lastElement().backgroundDrawable()
    }

    override fun onStoragePermissionResult(granted: Boolean) {
        fragmentStacks.lastElement().onStoragePermissionResult(granted)
    }

    override fun onCameraPermissionResult(granted: Boolean) {
        fragmentStacks.lastElement().onCameraPermissionResult(granted)
    }

    override fun onLocationPermissionResult(granted: Boolean) {
        fragmentStacks.lastElement().onLocationPermissionResult(granted)
    }
}
