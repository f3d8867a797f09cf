package app.ride

import android.content.Context
import org.json.JSONObject

/**
 * Reads the config that [ConfigCheckJob] keeps in the "ridesentinel_update" preferences back into
 * [Defaults.configState], so the screens have the last answer after a restart before (or without)
 * a new check; a config already published is left as it is. Nothing stored: nothing changes.
 */
internal fun restoreStoredConfig(context: Context) {
    val prefs = context.getSharedPreferences("ridesentinel_update", Context.MODE_PRIVATE)
    if (!prefs.contains("fetched_at_ms")) return
    val notes = prefs.getString("notes_json", null)?.let { runCatching { SettingsStore.parseVersionedText(JSONObject(it)) }.getOrNull() }
    val stored = RemoteConfig(
        minSupportedVersionCode = prefs.getInt("min_supported_version_code", 0).takeIf { it > 0 },
        latestVersion = prefs.getString("latest_version", null),
        teslaEnabled = false,
        paymentsEnabled = false,
        fetchedAtMs = prefs.getLong("fetched_at_ms", 0L),
        notes = notes,
    )
    Defaults.configState.compareAndSet(null, stored)
}

/**
 * The update prompt is due when the config's minimum supported version is above the running
 * [versionCode] and no update flow finished for that minimum ([Defaults.pingCheck]).
 */
internal fun updateRequired(config: RemoteConfig?, versionCode: Int, updated: Boolean): Boolean =
    !updated && (config?.minSupportedVersionCode ?: 0) > versionCode
