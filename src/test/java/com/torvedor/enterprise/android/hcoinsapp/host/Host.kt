package com.torvedor.enterprise.android.hcoinsapp.host

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The host's part of a run: the main looper, the network switch, and what a screen shows.
 */
object Host {

    /** Runs the main looper (with its clock) until [done] holds; background work gets time too. */
    fun runUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        // The timeout is wall-clock time. Each pass moves the looper clock on by 50 ms and sleeps
        // 5 ms for background threads, so the default 10 s allows at most about 2000 passes.
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
    }

    /** Switches the device's network: Wi-Fi with internet, or none. */
    fun setNetworkUp(up: Boolean) {
        val context = RuntimeEnvironment.getApplication()
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Both NetworkInfo and NetworkCapabilities are set, so code that asks either way sees the
        // same state.
        shadowOf(manager).setDefaultNetworkActive(up)
        if (up) {
            shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
            val capabilities = ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            // The capabilities attach to the active network set just above.
            shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
        } else {
            // A null active network info reads as no connection.
            shadowOf(manager).setActiveNetworkInfo(null)
        }
    }

    /** Starts [activityClass] with [intent] as the system does, and shows its window; a user's
     * first tap lands in [onCreated], as soon as the screen is created. */
    fun <T : Activity> launch(activityClass: Class<T>, intent: Intent, onCreated: (T) -> Unit = {}): T =
        launchController(activityClass, intent, onCreated).get()

    /**
     * This keeps every controller started here, so screens from an earlier run can be closed at
     * the next launch.
     */
    private val launched = mutableListOf<ActivityController<*>>()
    private var processApp: Any? = null

    /**
     * The host starts a new process (Application) for each run, while androidx's process
     * lifecycle is kept from the first: it is pointed at the new application, as a new process
     * would have it.
     */
    private fun attachProcessLifecycle() {
        val app = RuntimeEnvironment.getApplication()
        // For the same application this returns at once, so the attach runs once per run.
        if (processApp === app) return
        processApp = app
        val owner = androidx.lifecycle.ProcessLifecycleOwner.get()
        // An internal function, reached by its mangled JVM name.
        owner.javaClass.getMethod("attach\$lifecycle_process_release", Context::class.java).invoke(owner, app)
    }

    fun <T : Activity> launchController(activityClass: Class<T>, intent: Intent, onCreated: (T) -> Unit = {}): ActivityController<T> {
        // Screens of an earlier run belong to a process that has ended: they go first.
        launched.filter { it.get().application !== RuntimeEnvironment.getApplication() }.forEach {
            // A screen that is already destroyed must not stop the cleanup.
            runCatching { it.pause().stop().destroy() }
            launched.remove(it)
        }
        // The attach happens before create, so the activity's lifecycle observers meet the current
        // application.
        attachProcessLifecycle()
        val controller = Robolectric.buildActivity(activityClass, intent).create()
        launched += controller
        // onCreated runs after create and before start.
        onCreated(controller.get())
        controller.start().postCreate(null).resume().visible()
        val root = controller.get().window.decorView.parent
        // The window's root view is marked visible through a hidden method, so the view tree
        // counts as shown.
        root.javaClass.getDeclaredMethod("handleAppVisibility", Boolean::class.javaPrimitiveType)
            .apply { isAccessible = true }.invoke(root, true)
        return controller
    }

    /** The next activity the app started, or null. */
    fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /**
     * Only DialogFragments are listed, not plain Dialogs.
     */
    fun dialogs(activity: FragmentActivity): List<DialogFragment> =
        activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()

    fun isFinishing(activity: Activity) = activity.isFinishing
}
