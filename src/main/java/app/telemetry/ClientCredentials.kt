package app.telemetry

import android.app.Application
import android.content.Context
import android.os.Build
import android.util.Base64
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

// Client credential obtained by registering this install with the backend. The
// secret is kept AES-GCM encrypted in shared preferences.

object ClientCredentials {

    private const val PREFS_NAME = "rs_client_credential"
    private const val KEY_CLIENT_ID = "client_id"
    private const val KEY_SECRET_ENC = "client_secret"   // stored as "enc:v1:<base64(ivLen||iv||ct)>"
    private const val KEY_LAST_ATTEMPT_MS = "last_attempt_ms"

    /**
     * Six hours, 6 × 60 × 60 × 1000 = 21,600,000 ms, between registration attempts.
     */
    private const val REGISTRATION_MIN_INTERVAL_MS = 6L * 60L * 60L * 1000L

    /**
     * With redirects off, a 3xx reply falls outside 200..299 and register returns null. The call
     * timeout caps the whole exchange at 20 s.
     */
    private val httpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .callTimeout(20, TimeUnit.SECONDS)
        .followRedirects(false)
        .build()

    // In-memory cache of the decrypted credential to avoid repeated decryption.
    @Volatile
    internal var cachedCredential: Credential? = null

    // Serializes registration so concurrent callers don't all hit the backend.
    private val lock = Any()

    /**
     * Returns the current credential from cache or encrypted preferences.
     */
    fun loadCached(ctx: Context): Credential? {
        cachedCredential?.let { return it }

        val prefs = ctx.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // A missing or blank client id means no credential, whatever secret is stored.
        val id = prefs.getString(KEY_CLIENT_ID, null).takeIf { !it.isNullOrBlank() } ?: return null
        val encoded = prefs.getString(KEY_SECRET_ENC, "").orEmpty()
        var secret = ""
        // Only values carrying the "enc:v1:" prefix are decrypted. Any other value leaves the
        // secret blank, so null is returned.
        if (encoded.isNotBlank() && encoded.startsWith("enc:v1:")) {
            // Bad Base64, a short blob or a failed GCM tag check all map to an empty secret
            // instead of throwing.
            secret = runCatching {
                val blob = Base64.decode(encoded.removePrefix("enc:v1:"), Base64.NO_WRAP)
                // First byte is the IV length, followed by the IV and the ciphertext.
                val ivEnd = blob[0] + 1
                val iv = blob.copyOfRange(1, ivEnd)
                val cipherText = blob.copyOfRange(ivEnd, blob.size)
                val cipher = Cipher.getInstance("AES/GCM/NoPadding")
                // The 128-bit tag length must match the one used when encrypting, or doFinal
                // fails.
                cipher.init(Cipher.DECRYPT_MODE, FailsafeUtils.secretKey(), GCMParameterSpec(128, iv))
                String(cipher.doFinal(cipherText), Charsets.UTF_8)
            }.getOrDefault("")
        }

        if (secret.isBlank()) return null
        return Credential(id, secret).also { cachedCredential = it }
    }

    /**
     * Returns the current credential, registering this install with the backend
     * when none is stored. Registration attempts are rate-limited.
     */
    fun getOrRegister(
        app: Application,
        installId: String,
        baseUrl: () -> String,
    ): Credential? {
        // 1. Fast check from cache
        loadCached(app)?.let { return it }

        val ctx = app.applicationContext

        synchronized(lock) {
            // Re-check cache inside lock (double-check pattern)
            loadCached(ctx)?.let { return it }

            val prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            val now = System.currentTimeMillis()
            // The default of 0 lets the first attempt through. A clock set back before the stored
            // time keeps attempts blocked until it passes that time plus six hours.
            val lastAttempt = prefs.getLong(KEY_LAST_ATTEMPT_MS, 0L)

            // Enforce interval between attempts to prevent storming
            if (now - lastAttempt < REGISTRATION_MIN_INTERVAL_MS) {
                return null
            }

            // Mark attempt before network call
            prefs.edit().putLong(KEY_LAST_ATTEMPT_MS, now).apply()

            // The stamp is already written, so a failed registration still uses up the six-hour
            // window. baseUrl is only evaluated once past the rate limit.
            val credential = register(installId, baseUrl()) ?: return null

            // Encrypt and persist
            val enc = FailsafeUtils.encryptSecret(credential.secret) ?: return null
            // Only reached when encryption succeeded, so the plain secret is never written to
            // preferences.
            prefs.edit()
                .putString(KEY_CLIENT_ID, credential.clientId)
                .putString(KEY_SECRET_ENC, enc)
                .apply()

            cachedCredential = credential
            return credential
        }
    }

    fun register(installId: String, base: String): Credential? {
        val normalizedBase = base.trim().trimEnd('/')
        val url = when {
            normalizedBase.isBlank() -> return null
            !normalizedBase.startsWith("https://") -> return null
            else -> "$normalizedBase/api/clients/register"
        }

        val payload = JSONObject().apply {
            put("app", "pro")
            put("installId", installId)
            put("versionCode", 102)

            // Sanitize model/manufacturer
            put("model", FailsafeUtils.sanitizeAscii(Build.MODEL))
            put("manufacturer", FailsafeUtils.sanitizeAscii(Build.MANUFACTURER))
        }

        val body = payload.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
        val request = Request.Builder()
            .url(url)
            .post(body)
            .header("Accept", "application/json")
            .build()

        return runCatching {
            httpClient.newCall(request).execute().use { resp ->
                if (resp.code !in 200..299) return null

                // An empty body makes JSONObject throw, which runCatching turns into null.
                val txt = resp.body?.string() ?: ""
                val json = JSONObject(txt)
                val id = json.optString("clientId", "")
                val secret = json.optString("clientSecret", "")

                if (id.isBlank() || secret.isBlank()) return null
                Credential(id, secret)
            }
        }.getOrNull()
    }
}
