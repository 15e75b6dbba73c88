package com.torvedor.enterprise.android.hcoinsapp.host

import android.content.Intent
import com.torvedor.enterprise.android.hcoinsapp.R
import com.torvedor.enterprise.android.hcoinsapp.ui.home.HomeActivity
import com.torvedor.enterprise.android.hcoinsapp.ui.webhome.HomeWebViewFragment
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

/** HomeActivity started as the splash starts it, with its web page played by [page]. */
class HomeScreen private constructor(val controller: ActivityController<HomeActivity>) {
    constructor(intent: Intent = Intent()) : this(launch(intent))

    companion object {
        private fun launch(intent: Intent): ActivityController<HomeActivity> {
            // The value is read only so that StandIns is initialised before the activity starts.
            StandIns.api
            // The network is up at each launch, whatever an earlier test left.
            Host.setNetworkUp(true)
            return Host.launchController(HomeActivity::class.java,
                intent.setClass(RuntimeEnvironment.getApplication(), HomeActivity::class.java))
        }

        /** The system recreates the screen (its state saved and restored), as after a settings change. */
        fun recreate(screen: HomeScreen) = HomeScreen(screen.controller.recreate())
    }

    val activity: HomeActivity = controller.get()
    /**
     * The cast fails if the fragment in vFragmentHome is of another type.
     */
    val fragment = activity.supportFragmentManager.findFragmentById(R.id.vFragmentHome) as HomeWebViewFragment
    /**
     * Each screen starts with its page already loaded.
     */
    val page = WebPage(fragment).also { it.finishLoading() }
}
