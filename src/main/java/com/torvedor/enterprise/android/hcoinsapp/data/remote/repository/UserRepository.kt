/*
 * Exposes the app's user-account remote operations as suspend functions that return nothing
 * themselves. Each one wraps a single userService call in a lambda and hands it, together with the
 * caller's ApiCallback, to requestWithCallback. The class keeps no state of its own. Authorized
 * calls either read the access token from UserDataManager or take it as a parameter, and localized
 * calls add the code from Language.getLanguageCodeForRequest(). The results of the stored-token
 * calls therefore depend on what UserDataManager holds when the lambda runs.
 */
package com.torvedor.enterprise.android.hcoinsapp.data.remote.repository

import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.request.BiometricLoginRequest
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.request.MemberDeleteRequest
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.request.OauthTokenRequest
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.request.RefreshTokenRequest
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.request.UserLoginRequest
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.request.UserPhoneTempIdRequest
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.request.UserRegisterRequest
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response.AppVersionResponse
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response.AuthCodeResponse
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response.ChangePasswordResponse
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response.EditProfileResponse
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response.LogoutResponse
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response.MemberDeleteResponse
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response.MemberQrCodeResponse
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response.OauthTokenResponse
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response.RegisterBiometricResponse
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response.UserDataResponse
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response.UserMemberProfile
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response.UserPhoneTempIdResponse
import com.torvedor.enterprise.android.hcoinsapp.manager.UserDataManager
import com.torvedor.enterprise.android.hcoinsapp.network.ApiCallback
import com.torvedor.enterprise.android.hcoinsapp.network.requestWithCallback
import com.torvedor.enterprise.android.hcoinsapp.network.userService
import com.torvedor.enterprise.android.hcoinsapp.util.language.Language

/**
 * Has no fields or constructor parameters, so any instance behaves the same. Every service call is
 * deferred inside a lambda, so requestWithCallback decides when it executes.
 */
class UserRepository {

    /**
     * Sends the request object unchanged, with no authorization or language value added here.
     */
    suspend fun userPhoneTempId(
        request: UserPhoneTempIdRequest,
        callback: ApiCallback<UserPhoneTempIdResponse>
    ) {
        requestWithCallback(
            apiCall = { userService.userPhoneTempId(request) },
            callback = callback
        )
    }

    /**
     * Like userPhoneTempId, this forwards only the request body, so it needs no stored token.
     */
    suspend fun userOauthToken(
        request: OauthTokenRequest,
        callback: ApiCallback<OauthTokenResponse>
    ) {
        requestWithCallback(
            apiCall = { userService.userOauthToken(request) },
            callback = callback
        )
    }

    /**
     * Login, refreshToken, userRegister and userLoginBiometric all deliver a UserDataResponse, so
     * they share one callback type.
     */
    suspend fun userLogin(
        request: UserLoginRequest,
        callback: ApiCallback<UserDataResponse>
    ) {
        requestWithCallback(
            apiCall = { userService.userLogin(request) },
            callback = callback
        )
    }

    suspend fun refreshToken(
        request: RefreshTokenRequest,
        callback: ApiCallback<UserDataResponse>
    ) {
        requestWithCallback(
            apiCall = { userService.refreshToken(request) },
            callback = callback
        )
    }

    suspend fun userRegister(
        request: UserRegisterRequest,
        callback: ApiCallback<UserDataResponse>
    ) {
        requestWithCallback(
            apiCall = { userService.userRegister(request) },
            callback = callback
        )
    }

    suspend fun userRegisterBiometric(
        callback: ApiCallback<RegisterBiometricResponse>
    ) {
        // ifEmpty { null } turns a missing token into null instead of an empty string. For
        // example, a stored "" sends null, while "abc" sends "abc". The token is read inside the
        // lambda, at the moment the call executes.
        requestWithCallback(
            apiCall = {
                userService.userRegisterBiometric(authorization = UserDataManager.getAccessToken().ifEmpty { null })
            },
            callback = callback
        )
    }

    suspend fun userLoginBiometric(
        request: BiometricLoginRequest,
        callback: ApiCallback<UserDataResponse>
    ) {
        requestWithCallback(
            apiCall = { userService.userLoginBiometric(request) },
            callback = callback
        )
    }

    /**
     * Unlike the stored-token methods, this one takes the token from the caller. It applies the
     * same rule, so an empty argument is sent as null.
     */
    suspend fun userMemberProfile(
        authorization: String,
        callback: ApiCallback<UserMemberProfile>
    ) {
        requestWithCallback(
            apiCall = { userService.userMemberProfile(authorization = authorization.ifEmpty { null }) },
            callback = callback
        )
    }

    suspend fun userMemberHidProfileUpdateSession(
        callback: ApiCallback<EditProfileResponse>
    ) {
        // Sends both the stored token and the request language code. A blank token still sends the
        // language value.
        requestWithCallback(
            apiCall = {
                userService.userMemberHidProfileUpdateSession(
                    authorization = UserDataManager.getAccessToken().ifEmpty { null },
                    acceptLanguage = Language.getLanguageCodeForRequest()
                )
            },
            callback = callback
        )
    }

    suspend fun userMemberHidPasswordUpdateSession(
        callback: ApiCallback<ChangePasswordResponse>
    ) {
        // Has the same header pair as the profile-update session call; only the service method and
        // the response type differ.
        requestWithCallback(
            apiCall = {
                userService.userMemberHidPasswordUpdateSession(
                    authorization = UserDataManager.getAccessToken().ifEmpty { null },
                    acceptLanguage = Language.getLanguageCodeForRequest()
                )
            },
            callback = callback
        )
    }

    suspend fun userMemberDelete(
        accessToken: String,
        request: MemberDeleteRequest,
        callback: ApiCallback<MemberDeleteResponse>
    ) {
        // Uses the accessToken argument, not UserDataManager's token. The request is sent with
        // whatever token the caller passes, with empty again mapped to null.
        requestWithCallback(
            apiCall = {
                userService.userMemberDelete(
                    authorization = accessToken.ifEmpty { null },
                    acceptLanguage = Language.getLanguageCodeForRequest(),
                    request = request
                )
            },
            callback = callback
        )
    }

    suspend fun generalAppVersion(callback: ApiCallback<AppVersionResponse>) {
        // Has no authorization at all. The language code is the only value passed, and it is
        // passed by position.
        requestWithCallback(
            apiCall = { userService.generalAppVersion(Language.getLanguageCodeForRequest()) },
            callback = callback
        )
    }

    suspend fun userLogout(callback: ApiCallback<LogoutResponse>) {
        // Sends the stored token so the server can identify the session. Nothing in this method
        // clears UserDataManager's token afterwards.
        requestWithCallback(
            apiCall = { userService.userLogout(authorization = UserDataManager.getAccessToken().ifEmpty { null }) },
            callback = callback
        )
    }

    suspend fun userMemberQrCode(callback: ApiCallback<MemberQrCodeResponse>) {
        // Sends both the stored token and the language code, like the session-update calls.
        requestWithCallback(
            apiCall = {
                userService.userMemberQrCode(
                    authorization = UserDataManager.getAccessToken().ifEmpty { null },
                    acceptLanguage = Language.getLanguageCodeForRequest()
                )
            },
            callback = callback
        )
    }

    suspend fun userAuthCode(
        callback: ApiCallback<AuthCodeResponse>
    ) {
        // Sends only the stored token, with no language code, unlike userMemberQrCode.
        requestWithCallback(
            apiCall = { userService.userAuthCode(authorization = UserDataManager.getAccessToken().ifEmpty { null }) },
            callback = callback
        )
    }

}
