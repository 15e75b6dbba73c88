/*
 * Pairs an optional request id with a biometric-enabled flag, and both must be passed.
 */
package com.torvedor.enterprise.android.hcoinsapp.webbridge

data class BiometricEnabledMessage(val reqId: String?, val isBiometricEnabled: Boolean)
