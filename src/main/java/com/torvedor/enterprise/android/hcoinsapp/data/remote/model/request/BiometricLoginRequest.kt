/*
 * Holds one biometric token string, which must not be null.
 */
package com.torvedor.enterprise.android.hcoinsapp.data.remote.model.request

data class BiometricLoginRequest(val biometricToken: String)
