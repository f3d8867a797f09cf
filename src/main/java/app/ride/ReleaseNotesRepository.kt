package app.ride

import app.model.Versions
import app.prefs.AppPrefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Release history for "what's new": fetched from `/api/releases/notes` ([FetchReleaseNotes]),
 * kept in the "whats_new" preferences with its fetch time ([SaveReleaseHistory]), and compared
 * with the last version the user has seen (`seen_whats_new_version`, written by WhatsNewSaver).
 */
class ReleaseNotesRepository(
    @JvmField val prefs: AppPrefs,
    @JvmField val clientProvider: () -> ApiClient = { ApiEndpoints.buildFallbackApi() },
) {
    /** JSON form of the entries, on the wire and in the preferences. */
    companion object codec {
        /** The "entries" of a response; entries without a version are dropped, blank notes too. */
        @JvmStatic
        fun parseReleaseEntries(json: JSONObject): List<ReleaseEntry> {
            val arr = json.optJSONArray("entries") ?: return emptyList()
            return (0 until arr.length()).mapNotNull { i ->
                val o = arr.optJSONObject(i) ?: return@mapNotNull null
                val version = o.optString("version", "").trim().takeIf { it.isNotEmpty() } ?: return@mapNotNull null
                val published = o.optLong("publishedAt", 0L).takeIf { it > 0L }
                val notes = LinkedHashMap<String, String>()
                o.optJSONObject("notes")?.let { n ->
                    n.keys().forEach { k -> n.optString(k, "").takeIf { it.isNotBlank() }?.let { notes[k.lowercase()] = it } }
                }
                ReleaseEntry(version, published, notes)
            }
        }

        @JvmStatic
        fun encodeReleaseEntries(entries: List<ReleaseEntry>): String {
            val arr = JSONArray()
            entries.forEach { e ->
                val o = JSONObject().put("version", e.version).put("notes", JSONObject(e.notes as Map<*, *>))
                e.publishedAtMs?.let { o.put("publishedAt", it) }
                arr.put(o)
            }
            return JSONObject().put("entries", arr).toString()
        }
    }

    /**
     * Fetches the history and stores it with its fetch time. Null when the fetch failed; the
     * stored history is then left as it was.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun refresh(): List<ReleaseEntry>? {
        val fetched = withContext(Dispatchers.IO, FetchReleaseNotes(this, null) as suspend CoroutineScope.() -> List<ReleaseEntry>?)
            ?: return null
        // Unit when stored; any other value is the failure SaveReleaseHistory caught.
        val saved = withContext(Dispatchers.IO, SaveReleaseHistory(this, fetched, System.currentTimeMillis(), null) as suspend CoroutineScope.() -> Any?)
        if (saved != Unit) app.offer.OfferCaptureLog.log("release notes history not stored")
        return fetched
    }

    /** The stored history, newest first as the server sent it; empty when none was stored. */
    fun history(): List<ReleaseEntry> {
        val raw = prefs.context.getSharedPreferences("whats_new", 0).getString("history_json", null) ?: return emptyList()
        return runCatching { parseReleaseEntries(JSONObject(raw)) }.getOrDefault(emptyList())
    }

    /**
     * Entries not yet seen: newer than `seen_whats_new_version` and not newer than the running
     * [currentVersion]. With nothing seen yet, only the running version's entry counts.
     */
    fun unseen(currentVersion: String): List<ReleaseEntry> {
        // The same preference WhatsNewSaver writes and SettingsStore.getSeenWhatsNewVersion reads.
        val seen = prefs.context.getSharedPreferences("whats_new", 0).getString("seen_whats_new_version", null)
        return history().filter { e ->
            Versions.compare(e.version, currentVersion) <= 0 &&
                (if (seen == null) Versions.compare(e.version, currentVersion) == 0 else Versions.compare(e.version, seen) > 0)
        }
    }
}
