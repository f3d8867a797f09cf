package standin

// STANDS IN FOR the Android keystore ("AndroidKeyStore" JCA provider), which Robolectric does not
// have: the device's key store that generates and holds the app's AES key
// (`ridesentinel_settings_aes`, see app/ride/SettingsStore.getOrCreateKey) without handing out its
// bytes. This provider serves the two services the app calls:
//   KeyStore.getInstance("AndroidKeyStore")            load(null), getKey(alias, null), ...
//   KeyGenerator.getInstance("AES", "AndroidKeyStore") init(KeyGenParameterSpec), generateKey()
// A generated key is a real random 256-bit AES key kept under the spec's alias for the life of the
// JVM (the "device"); the app's own AES/GCM cipher code then runs unchanged on the JDK's cipher.
//
// USE (tests only): AndroidKeyStoreStandIn.install()  // idempotent

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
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
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

object AndroidKeyStoreStandIn : Provider("AndroidKeyStore", "1.0", "Stand-in for the Android keystore") {
    private fun readResolve(): Any = AndroidKeyStoreStandIn

    /** The keys this "device" holds, by alias, with the time each was made. */
    internal val held = ConcurrentHashMap<String, Pair<SecretKey, Date>>()

    init {
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        put("KeyGenerator.AES", Generator::class.java.name)
    }

    fun install() {
        if (Security.getProvider(name) == null) Security.addProvider(this)
    }

    class Store : KeyStoreSpi() {
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
        override fun engineStore(stream: OutputStream?, password: CharArray?) =
            throw UnsupportedOperationException("the Android keystore cannot be exported")
        override fun engineGetKey(alias: String, password: CharArray?): Key? = held[alias]?.first
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date? = held[alias]?.second
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            require(key is SecretKey) { "only secret keys are held" }
            held[alias] = key to Date()
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException("raw key import is not supported")
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) =
            throw UnsupportedOperationException("certificates are not held")
        override fun engineDeleteEntry(alias: String) { held.remove(alias) }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(held.keys.toList())
        override fun engineContainsAlias(alias: String): Boolean = held.containsKey(alias)
        override fun engineSize(): Int = held.size
        override fun engineIsKeyEntry(alias: String): Boolean = held.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String): Boolean = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
    }

    class Generator : KeyGeneratorSpi() {
        private var alias: String? = null
        private var bits = 256
        private var random = SecureRandom()

        override fun engineInit(random: SecureRandom?) =
            throw IllegalStateException("the Android keystore needs a KeyGenParameterSpec")
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            val spec = params as? KeyGenParameterSpec
                ?: throw java.security.InvalidAlgorithmParameterException("KeyGenParameterSpec required")
            alias = spec.keystoreAlias
            if (spec.keySize > 0) bits = spec.keySize
            if (random != null) this.random = random
        }
        override fun engineInit(keysize: Int, random: SecureRandom?) =
            throw IllegalStateException("the Android keystore needs a KeyGenParameterSpec")
        override fun engineGenerateKey(): SecretKey {
            val a = checkNotNull(alias) { "not initialized" }
            val bytes = ByteArray(bits / 8).also(random::nextBytes)
            val key = SecretKeySpec(bytes, "AES")
            held[a] = key to Date()
            return key
        }
    }
}
