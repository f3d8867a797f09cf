package app.ui

import android.content.Context

/**
 * Marque une note comme vue : sans version donnée, `seen_notes_version` garde sa
 * valeur ; `seen_at_ms` ne recule jamais. Les erreurs sont ignorées.
 */
class NoteSeenMarker(
    private val context: Context,
    private val version: String?,
    private val seenAtMs: Long?,
) {
    fun mark() {
        runCatching {
            val p = context.getSharedPreferences("rs_hub", Context.MODE_PRIVATE)
            val editor = p.edit().putString("seen_notes_version", version ?: p.getString("seen_notes_version", null))
            // For example, marking 100 when 200 is stored keeps 200. With nothing stored the
            // default is 0.
            if (seenAtMs != null) editor.putLong("seen_at_ms", maxOf(seenAtMs, p.getLong("seen_at_ms", 0)))
            // The edits are written together in one asynchronous commit.
            editor.apply()
        }
    }
}
