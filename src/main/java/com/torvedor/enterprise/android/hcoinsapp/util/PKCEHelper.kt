package com.torvedor.enterprise.android.hcoinsapp.util

import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom

/**
 * Helper class for PKCE (Proof Key for Code Exchange) OAuth2 flow.
 * Generates cryptographically secure random strings and code challenges.
 */
object PKCEHelper {

    /**
     * Generates a random state string for OAuth2 CSRF protection.
     * @param len The length of the state string to generate
     * @return A cryptographically secure random string of the specified length
     */
    fun generateState(len: Int): String {
        // Only ASCII letters and digits are drawn, so the state needs no URL encoding; a len of
        // zero or less yields an empty string.
        val allowedChars = ("abcdefghijklmnopqrstuvwxyz" +
                "ABCDEFGHIJKLMNOPQRSTUVWXYZ" +
                "0123456789")
        val secureRandom = SecureRandom()
        val str = StringBuilder(len)

        for (i in 0 until len) {
            str.append(allowedChars[secureRandom.nextInt(allowedChars.length)])
        }

        return str.toString()
    }

    /**
     * Generates a code verifier for PKCE flow.
     * @return A base64 encoded random string
     */
    fun generateCodeVerifier(): String {
        val sr = SecureRandom()
        // 32 random bytes encode to 43 unpadded base64url characters, inside the 43 to 128 range
        // PKCE allows for a verifier.
        val code = ByteArray(32)
        sr.nextBytes(code)
        // URL_SAFE, NO_PADDING and NO_WRAP together give base64url with no '=' or line breaks, so
        // the value can travel in a query string as is.
        return Base64.encodeToString(code, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    }

    /**
     * Generates a code challenge from the code verifier using SHA-256.
     * @param codeVerifier The code verifier to generate a challenge from
     * @return A base64 encoded SHA-256 hash of the code verifier
     */
    fun generateCodeChallenge(codeVerifier: String?): String? {
        if (codeVerifier == null) {
            return null
        }

        // The challenge hashes the ASCII bytes of the verifier text, not the raw random bytes, so
        // the same string must be sent at token exchange.
        val bytes = codeVerifier.toByteArray(Charsets.US_ASCII)
        val messageDigest = MessageDigest.getInstance("SHA-256")
        messageDigest.update(bytes, 0, bytes.size)
        val digest = messageDigest.digest()

        // A SHA-256 digest is 32 bytes, so the challenge is also 43 characters.
        return Base64.encodeToString(digest, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    }

    /**
     * Generates a random nonce string for OpenID Connect.
     * @return A cryptographically secure random string
     */
    fun generateNonce(): String {
        val sr = SecureRandom()
        val code = ByteArray(32)
        sr.nextBytes(code)
        return Base64.encodeToString(code, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    }
}
