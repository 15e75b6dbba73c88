/*
 * A single nullable biometric token with no default, so every constructor call must pass it.
 */
package com.torvedor.enterprise.android.hcoinsapp.data.remote.model.response

data class RegisterBiometricResponse(

    val biometricToken: String?
)
