/*
 * Opens a web page in a new SingletonWebViewFragment. directToSingletonWebView packs the
 * WebUrlData endpoint into an argument Bundle, then passes the fragment to updateContentView with
 * an add-to-back-stack display option and the default transition animation.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.singletonweb

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.torvedor.enterprise.android.hcoinsapp.ext.FragmentAction
import com.torvedor.enterprise.android.hcoinsapp.ext.FragmentDisplayOption
import com.torvedor.enterprise.android.hcoinsapp.ext.updateContentView
import com.torvedor.enterprise.android.hcoinsapp.util.TransitionAnimation
import com.torvedor.enterprise.android.hcoinsapp.webbridge.WebUrlData

class SingletonWebRouter {
    fun directToSingletonWebView(
        fragmentManager: FragmentManager,
        fragmentContainer: ViewGroup,
        endPoint: WebUrlData,
    ) {
        val args = Bundle().apply {
            // This key must match the one SingletonWebViewFragment reads in webJourneyEndPoint. If
            // they differ, the fragment finds no endpoint and parses an empty URI.
            putParcelable("KEY_WEB_JOURNEY_ENDPOINT", endPoint)
        }
        // addToBackStack is requested so that the popBackStack calls in SingletonWebViewFragment
        // have an entry to pop.
        fragmentManager.updateContentView(
            SingletonWebViewFragment(),
            FragmentDisplayOption(
                action = FragmentAction.Add,
                addToBackStack = true,
                container = fragmentContainer,
                args = args,
                animationOption = TransitionAnimation.defaultFragmentAnimationOption,
            )
        )
    }
}
