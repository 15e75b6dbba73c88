package com.torvedor.enterprise.android.hcoinsapp.helper

import android.app.Application
import com.google.firebase.analytics.FirebaseAnalytics

object FirebaseAnalyticsTrackHelper {

    private var analytics: FirebaseAnalytics? = null

    fun init(application: Application) {
        analytics = FirebaseAnalytics.getInstance(application)
    }
}
