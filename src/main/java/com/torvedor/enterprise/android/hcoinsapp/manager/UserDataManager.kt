/*
 * Keeps the login session and biometric state in encrypted preferences and the member number in
 * plain preferences, as one shared singleton. Every read and write goes through a nullable
 * `encryptedPreferences`. When it is null, reads fall back to an empty string or false, and writes
 * are skipped. Tokens are saved here after login through `saveUserData` and read back when
 * building request headers. `logout` drops the session tokens and the WebView storage.
 */
package com.torvedor.enterprise.android.hcoinsapp.manager

import android.content.SharedPreferences
import android.webkit.CookieManager
import android.webkit.WebStorage
import androidx.core.content.edit

import com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response.UserDataResponse
import com.torvedor.enterprise.android.hcoinsapp.ext.getMemberNumber
import com.torvedor.enterprise.android.hcoinsapp.ext.orFalse
import com.torvedor.enterprise.android.hcoinsapp.ext.updateMemberNumber
import com.torvedor.enterprise.android.hcoinsapp.util.EncryptedSharePreferenceUtil
import com.torvedor.enterprise.android.hcoinsapp.util.SharePreferenceUtil

object UserDataManager {

    const val BEARER = "Bearer"

    /**
     * True only when a non-empty access token is stored. A missing preference store makes the
     * chain `null.isNullOrEmpty()`, which is true, so the result is false.
     */
    fun isLoggedIn() = EncryptedSharePreferenceUtil.encryptedPreferences
        ?.getString("ACCESS_TOKEN", "")
        .isNullOrEmpty()
        .not()

    fun isBiometricEnabled(): Boolean {
        val encryptedSharePreference: SharedPreferences? = EncryptedSharePreferenceUtil.encryptedPreferences
        return encryptedSharePreference?.getBoolean("BIOMETRIC_IS_ENABLED", false).orFalse()
    }
    fun saveBiometricEnabled(enabled: Boolean) {
        val encryptedSharePreference = EncryptedSharePreferenceUtil.encryptedPreferences
        encryptedSharePreference?.edit {
            putBoolean("BIOMETRIC_IS_ENABLED", enabled)
        }
    }
    fun saveBiometricToken(biometricToken: String) {
        val encryptedSharePreference = EncryptedSharePreferenceUtil.encryptedPreferences
        encryptedSharePreference?.edit {
            putString("BIOMETRIC_TOKEN", biometricToken)
        }
    }
    /**
     * Returns an empty string when the store is missing, the key was never written, or
     * `clearBiometricToken` ran.
     */
    fun getBiometricToken(): String {
        val encryptedSharePreference = EncryptedSharePreferenceUtil.encryptedPreferences
        return encryptedSharePreference?.getString("BIOMETRIC_TOKEN", "") ?: ""
    }
    fun clearBiometricToken() {
        val encryptedSharePreference = EncryptedSharePreferenceUtil.encryptedPreferences
        // Writes an empty string instead of removing the key, which `getBiometricToken` treats the
        // same as an absent token.
        encryptedSharePreference?.edit {
            putString("BIOMETRIC_TOKEN", "")
        }
    }
    fun getAccessToken(): String {
        val encryptedSharePreference = EncryptedSharePreferenceUtil.encryptedPreferences
        return encryptedSharePreference?.getString("ACCESS_TOKEN", "") ?: ""
    }

    fun getRefreshToken(): String {
        val encryptedSharePreference = EncryptedSharePreferenceUtil.encryptedPreferences
        return encryptedSharePreference?.getString("REFRESH_TOKEN", "") ?: ""
    }

    fun getOauthAccessToken(): String {
        val encryptedSharePreference = EncryptedSharePreferenceUtil.encryptedPreferences
        return encryptedSharePreference?.getString("OAUTH_ACCESS_TOKEN", "").orEmpty()
    }

    /**
     * For a stored token "abc" this yields "Bearer abc". With no token it yields "Bearer " with a
     * trailing space.
     */
    fun getApiAuthorizationToken() = "$BEARER ${getAccessToken()}"

    fun hasToken() = EncryptedSharePreferenceUtil.encryptedPreferences
        ?.getString("ACCESS_TOKEN", "")
        .isNullOrEmpty()
        .not()

    /**
     * Returns true when the preference store exists and the write was queued. `edit` without
     * `commit = true` applies asynchronously, but the new value is readable at once. A false
     * result means nothing was stored.
     */
    fun updateAccessToken(newAccessToken: String) = EncryptedSharePreferenceUtil.run {
        val saved = encryptedPreferences
        saved?.edit {
            putString("ACCESS_TOKEN", newAccessToken)
        }
        saved != null
    }

    fun updateRefreshToken(newRefreshToken: String) = EncryptedSharePreferenceUtil.run {
        val saved = encryptedPreferences
        saved?.edit {
            putString("REFRESH_TOKEN", newRefreshToken)
        }
        saved != null
    }

    fun updateOauthAccessToken(newOauthAccessToken: String) = EncryptedSharePreferenceUtil.run {
        val saved = encryptedPreferences
        saved?.edit {
            putString("OAUTH_ACCESS_TOKEN", newOauthAccessToken)
        }
        saved != null
    }

    /**
     * Only non-null fields overwrite stored values, so a response without a refresh token keeps
     * the previous one. The boolean results of the update calls are ignored, and the OAuth token
     * is not touched here.
     */
    fun saveUserData(data: UserDataResponse) {
        data.accessToken?.let { updateAccessToken(it) }
        data.refreshToken?.let { updateRefreshToken(it) }
        data.biometricToken?.let { saveBiometricToken(it) }
    }

    fun logout() {
        // Clears WebView web storage and cookies. The null callback means no notice is given when
        // cookie removal finishes.
        WebStorage.getInstance().deleteAllData()
        CookieManager.getInstance().removeAllCookies(null)

        // Only the three session tokens are removed, so the biometric token, the biometric flag
        // and the member number outlive a logout.
        EncryptedSharePreferenceUtil.encryptedPreferences?.run {
            edit {
                remove("ACCESS_TOKEN")
                remove("REFRESH_TOKEN")
                remove("OAUTH_ACCESS_TOKEN")
            }
        }
    }
    /**
     * The member number is kept in plain, not encrypted, preferences and read through extension
     * functions. `orEmpty` turns a missing value into "".
     */
    fun getMemberNumber() =
        SharePreferenceUtil.preferences.getMemberNumber().orEmpty()

    fun updateMemberNumber(memberNumber: String) {
        SharePreferenceUtil.preferences.updateMemberNumber(memberNumber)
    }
}
