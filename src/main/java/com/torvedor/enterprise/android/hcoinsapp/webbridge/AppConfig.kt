/*
 * Configuration reply. The five Boolean push and biometric flags have no default and must be
 * passed, while the other fields default to null, to true, or to the platform name "Android".
 */
package com.torvedor.enterprise.android.hcoinsapp.webbridge

data class AppConfig(
    val success: Boolean = true,
    val version: String? = null,
    val versionCode: String? = null,
    val safeAreaTop: Int? = null,
    val safeAreaBottom: Int? = null,
    val locale: String? = null,
    val isHavePushPermission: Boolean,
    val isBiometricPermissionGranted: Boolean,
    val isSupportBiometric: Boolean,
    val isBiometricEnabled: Boolean,
    val platform: String = "Android",
    val pushToken: String? = null,
    val accessToken: String? = null,
    val isPushEnabled: Boolean
)
