/*
 * Keeps the device's push identity and settings in encrypted preferences and keeps them in step
 * with Firebase and the backend. getPushToken(callback) fetches the Firebase token, stores it and
 * passes both IDs to the caller. pushDeviceRegister sends them to the server and, on success,
 * turns on and runs pushToggle. pushToggle compares the system notification permission with the
 * last toggle state saved and calls the server only when they differ. subscribeLanguageTopic moves
 * the Firebase topic subscriptions from the last saved set to the current language's set.
 */
package com.torvedor.enterprise.android.hcoinsapp.manager

import android.content.Context
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.blankj.utilcode.util.LogUtils
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import com.torvedor.enterprise.android.hcoinsapp.HcoinsApplication
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.request.RegisterPushTokenRequest
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response.PushResponse
import com.torvedor.enterprise.android.hcoinsapp.data.remote.repository.PushRepository
import com.torvedor.enterprise.android.hcoinsapp.network.ApiCallback
import com.torvedor.enterprise.android.hcoinsapp.network.ApiError
import com.torvedor.enterprise.android.hcoinsapp.util.EncryptedSharePreferenceUtil
import com.torvedor.enterprise.android.hcoinsapp.util.language.Language
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object PushTokenManager {

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later toggle requests
     * can still start.
     */
    private val managerScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * pushToggle returns at once while this is false; pushDeviceRegister sets it to true after a
     * successful registration.
     */
    private var executableTogglePushBusiness = false
    /**
     * Holds the toggle request still in progress so a newer pushToggle can cancel it; it is
     * cleared when the server answers.
     */
    private var pushToggleJob: Job? = null

    /**
     * Passing false makes later pushToggle calls do nothing until this is called again with true.
     */
    fun canExecuteTogglePushBusiness(isExecute: Boolean = true) {
        executableTogglePushBusiness = isExecute
    }

    /**
     * Returns the stored token, or an empty string when none has been stored yet.
     */
    fun getPushToken(): String {
        return EncryptedSharePreferenceUtil.encryptedPreferences.getString(
            "pushToken",
            ""
        ).orEmpty()
    }

    fun getAndroidIDByString(): String {
        return EncryptedSharePreferenceUtil.encryptedPreferences.getString(
            "androidID",
            ""
        ).orEmpty()
    }

    /**
     * Asynchronous; the callback receives (androidID, token). On failure it falls back to the
     * stored token, which is empty before any token has been saved. On success the fresh token is
     * stored before the callback, so later getPushToken() calls return it.
     */
    fun getPushToken(callback: (String, String) -> Unit) {
        FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
            if (!task.isSuccessful) {
                callback(getAndroidIDByString(), getPushToken())
                LogUtils.e("PushTokenManager", "get token fail = ${task.exception}")
                return@OnCompleteListener
            }
            LogUtils.d("PushTokenManager", "push token = ${task.result}")
            storePushTokenByFirstLaunch(task.result)
            callback(getAndroidIDByString(), task.result)
        })
    }

    /**
     * store push token
     * */
    fun storePushTokenByFirstLaunch(pushToken: String) {
        // Writes whenever the token differs, not only on first launch; an unchanged token causes
        // no write.
        val currentToken = EncryptedSharePreferenceUtil.encryptedPreferences.getString(
            "pushToken",
            ""
        )
        // A token Firebase issues later replaces the stored one, so registration, toggle and
        // deregistration all send the token that is current.
        if (currentToken != pushToken) {
            EncryptedSharePreferenceUtil.encryptedPreferences.edit()
                ?.putString("pushToken", pushToken)?.apply()
        }
    }

    /**
     * store android id
     * */
    fun storeAndroidIDByFirstLaunch(context: Context) {
        val currentAndroidID = EncryptedSharePreferenceUtil.encryptedPreferences.getString(
            "androidID",
            ""
        )
        // Unlike the token, the Android ID is written only when none is stored, so the first value
        // read is the one registration and deregistration keep using.
        if (currentAndroidID.isNullOrEmpty()) {
            val androidID =
                Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            EncryptedSharePreferenceUtil.encryptedPreferences.edit()
                ?.putString("androidID", androidID)?.apply()
        }
    }

    /**
     * get current push topic
     * */
    fun getCurrentPushTopic(): MutableList<String> {
        // Copies the stored set into a new list, so callers can change it without touching
        // preferences.
        val list = mutableListOf<String>()
        list.addAll(
            EncryptedSharePreferenceUtil
                .encryptedPreferences
                .getStringSet("pushTopic", null).orEmpty()
        )
        return list
    }

    /**
     * save push topic
     * */
    fun saveCurrentPushTopic(topics: List<String>?) {
        // Null and empty both remove the key instead of storing an empty set; getCurrentPushTopic
        // returns an empty list either way.
        if (topics.isNullOrEmpty()) {
            EncryptedSharePreferenceUtil.encryptedPreferences.edit()
                ?.remove("pushTopic")?.apply()
        } else {
            // Stored as a set, so duplicates collapse and order is lost: ["a","b","a"] reads back
            // as two topics.
            EncryptedSharePreferenceUtil.encryptedPreferences.edit()
                ?.putStringSet("pushTopic", HashSet(topics))?.apply()
        }
    }

    /**
     * save language push topic
     * */
    fun saveLanguagePushTopic(languageType: String, topics: List<String>) {
        // The key is "pushTopic" plus the language, e.g. "fr" gives "pushTopicfr". This keeps each
        // language's list apart from the plain "pushTopic" key, which holds the topics currently
        // subscribed.
        EncryptedSharePreferenceUtil.encryptedPreferences.edit()
            ?.putStringSet("pushTopic$languageType", HashSet(topics))?.apply()
    }

    /**
     * get language push topic
     * */
    fun getLanguagePushTopic(languageType: String): MutableList<String> {
        val list = mutableListOf<String>()
        list.addAll(
            EncryptedSharePreferenceUtil
                .encryptedPreferences
                .getStringSet("pushTopic$languageType", null).orEmpty()
        )
        return list
    }

    /**
     * get push toggle is on off
     * */
    fun getPushEnabled(): Boolean? {
        // Three states: null means no state was ever saved, which pushToggle treats as needing a
        // server call. Without this check, getBoolean would return false and hide that case.
        if (
            !EncryptedSharePreferenceUtil.encryptedPreferences.contains(
                "SETTING_PUSH_TOGGLE"
            )
        ) {
            return null
        }
        return EncryptedSharePreferenceUtil.encryptedPreferences.getBoolean(
            "SETTING_PUSH_TOGGLE",
            false
        )
    }

    /**
     * set push toggle is on off
     * */
    fun savePushEnabled(isOpen: Boolean) {
        // pushToggle calls this only after the server accepts a change, so it records the last
        // state the server knows.
        EncryptedSharePreferenceUtil
            .encryptedPreferences
            .edit()
            .apply {
                putBoolean(
                    "SETTING_PUSH_TOGGLE",
                    isOpen
                )
                apply()
            }
    }

    /**
     * subscribe language topic
     * */
    fun subscribeLanguageTopic() {
        // The order matters: unsubscribing reads and clears the saved current topics first. If it
        // ran second, it would read the new language's topics, which subscribeToTopic has just
        // saved, and undo them.
        unsubscribeFromTopic()
        subscribeToTopic()
    }


    /**
     * subscribe to all topic
     * */
    private fun subscribeToTopic() {
        val pushTopics =
            PushTokenManager.getLanguagePushTopic(Language.getLanguageCodeForRequest())
        // If the language has no saved topics, nothing is subscribed and the current list stays
        // cleared.
        if (pushTopics.isNotEmpty()) {
            // Saved before Firebase confirms each subscription; failures are only logged, so this
            // list may name topics that were never subscribed.
            saveCurrentPushTopic(pushTopics)
            pushTopics.forEach { topic ->
                FirebaseMessaging.getInstance().subscribeToTopic(topic)
                    .addOnCompleteListener { task ->
                        var msg = "Subscribed to all topic"
                        if (!task.isSuccessful) {
                            msg = "Subscribe to all topic failed"
                        }
                        LogUtils.d("PushTokenManager", msg)
                    }
            }
        }
    }

    /**
     * unsubscribe from all topic in local
     * */
    private fun unsubscribeFromTopic() {
        val currentPushTopic = PushTokenManager.getCurrentPushTopic()
        if (currentPushTopic.isNotEmpty()) {
            // Cleared before the unsubscribe results arrive; failures are only logged and never
            // retried.
            saveCurrentPushTopic(null)
            currentPushTopic.forEach { topic ->
                FirebaseMessaging.getInstance()
                    .unsubscribeFromTopic(topic)
                    .addOnCompleteListener { task ->
                        var msg = "Unsubscribed from all topic"
                        if (!task.isSuccessful) {
                            msg = "Unsubscribe from all topic failed"
                        }
                        LogUtils.d("PushTokenManager", msg)
                    }
            }
        }
    }

    /**
     * push device register
     * */
    suspend fun pushDeviceRegister(pushToken: String) {
        // Pairs the given token with the stored Android ID. On success it allows toggling and
        // syncs the notification state at once.
        PushRepository.registerPushToken(
            authorization = UserDataManager.getAccessToken(),
            request = RegisterPushTokenRequest(
                pushToken = pushToken,
                deviceId = getAndroidIDByString()
            ),
            object : ApiCallback<PushResponse> {
                override fun onSuccess(data: PushResponse) {
                    canExecuteTogglePushBusiness(true)
                    pushToggle()
                }

                override fun onError(error: ApiError) {

                }
            }
        )
    }

    /**
     * Sends the stored token and Android ID; the caller supplies the authorization instead of this
     * method reading it from UserDataManager.
     */
    suspend fun deregisterPushToken(authorization: String) {
        PushRepository.deregisterPushToken(
            authorization = authorization,
            registerPushTokenRequest = RegisterPushTokenRequest(
                pushToken = getPushToken(),
                deviceId = getAndroidIDByString()
            ),
            object : ApiCallback<PushResponse> {
                override fun onSuccess(data: PushResponse) {

                }

                override fun onError(error: ApiError) {
                    
                }
            }
        )
    }

    /**
     * push toggle is on off
     * */
    fun pushToggle() {
        if (!executableTogglePushBusiness) {
            return
        }
        // The system-level permission is the state reported; the channel is created only while
        // notifications are allowed.
        val isOpen = NotificationManagerCompat.from(HcoinsApplication.instance).areNotificationsEnabled()
        if (isOpen) {
            HcoinsNotificationManager.createChannel(HcoinsApplication.instance)
        }
        val localPushToggle = getPushEnabled()
        val pushToken = getPushToken()
        // With no token there is nothing to report. This check comes after the channel creation,
        // so the channel is made even without a token.
        if (pushToken.isEmpty()) return
        // Example: saved true and system now false sends newEnabled=false. Saved false and system
        // false sends nothing. A null saved state always sends.
        if (localPushToggle == null || localPushToggle != isOpen) {
            // Cancels the earlier request so only the latest launched toggle is kept.
            pushToggleJob?.cancel()
            pushToggleJob = null
            pushToggleJob = managerScope.launch {
                PushRepository.pushToggle(
                    pushToken = pushToken,
                    newEnabled = isOpen,
                    object : ApiCallback<PushResponse> {
                        override fun onSuccess(data: PushResponse) {
                            // Saved only on success; after an error the saved state is unchanged,
                            // so the next pushToggle sends the request again.
                            savePushEnabled(isOpen)
                            pushToggleJob = null
                        }

                        override fun onError(error: ApiError) {
                            pushToggleJob = null
                        }
                    }
                )
            }
        }
    }
}
