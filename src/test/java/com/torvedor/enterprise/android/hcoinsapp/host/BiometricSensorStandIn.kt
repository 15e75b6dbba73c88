package com.torvedor.enterprise.android.hcoinsapp.host

import android.hardware.biometrics.BiometricManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowBiometricManager

/**
 * The device's biometric sensor, stood in for: its state is whatever a run sets (installed by
 * robolectric.properties); the prompt's outcome comes from Robolectric's ShadowBiometricPrompt.
 */
@Implements(BiometricManager::class)
class BiometricSensorStandIn : ShadowBiometricManager() {
    /**
     * The state is static, so it outlives a single test. A test that changes it affects later runs
     * until it is set again.
     */
    companion object {
        /** What canAuthenticate answers, a BiometricManager.BIOMETRIC_* code. */
        @JvmStatic var state = BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE
    }

    /**
     * The authenticators asked for are not read, so every kind gets the same answer.
     */
    @Implementation
    override fun canAuthenticate(authenticators: Int): Int = state
}
