/*
 * Declares the suspending Retrofit endpoints for accounts, sign-in, member profile and app
 * version, and builds the OAuth2 authorization URL for browser sign-in and registration. Every
 * endpoint returns the raw Response around a BaseResponse, so callers check the HTTP status
 * themselves. Authenticated calls take a nullable Authorization header, and some also take
 * Accept-Language. getSsoLoginOrRegisterBean makes fresh PKCE values and puts the challenge, state
 * and nonce into the URL. It returns the URL together with the verifier and state, which the
 * caller keeps until the redirect comes back.
 */
package com.torvedor.enterprise.android.hcoinsapp.data.remote.apiservice

import android.net.Uri
import com.blankj.utilcode.util.StringUtils
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.request.BiometricLoginRequest
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.request.MemberDeleteRequest
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.request.OauthTokenRequest
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.request.RefreshTokenRequest
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.request.UserLoginRequest
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.request.UserPhoneTempIdRequest
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.request.UserRegisterRequest
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response.AppVersionResponse
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response.AuthCodeResponse
import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response.BaseResponse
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
import com.torvedor.enterprise.android.hcoinsapp.util.PKCEHelper
import com.torvedor.enterprise.android.hcoinsapp.util.language.Language
import com.torvedor.enterprise.android.hcoinsapp.webbridge.WebSsoBean
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface UserService {

    /**
     * Register, password login, biometric login and token refresh take no Authorization header, so
     * their credentials travel only in the body; all four return UserDataResponse.
     */
    @POST(USER_REGISTER)
    suspend fun userRegister(
        @Body request: UserRegisterRequest
    ): Response<BaseResponse<UserDataResponse>>

    @POST(USER_LOGIN)
    suspend fun userLogin(
        @Body request: UserLoginRequest
    ): Response<BaseResponse<UserDataResponse>>

    @POST(USER_LOGIN_BIOMETRIC)
    suspend fun userLoginBiometric(
        @Body request: BiometricLoginRequest
    ): Response<BaseResponse<UserDataResponse>>

    @POST(USER_LOGIN_REFRESH_TOKEN)
    suspend fun refreshToken(
        @Body request: RefreshTokenRequest
    ): Response<BaseResponse<UserDataResponse>>

    /**
     * A null authorization makes Retrofit omit the header rather than send an empty one, and this
     * holds for every method here that takes it.
     */
    @POST(USER_LOGOUT)
    suspend fun userLogout(
        @Header("Authorization") authorization: String?,
    ): Response<BaseResponse<LogoutResponse>>

    /**
     * This token call sends no Authorization header and relies on its body alone, unlike
     * userAuthCode below.
     */
    @POST(USER_OAUTH_TOKEN)
    suspend fun userOauthToken(
        @Body request: OauthTokenRequest,
    ): Response<BaseResponse<OauthTokenResponse>>

    @POST(USER_AUTH_CODE)
    suspend fun userAuthCode(
        @Header("Authorization") authorization: String?,
    ): Response<BaseResponse<AuthCodeResponse>>

    @POST(USER_PHONE_TEMP_ID)
    suspend fun userPhoneTempId(
        @Body requestBody: UserPhoneTempIdRequest
    ): Response<BaseResponse<UserPhoneTempIdResponse>>

    @POST(USER_MEMBER_DELETE)
    suspend fun userMemberDelete(
        @Header("Authorization") authorization: String?,
        @Header("Accept-Language") acceptLanguage: String,
        @Body request: MemberDeleteRequest
    ): Response<BaseResponse<MemberDeleteResponse>>

    /**
     * One of only two GET endpoints, alongside generalAppVersion. Every other call is a POST,
     * including bodiless ones such as logout and the update-session requests.
     */
    @GET(USER_MEMBER_PROFILE)
    suspend fun userMemberProfile(
        @Header("Authorization") authorization: String?,
    ): Response<BaseResponse<UserMemberProfile>>

    @POST(USER_MEMBER_HID_PROFILE_UPDATE_SESSION)
    suspend fun userMemberHidProfileUpdateSession(
        @Header("Authorization") authorization: String?,
        @Header("Accept-Language") acceptLanguage: String
    ): Response<BaseResponse<EditProfileResponse>>

    @POST(USER_MEMBER_HID_PASSWORD_UPDATE_SESSION)
    suspend fun userMemberHidPasswordUpdateSession(
        @Header("Authorization") authorization: String?,
        @Header("Accept-Language") acceptLanguage: String
    ): Response<BaseResponse<ChangePasswordResponse>>

    @POST(USER_MEMBER_QRCODE)
    suspend fun userMemberQrCode(
        @Header("Authorization") authorization: String?,
        @Header("Accept-Language") acceptLanguage: String,
    ): Response<BaseResponse<MemberQrCodeResponse>>

    @POST(USER_REGISTER_BIOMETRIC)
    suspend fun userRegisterBiometric(
        @Header("Authorization") authorization: String?
    ): Response<BaseResponse<RegisterBiometricResponse>>

    /**
     * Takes only Accept-Language, so it needs no signed-in user.
     */
    @GET(GENERAL_APP_VERSION)
    suspend fun generalAppVersion(
        @Header("Accept-Language") acceptLanguage: String,
    ): Response<BaseResponse<AppVersionResponse>>

    /**
     * The paths are const val because Retrofit annotation arguments must be compile-time
     * constants.
     */
    companion object {

        const val USER_REGISTER = "v1/user/register"
        const val USER_LOGIN = "v1/user/login"
        const val USER_LOGIN_BIOMETRIC = "v1/user/login/biometric"
        const val USER_LOGIN_REFRESH_TOKEN = "v1/user/login/refreshToken"
        const val USER_LOGOUT = "v1/user/logout"
        const val USER_OAUTH_TOKEN = "v1/user/oauthToken"
        const val USER_AUTH_CODE = "v1/user/auth/code"
        const val USER_PHONE_TEMP_ID = "v1/user/phone/tempId"
        const val USER_MEMBER_DELETE = "v1/user/member/delete"
        const val USER_MEMBER_PROFILE = "v1/user/member/profile"
        const val USER_MEMBER_HID_PROFILE_UPDATE_SESSION = "v1/user/member/hid/profile/update/session"
        const val USER_MEMBER_HID_PASSWORD_UPDATE_SESSION = "v1/user/member/hid/password/update/session"
        const val USER_MEMBER_QRCODE = "v1/user/member/qrcode"
        const val USER_REGISTER_BIOMETRIC = "v1/user/register/biometric"
        const val GENERAL_APP_VERSION = "v1/general/appVersion"

        // OAuth2 Constants
        const val REDIRECT_URL = "hcoins://hldRedirect"
        // The openid scope requests an OpenID Connect ID token and offline_access requests a
        // refresh token. Uri.Builder percent-encodes the spaces between them.
        const val SCOPE = "openid profile offline_access"

        /**
         * Generate SSO Login or Register Bean with PKCE
         *
         * @param type [0]=Login [1]=Register
         * @param tempId Temporary ID for quick login (only applies to login flow)
         */
        fun getSsoLoginOrRegisterBean(
            type: Int = 0,
            tempId: String? = null,
            loginType: String? = null
        ): WebSsoBean {
            // Each call makes a new verifier and challenge. The verifier stays out of the URL and
            // is returned in the bean, and because the URL declares S256, the server later checks
            // the SHA-256 of the presented verifier against this challenge.
            val codeVerifier = PKCEHelper.generateCodeVerifier()
            val codeChallenge = PKCEHelper.generateCodeChallenge(codeVerifier)
            // The state goes into the URL and back to the caller, so the state in the redirect can
            // be matched to this request.
            val state = PKCEHelper.generateState(32)
            // The nonce is sent only in the URL; under OpenID Connect the provider repeats it
            // inside the ID token.
            val nonce = PKCEHelper.generateNonce()

            // The redirect_uri must match REDIRECT_URL exactly, or the provider will not return to
            // the app's "hcoins" scheme. The system property hcoins.auth.url points it at another
            // sign-in page.
            val uriBuilder = Uri.parse(System.getProperty("hcoins.auth.url", "https://oauth.company.example/oauth2/auth")).buildUpon()
            uriBuilder.appendQueryParameter("response_type", "code")
            uriBuilder.appendQueryParameter("client_id", "YOUR_CLIENT_ID")
            uriBuilder.appendQueryParameter("redirect_uri", REDIRECT_URL)
            uriBuilder.appendQueryParameter("scope", SCOPE)
            uriBuilder.appendQueryParameter("code_challenge", codeChallenge)
            uriBuilder.appendQueryParameter("code_challenge_method", "S256")
            uriBuilder.appendQueryParameter("state", state)
            uriBuilder.appendQueryParameter("nonce", nonce)
            uriBuilder.appendQueryParameter("lang", Language.getLanguageCodeForSSO())

            // isTrimEmpty treats null and whitespace as empty. For example, type 0 with "T1" adds
            // temp_id=T1, and type 0 with "  " adds nothing. Type 1 adds prompt=registration and
            // ignores any tempId, and any other type adds neither parameter.
            if (!StringUtils.isTrimEmpty(tempId) && type == 0) {
                uriBuilder.appendQueryParameter("temp_id", tempId)
            } else if (type == 1) {
                uriBuilder.appendQueryParameter("prompt", "registration")
            }

            // This check ignores type, so flow can appear together with temp_id or prompt; a null
            // or any other loginType adds nothing.
            if (loginType == "verifyUser") {
                uriBuilder.appendQueryParameter("flow", "hdollar_verification")
            }

            val ssoUrl = uriBuilder.build()!!

            // The verifier and state belong to this URL alone because the next call generates new
            // ones, so the caller must keep this bean until the redirect returns.
            return WebSsoBean(ssoUrl, codeVerifier, state)
        }
    }
}
