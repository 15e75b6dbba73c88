/*
 * Biometric reply: success defaults to true and errorCode to null, while the enabled flag is
 * required.
 */
package com.torvedor.enterprise.android.hcoinsapp.webbridge

data class BiometricResult(val success: Boolean = true, val isBiometricEnabled: Boolean, val errorCode: String? = null)
