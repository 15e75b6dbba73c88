package com.torvedor.enterprise.android.hcoinsapp.host

import android.content.Intent
import com.torvedor.enterprise.android.hcoinsapp.R
import com.torvedor.enterprise.android.hcoinsapp.ui.home.HomeActivity
import com.torvedor.enterprise.android.hcoinsapp.ui.webhome.HomeWebViewFragment
import org.robolectric.RuntimeEnvironment

/** HomeActivity started as the splash starts it, with its web page played by [page]. */
class HomeScreen(intent: Intent = Intent()) {
    init {
        StandIns.api
        Host.setNetworkUp(true)
    }

    val controller = Host.launchController(HomeActivity::class.java,
        intent.setClass(RuntimeEnvironment.getApplication(), HomeActivity::class.java))
    val activity: HomeActivity = controller.get()
    val fragment = activity.supportFragmentManager.findFragmentById(R.id.vFragmentHome) as HomeWebViewFragment
    val page = WebPage(fragment).also { it.finishLoading() }
}
