package app.decline

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** HMAC-SHA256 fingerprint of a token, kept as a short hex string. */
class HmacTokenSigner(val key: SecretKeySpec) : TextNormalizer {
    override fun normalize(token: String): String {
        // A fresh Mac per call, so no Mac instance is shared between calls.
        val mac = Mac.getInstance("HmacSHA256").apply { init(key) }
        val raw = mac.doFinal(token.toByteArray(Charsets.UTF_8))
        // Keeps the last 12 hex characters, i.e. the final 6 of the 32 digest bytes.
        return raw.joinToString("") { "%02x".format(it) }.takeLast(12)
    }
}
