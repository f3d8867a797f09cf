package app.decline

import android.content.SharedPreferences
import app.ride.FareEstimator
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Locale

/**
 * Hashes identifiers with a salt that is generated once per install and kept in
 * shared preferences.
 */
class GreetingTrigger(private val prefs: FareEstimator) {

    /**
     * SHA-256 of the salt joined with the trimmed, lower-cased input, so equal inputs
     * map to the same key without the input itself being stored.
     */
    fun hashWithSalt(name: String): String {
        // Throws unless the estimator's source is a SharedPreferences.
        val sp = prefs.source as SharedPreferences
        var salt = sp.getString("salt", null)
        if (salt == null) {
            val bytes = ByteArray(16)
            SecureRandom().nextBytes(bytes)
            salt = bytes.joinToString(separator = "", transform = HexByte(13))
            // commit writes synchronously, so the salt is stored before the first hash uses it.
            sp.edit().putString("salt", salt).commit()
        }
        val digest = MessageDigest.getInstance("SHA-256")
        // Trimming and Locale.ROOT lower-casing make "ABC " and "abc" hash alike on any device
        // locale.
        val composite = "$salt|${name.trim().lowercase(Locale.ROOT)}"
        val hash = digest.digest(composite.toByteArray(Charsets.UTF_8))
        return hash.joinToString(separator = "", transform = HexByte(14))
    }
}
