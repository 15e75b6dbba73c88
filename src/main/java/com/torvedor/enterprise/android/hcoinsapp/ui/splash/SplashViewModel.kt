/*
 * Splash screen logic, driven by three actions. InitApp is posted on its own shortly after
 * construction and loads language resources off the main thread. NetworkCheck either emits the
 * EnterHomePage effect or sets the network error state. MemberProfileCheck fetches the profile
 * with the stored access token and emits its JSON or an error effect. The screen has to send
 * NetworkCheck and MemberProfileCheck itself.
 */
package com.torvedor.enterprise.android.hcoinsapp.ui.splash

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.viewModelScope

import com.blankj.utilcode.util.GsonUtils
import com.ralrevel.mvvm.network.NetworkUtil
import com.torvedor.enterprise.android.hcoinsapp.HcoinsApplication
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response.UserMemberProfile
import com.torvedor.enterprise.android.hcoinsapp.data.remote.repository.UserRepository
import com.torvedor.enterprise.android.hcoinsapp.manager.UserDataManager
import com.torvedor.enterprise.android.hcoinsapp.network.ApiCallback
import com.torvedor.enterprise.android.hcoinsapp.network.ApiError
import com.torvedor.enterprise.android.hcoinsapp.ui.base.viewmodel.BaseViewModel
import com.torvedor.enterprise.android.hcoinsapp.util.language.Language

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SplashViewModel : BaseViewModel<SplashAction, SplashState, SplashEvent>() {

    /**
     * The 200 ms post runs after construction ends, so userRepository below is already set when
     * actions arrive.
     */
    init {
        Handler(Looper.getMainLooper()).postDelayed({
            sendAction(SplashAction.InitApp)
        }, 200)
    }

    private val userRepository = UserRepository()

    private var userMemberProfileJob: Job? = null

    override fun onAction(action: SplashAction, currentState: SplashState?) {
        when (action) {
            SplashAction.InitApp -> {
                // Runs on the IO dispatcher so the language work does not block the main thread.
                viewModelScope.launch(Dispatchers.IO) {
                    Language.initializationLanguageResources(HcoinsApplication.instance, true)
                }
            }
            SplashAction.NetworkCheck -> {
                if (NetworkUtil.isNetworkAvailable(HcoinsApplication.instance)) {
                    emitEffect { SplashEvent.EnterHomePage }
                } else {
                    emitState { SplashState.ShowNetworkError() }
                }
            }
            SplashAction.MemberProfileCheck -> checkUserMemberProfile()
        }
    }

    private fun checkUserMemberProfile() {
        // Cancels any earlier request's coroutine so repeated checks do not overlap.
        userMemberProfileJob?.cancel()
        userMemberProfileJob = null

        userMemberProfileJob = viewModelScope.launch() {
            userRepository.userMemberProfile(
                UserDataManager.getAccessToken(),
                object : ApiCallback<UserMemberProfile> {
                    override fun onSuccess(data: UserMemberProfile) {
                        // The profile is sent as a Gson JSON string.
                        emitEffect { SplashEvent.GotoMemberQrCodePage(memberInfo = GsonUtils.toJson(data)) }
                    }

                    override fun onError(error: ApiError) {
                        // Every ApiError maps to the same effect, and its details are dropped.
                        emitEffect { SplashEvent.GetMemberProfileError }
                    }
                }
            )
        }
    }
}
