/*
 * Turns actions sent to the home screen into network calls and one-shot events. UpdateCheck
 * fetches version info through UserRepository, and checkVersion maps it to a forced-update,
 * optional-update or no-update event; a maintenance error yields its own event instead.
 * LoadPushTopic fetches push topics, groups them by language, saves each group through
 * PushTokenManager and then subscribes, and if the fetch fails it subscribes without saving.
 * Results reach the UI only through emitEffect.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.home

import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.AppUtils
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response.AppVersionResponse
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response.PushTopicResponse
import com.torvedor.enterprise.android.hcoinsapp.data.remote.repository.PushRepository
import com.torvedor.enterprise.android.hcoinsapp.data.remote.repository.UserRepository
import com.torvedor.enterprise.android.hcoinsapp.manager.PushTokenManager
import com.torvedor.enterprise.android.hcoinsapp.network.ApiCallback
import com.torvedor.enterprise.android.hcoinsapp.network.ApiError
import com.torvedor.enterprise.android.hcoinsapp.network.ApiError.MaintenanceError
import com.torvedor.enterprise.android.hcoinsapp.ui.base.viewmodel.BaseViewModel
import com.torvedor.enterprise.android.hcoinsapp.ui.home.HomeAction.LoadData
import com.torvedor.enterprise.android.hcoinsapp.ui.home.HomeAction.LoadPushTopic
import com.torvedor.enterprise.android.hcoinsapp.ui.home.HomeAction.UpdateCheck
import com.torvedor.enterprise.android.hcoinsapp.ui.home.HomeEvent.NoUpdateEvent
import com.torvedor.enterprise.android.hcoinsapp.ui.home.HomeEvent.UpdateCheckMaintenanceEvent
import com.torvedor.enterprise.android.hcoinsapp.ui.home.HomeEvent.UpdateEvent
import com.torvedor.enterprise.android.hcoinsapp.util.isLowerThan
import kotlinx.coroutines.launch

class HomeViewModel : BaseViewModel<HomeAction, HomeState, HomeEvent>() {
    /**
     * Created on first use, so the repository is built only once an update check runs.
     */
    private val userRepository by lazy { UserRepository() }
    override fun onAction(
        action: HomeAction,
        currentState: HomeState?
    ) {
        // Dispatches each action to its handler; no branch reads currentState.
        when (action) {
            LoadData -> {
            }

            LoadPushTopic -> {
                this.loadPushTopic()
            }

            UpdateCheck -> {
                this.updateCheck()
            }
        }
    }

    init {
        sendAction(LoadData)
    }

    private fun updateCheck() {
        viewModelScope.launch {
            userRepository.generalAppVersion(object : ApiCallback<AppVersionResponse> {
                override fun onSuccess(data: AppVersionResponse) {
                    this@HomeViewModel.checkVersion(data)
                }

                // Any error other than MaintenanceError is dropped with no event, so the screen
                // gets no reply to that check.
                override fun onError(error: ApiError) {
                    if (error is MaintenanceError) {
                        emitEffect {
                            UpdateCheckMaintenanceEvent(
                                error.title,
                                error.content
                            )
                        }
                    }
                }
            })
        }
    }

    /**
     * Picks the update event; it returns with no event when either version bound is null or empty.
     */
    fun checkVersion(versionResponse: AppVersionResponse) {
        try {
            val minVersion = versionResponse.androidVersionMin
            if (minVersion.isNullOrEmpty()) {
                return
            }

            val targetVersion = versionResponse.androidVersionTarget
            if (targetVersion.isNullOrEmpty()) {
                return
            }

            val appVersionName = AppUtils.getAppVersionName()
            // The minimum check runs first, so an app reported lower than both bounds gets the
            // forced event (true), not the optional one (false).
            if (appVersionName.isLowerThan(minVersion)) {
                emitEffect { UpdateEvent(true, versionResponse.androidRedirectUrl) }
            } else if (appVersionName.isLowerThan(targetVersion)) {
                emitEffect { UpdateEvent(false, versionResponse.androidRedirectUrl) }
            } else {
                // Reached only when neither comparison reports the app version as lower.
                emitEffect { NoUpdateEvent }
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }


    private fun loadPushTopic() {
        viewModelScope.launch {
            PushRepository.pushTopic(object : ApiCallback<PushTopicResponse> {
                override fun onSuccess(data: PushTopicResponse) {
                    this@HomeViewModel.saveAndRegisterPushTopic(data)
                }

                // On failure it still subscribes, without saving any new topics first.
                override fun onError(error: ApiError) {
                    PushTokenManager.subscribeLanguageTopic()
                }
            })
        }
    }

    /**
     * Merges the lists of every topic entry per language: two entries with en lists ["a"] and
     * ["b"] give ["a", "b"], and duplicates are kept.
     */
    fun saveAndRegisterPushTopic(response: PushTopicResponse) {
        val enLanguageTopics: MutableList<String> =
            ArrayList()
        val zhCNLanguageTopics: MutableList<String> =
            ArrayList()
        val zhHKLanguageTopics: MutableList<String> =
            ArrayList()
        val topics = response.topics
        // Null or empty topics still lead to three saves, each with an empty list.
        if (!topics.isNullOrEmpty()) {
            for (topic in topics) {
                topic.android?.en?.let { enLanguageTopics.addAll(it) }
                topic.android?.zh_CN?.let { zhCNLanguageTopics.addAll(it) }
                topic.android?.zh_HK?.let { zhHKLanguageTopics.addAll(it) }
            }
        }
        // The en list is saved under the key "en_US", while the other two keys match their field
        // names.
        PushTokenManager.saveLanguagePushTopic(
            "en_US",
            enLanguageTopics
        )
        PushTokenManager.saveLanguagePushTopic(
            "zh_CN",
            zhCNLanguageTopics
        )
        PushTokenManager.saveLanguagePushTopic(
            "zh_HK",
            zhHKLanguageTopics
        )
        // Runs only after all three language lists have been saved.
        PushTokenManager.subscribeLanguageTopic()
    }
}
