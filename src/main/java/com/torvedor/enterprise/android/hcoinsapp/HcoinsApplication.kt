/*
 * Sets up process-wide state once when the app process starts. It first publishes itself as the
 * static instance, then switches logging off and registers a process lifecycle observer. After
 * that it installs MultiDex and starts analytics, Firebase messaging auto-init, language resources
 * and Android ID storage, in that order.
 */
package com.torvedor.enterprise.android.hcoinsapp

import android.app.Application
import android.content.Context
import android.support.multidex.MultiDex
import androidx.lifecycle.ProcessLifecycleOwner
import com.blankj.utilcode.util.LogUtils
import com.google.firebase.Firebase
import com.google.firebase.messaging.messaging
import com.ralrevel.mvvm.ext.util.setJetpackMvvmLog
import com.torvedor.enterprise.android.hcoinsapp.helper.FirebaseAnalyticsTrackHelper
import com.torvedor.enterprise.android.hcoinsapp.listener.AppLifecycleListener
import com.torvedor.enterprise.android.hcoinsapp.manager.PushTokenManager
import com.torvedor.enterprise.android.hcoinsapp.util.language.Language

class HcoinsApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Assigned first so that code reading HcoinsApplication.instance during the later steps
        // finds it; the lateinit property throws if it is read before onCreate has run.
        instance = this
        LogUtils.getConfig().isLogSwitch = false
        setJetpackMvvmLog(false)
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleListener())
        MultiDex.install(this)
        FirebaseAnalyticsTrackHelper.init(this)
        // Lets Firebase Cloud Messaging create a registration token on its own, without an
        // explicit call.
        Firebase.messaging.isAutoInitEnabled = true
        Language.initializationLanguageResources(applicationContext, false)

        PushTokenManager.storeAndroidIDByFirstLaunch(this)
    }

    companion object {
        lateinit var instance: HcoinsApplication
    }

}
