/*
 * Checks how SplashActivity routes after start. When online, it finishes and starts HomeActivity,
 * passing any deeplink extra on as intent data together with a KEY_OPEN_DEEPLINK flag. When
 * offline, it keeps showing a network error dialog with a retry button until the network comes
 * back. launch builds a launcher intent, as the system would for the app icon, and adds the
 * deeplink extra only when one is given.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.splash

import android.content.Intent
import android.widget.TextView
import com.torvedor.enterprise.android.hcoinsapp.HcoinsApplication
import com.torvedor.enterprise.android.hcoinsapp.R
import com.torvedor.enterprise.android.hcoinsapp.host.Host
import com.torvedor.enterprise.android.hcoinsapp.host.HostRunner
import com.torvedor.enterprise.android.hcoinsapp.ui.dialog.ErrorTipsDialogFragment
import com.torvedor.enterprise.android.hcoinsapp.ui.home.HomeActivity
import com.torvedor.enterprise.android.hcoinsapp.util.language.Language
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(HostRunner::class)
class SplashActivityTest {

    private fun launch(extra: String? = null): SplashActivity {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
        // A null argument adds no extra at all, which is why the first test expects HomeActivity
        // to receive no data.
        extra?.let { intent.putExtra("deeplink", it) }
        return Host.launch(SplashActivity::class.java, intent)
    }

    @Test
    fun startOpensHomeWhenOnline() {
        Host.setNetworkUp(true)
        // Confirms that the test runs with the app's own Application class and that the English
        // language table is loaded.
        assertTrue(RuntimeEnvironment.getApplication() is HcoinsApplication)
        assertEquals("Retry", Language["global_error_network_refreshbtn"])
        val splash = launch()
        Host.runUntil { splash.isFinishing }
        val next = Host.nextStarted()!!
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        assertNull(next.data)
    }

    @Test
    fun deeplinkExtraReachesHome() {
        Host.setNetworkUp(true)
        val splash = launch("hcoins://home/offers")
        Host.runUntil { splash.isFinishing }
        val next = Host.nextStarted()!!
        // The deeplink string becomes the data of the home intent, unchanged.
        assertEquals("hcoins://home/offers", next.dataString)
        assertTrue(next.getBooleanExtra("KEY_OPEN_DEEPLINK", false))
    }

    @Test
    fun offlineShowsNetworkDialogAgainOnEachRetry() {
        Host.setNetworkUp(false)
        val splash = launch()
        Host.runUntil { Host.dialogs(splash).isNotEmpty() }
        // Each retry while offline must dismiss the current dialog and show a new instance:
        // singleOrNull demands exactly one dialog, and the !== check demands that it is a
        // different one.
        repeat(2) {
            val dialog = Host.dialogs(splash).single() as ErrorTipsDialogFragment
            val button = dialog.requireView().findViewById<TextView>(R.id.tvFunction)
            assertEquals("Retry", button.text.toString())
            button.performClick()
            Host.runUntil { Host.dialogs(splash).singleOrNull()?.let { it !== dialog } == true }
        }
        // The network comes back before the third click, so this retry leads to HomeActivity.
        Host.setNetworkUp(true)
        (Host.dialogs(splash).single().requireView().findViewById<TextView>(R.id.tvFunction)).performClick()
        Host.runUntil { splash.isFinishing }
        assertEquals(HomeActivity::class.java.name, Host.nextStarted()!!.component!!.className)
    }
}
