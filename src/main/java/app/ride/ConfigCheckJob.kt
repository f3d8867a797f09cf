package app.ride

import android.content.Context
import org.json.JSONObject as JsonObject
import app.offer.OfferCaptureLog

/**
 * Silent config check: fetches /api/config, caches the minimum supported version, latest version
 * and notes, and publishes the result to the state flows. A failed check leaves the cached values
 * untouched.
 */
internal class ConfigCheckJob(private val context: Context) {
    /** Returns the parsed [RemoteConfig] on success, null on failure (error, unsuccessful response, parse failure). */
    fun start(): RemoteConfig? = try {
        val response = ApiEndpoints.buildFallbackApi().get(emptyMap(), "/api/config")
        val json = response.json()
        // An unparsed body or a non-success status returns null and writes nothing.
        if (json == null || !response.isSuccessful()) null
        else {
            // Parse and persist, then publish to the state flows.
            val cfg = parseRemoteConfig(json)
            com.galletia.ridesentinel.work.Plausibility.fromConfig(json)
            val prefs = context.getSharedPreferences("ridesentinel_update", Context.MODE_PRIVATE)
            // Read before the overwrite below. It is 0 when never stored.
            val prevMin = prefs.getInt("min_supported_version_code", 0)
            // A missing minimum is stored as 0, so missing-to-missing doesn't count as a change.
            prefs.edit()
                .putInt("min_supported_version_code", cfg.minSupportedVersionCode ?: 0)
                .putString("latest_version", cfg.latestVersion)
                .putLong("fetched_at_ms", cfg.fetchedAtMs)
                .putString("notes_json", cfg.notes?.let { JsonObject().also { o -> o.put("version", it.version); o.put("text", JsonObject(it.text)) }.toString() })
                .apply()
            // The minimum supported version changed: clear the flag.
            if ((cfg.minSupportedVersionCode ?: 0) != prevMin) {
                Defaults.pingCheck.value = false
            }
            // Published right after apply(), which writes the prefs asynchronously.
            Defaults.configState.value = cfg
            cfg
        }
    } catch (t: Throwable) {
        // Only the exception class name is logged.
        OfferCaptureLog.log("config check failed: ${t.javaClass.simpleName}")
        null
    }
}

/**
 * Reads the `/api/config` answer: `minSupportedVersionCode`, `latestVersion`, `teslaEnabled`,
 * `paymentsEnabled` and `notes` ({version, text: {language: note}}). Missing or blank version
 * fields stay null; [RemoteConfig.fetchedAtMs] is the time of reading.
 */
internal fun parseRemoteConfig(json: org.json.JSONObject): RemoteConfig = RemoteConfig(
    minSupportedVersionCode = json.optInt("minSupportedVersionCode", 0).takeIf { json.has("minSupportedVersionCode") && it > 0 },
    latestVersion = json.optString("latestVersion", "").takeIf { it.isNotBlank() && !json.isNull("latestVersion") },
    teslaEnabled = json.optBoolean("teslaEnabled", false),
    paymentsEnabled = json.optBoolean("paymentsEnabled", false),
    fetchedAtMs = System.currentTimeMillis(),
    notes = parseReleaseNotes(json.optJSONObject("notes")),
)

/**
 * The {version, text: {language: note}} form of a note, as the config sends it and as
 * `notes_json` keeps it (the rules of SettingsStore.parseVersionedText): null unless the version
 * and at least one text are non-blank; blank texts are dropped.
 */
internal fun parseReleaseNotes(c: org.json.JSONObject?): ReleaseNotes? {
    if (c == null) return null
    val version = c.optString("version", "").ifBlank { null } ?: return null
    val textObj = c.optJSONObject("text") ?: return null
    val text = textObj.keys().asSequence()
        .mapNotNull { key -> textObj.optString(key, "").takeIf { it.isNotBlank() }?.let { key to it } }
        .toMap()
    if (text.isEmpty()) return null
    return ReleaseNotes(text = text, version = version)
}
