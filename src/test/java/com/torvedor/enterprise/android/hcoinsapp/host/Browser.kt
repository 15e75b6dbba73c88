package com.torvedor.enterprise.android.hcoinsapp.host

import android.content.Intent
import android.net.Uri

/**
 * The browser (Custom Tab) is the host's part: it opens the page the app started, follows the
 * sign-in page's redirect, and hands the redirect back to the app as a VIEW intent.
 */
object Browser {

    /** The sign-in page the app opened, or fails when it opened none. */
    fun openedSignInPage(): Uri {
        var opened: Intent? = null
        // nextStarted pops the queue, so started intents that are not VIEW intents are used up and
        // dropped.
        Host.runUntil { Host.nextStarted()?.takeIf { it.action == Intent.ACTION_VIEW }?.also { opened = it } != null }
        // runUntil returns only once a VIEW intent is found. It throws on timeout first.
        return opened!!.data!!
    }

    /** Signs in on the page and returns to [home] with the redirect. */
    fun signIn(home: HomeScreen) {
        val redirect = StandIns.api.follow(openedSignInPage().toString())
        // Pause, new intent, then resume: the order in which a running activity gets a link handed
        // back.
        home.controller.pause()
        home.controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(redirect)))
        home.controller.resume()
    }

    /** Leaves the sign-in page with the back button: the app resumes with no redirect. */
    fun back(home: HomeScreen) {
        // This waits until the page has opened, so the return comes after it.
        openedSignInPage()
        home.controller.pause()
        home.controller.resume()
    }
}
