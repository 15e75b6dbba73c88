/*
 * Checks strong biometric capability and shows a biometric prompt for a fragment. The three check
 * methods each query canAuthenticate with BIOMETRIC_STRONG and map certain status codes to a
 * Boolean, so they differ only in which codes they test. authenticate builds a fresh prompt on
 * each call and reports either success or the framework's error text back to the caller.
 */
package com.torvedor.enterprise.android.hcoinsapp.manager

import android.content.Context

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import java.util.concurrent.Executor

class BiometricAuthenticatorManager(private val context: Context) {
    companion object {
        private const val KEY_NAME = "biometric"
    }

    /**
     * Main-thread executor, so onSuccess and onError run on the thread where UI code may be
     * touched.
     */
    private val executor: Executor = ContextCompat.getMainExecutor(context)
    private var biometricPrompt: BiometricPrompt? = null

    fun isBiometricAvailable(): Boolean {
        val biometricManager = BiometricManager.from(context)
        return when (biometricManager.canAuthenticate(BIOMETRIC_STRONG)) {
            BiometricManager.BIOMETRIC_SUCCESS -> true
            else -> false
        }
    }

    fun isBiometricIsSupported(): Boolean {
        val biometricManager = BiometricManager.from(context)
        // True for every status except missing or unavailable hardware, so a device with no
        // enrolled biometrics still counts as supported.
        return when (biometricManager.canAuthenticate(BIOMETRIC_STRONG)) {
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> false
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> false
            else -> {
                true
            }
        }
    }

    fun isBiometricNoneEnrolled(): Boolean {
        val biometricManager = BiometricManager.from(context)
        return when (biometricManager.canAuthenticate(BIOMETRIC_STRONG)) {
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> true
            else -> {
                false
            }
        }
    }

    // Authentication
    fun authenticate(
        authTitle: String,
        authNegativeButtonText: String,
        fragment: Fragment,
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ) {
        // Each call replaces any earlier prompt, and the field keeps only the latest one.
        biometricPrompt = createBiometricPrompt(fragment, onSuccess, onError)

        // A negative button text is set because the builder rejects prompts that allow only
        // biometric authenticators without one.
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(authTitle)
            .setNegativeButtonText(authNegativeButtonText)
            .setAllowedAuthenticators(BIOMETRIC_STRONG)
            .build()

        biometricPrompt?.authenticate(promptInfo)
    }

    private fun createBiometricPrompt(
        fragment: Fragment,
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ): BiometricPrompt {
        return BiometricPrompt(
            fragment,
            executor,
            object : BiometricPrompt.AuthenticationCallback() {
                // Only success and error are forwarded. A single rejected attempt is not
                // overridden, so the prompt stays open and the caller hears nothing until success
                // or a final error.
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    onSuccess()
                }

                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    super.onAuthenticationError(errorCode, errString)
                    onError(errString.toString())
                }
            })
    }
}
