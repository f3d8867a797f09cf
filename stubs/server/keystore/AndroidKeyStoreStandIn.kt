package keystore

// STANDS IN FOR the device's Android keystore ("AndroidKeyStore" JCA provider), which the JVM
// that runs Robolectric does not have. Keys live in memory for the life of the test JVM:
// a KeyStore "AndroidKeyStore" (load, getKey, containsAlias, deleteEntry, aliases) and a
// KeyGenerator "AES" that takes the code's KeyGenParameterSpec (alias, key size) and stores the
// key it makes under that alias, as the device keystore does. Cipher work is the JVM's own.
// USE: AndroidKeyStoreStandIn.install() before the code first asks for the keystore.

import android.security.keystore.KeyGenParameterSpec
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

object AndroidKeyStoreStandIn {
    private val keys = ConcurrentHashMap<String, Key>()

    @Synchronized
    fun install() {
        if (Security.getProvider("AndroidKeyStore") != null) return
        Security.addProvider(KeystoreProvider())
    }

    private class KeystoreProvider : Provider("AndroidKeyStore", "1.0", "in-memory stand-in for the Android keystore") {
        init {
            putService(object : Service(this, "KeyStore", "AndroidKeyStore", MemoryKeyStore::class.java.name, null, null) {
                override fun newInstance(constructorParameter: Any?): Any = MemoryKeyStore()
            })
            putService(object : Service(this, "KeyGenerator", "AES", AesGenerator::class.java.name, null, null) {
                override fun newInstance(constructorParameter: Any?): Any = AesGenerator()
            })
        }
    }

    class MemoryKeyStore : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date? = if (keys.containsKey(alias)) Date() else null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) { keys[alias] = key }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException("encoded keys are not taken")
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) =
            throw UnsupportedOperationException("certificates are not taken")
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String): Boolean = keys.containsKey(alias)
        override fun engineSize(): Int = keys.size
        override fun engineIsKeyEntry(alias: String): Boolean = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String): Boolean = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    }

    class AesGenerator : KeyGeneratorSpi() {
        private var alias: String? = null
        private var size = 256

        override fun engineInit(random: SecureRandom?) {}
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            val spec = params as? KeyGenParameterSpec ?: throw IllegalArgumentException("KeyGenParameterSpec required")
            alias = spec.keystoreAlias
            if (spec.keySize > 0) size = spec.keySize
        }
        override fun engineInit(keysize: Int, random: SecureRandom?) { size = keysize }
        override fun engineGenerateKey(): SecretKey {
            val key = KeyGenerator.getInstance("AES", "SunJCE").apply { init(size) }.generateKey()
            alias?.let { keys[it] = key }
            return key
        }
    }
}
