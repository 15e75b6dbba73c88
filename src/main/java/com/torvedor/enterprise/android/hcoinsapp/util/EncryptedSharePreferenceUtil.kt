package com.torvedor.enterprise.android.hcoinsapp.util

import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.torvedor.enterprise.android.hcoinsapp.HcoinsApplication

/**
 * Tokens, push and biometric settings, kept encrypted with a key from the Android keystore.
 */
object EncryptedSharePreferenceUtil {
    private const val FILE_NAME = "hcoins_encrypted_preferences"

    val encryptedPreferences: SharedPreferences by lazy {
        val context = HcoinsApplication.instance
        val masterKey = MasterKey.Builder(context)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()
        EncryptedSharedPreferences.create(
            context,
            FILE_NAME,
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }
}
