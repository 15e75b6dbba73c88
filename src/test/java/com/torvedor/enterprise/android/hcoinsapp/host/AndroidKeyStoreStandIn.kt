// Stand-in for the device's AndroidKeyStore, which Robolectric (the host) does not have: an
// in-memory JCA provider with the KeyStore and AES KeyGenerator that androidx.security asks for.
package com.torvedor.enterprise.android.hcoinsapp.host

import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

/**
 * Keeps secret keys in memory under the provider name "AndroidKeyStore", so code asking for that
 * keystore and for AES key generation works on the JVM; keys last until the JVM exits.
 */
object AndroidKeyStoreStandIn {
    /**
     * One map for every Store and AesGenerator instance: JCA creates a new Spi per getInstance, so
     * a generated key is found by alias only because this map is shared.
     */
    private val keys = ConcurrentHashMap<String, SecretKey>()

    fun install() {
        // Registering twice is skipped; the first provider installed stays.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(KeyStoreProvider())
    }

    /**
     * JCA instantiates the classes named here by reflection, hence nested classes with no-argument
     * constructors.
     */
    class KeyStoreProvider : Provider("AndroidKeyStore", "1.0", "host stand-in") {
        init {
            put("KeyStore.AndroidKeyStore", Store::class.java.name)
            put("KeyGenerator.AES", AesGenerator::class.java.name)
        }
    }

    class Store : KeyStoreSpi() {
        /**
         * The password is ignored; an unknown alias gives null.
         */
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date = Date()
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            // Only SecretKey entries are accepted; any other key type fails the cast.
            keys[alias] = key as SecretKey
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys)
        override fun engineContainsAlias(alias: String) = keys.containsKey(alias)
        override fun engineSize() = keys.size
        override fun engineIsKeyEntry(alias: String) = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        /**
         * Nothing is persisted, yet KeyStore.load must still be called before use; loading any
         * stream keeps the current entries.
         */
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
        override fun engineLoad(param: KeyStore.LoadStoreParameter?) {}
    }

    /** Takes the alias and size from the KeyGenParameterSpec (read by name: it is the sandbox's class). */
    class AesGenerator : KeyGeneratorSpi() {
        private var alias = ""
        private var size = 256

        override fun engineInit(random: SecureRandom?) {}
        override fun engineInit(keysize: Int, random: SecureRandom?) { size = keysize }
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            alias = params.javaClass.getMethod("getKeystoreAlias").invoke(params) as String
            val requested = params.javaClass.getMethod("getKeySize").invoke(params) as Int
            // A non-positive requested size keeps the current one, 256 unless engineInit set
            // another; a spec asking 128 yields a 128-bit key.
            if (requested > 0) size = requested
        }

        override fun engineGenerateKey(): SecretKey {
            // Naming SunJCE keeps the call from resolving to this provider's own AES generator.
            val key = KeyGenerator.getInstance("AES", "SunJCE").apply { init(size) }.generateKey()
            // Generating again under the same alias replaces the stored key.
            keys[alias] = key
            return key
        }
    }
}
