package app.ui

import android.content.Context
import app.ride.ReleaseNotes
import app.ride.parseReleaseNotes
import com.galletia.ridesentinel.data.SignedNote
import java.util.Locale
import org.json.JSONObject

/** Reads the current server note stored by the config check ("ridesentinel_update" preferences). */
object SignedNoteUpdater {
    /** The stored note, or null when none was stored or it was fetched after [nowMs]. */
    fun stored(context: Context, nowMs: Long): SignedNote? {
        val prefs = context.getSharedPreferences("ridesentinel_update", Context.MODE_PRIVATE)
        val fetchedAt = prefs.getLong("fetched_at_ms", 0L)
        if (fetchedAt > nowMs) return null
        val raw = prefs.getString("notes_json", null) ?: return null
        val notes: ReleaseNotes = runCatching { parseReleaseNotes(JSONObject(raw)) }.getOrNull() ?: return null
        return SignedNote(notes.version, notes.text, fetchedAt)
    }

    /** The note at [nowMs] in the device language, with its seen mark from the "rs_hub" preferences. */
    fun currentNote(context: Context, nowMs: Long): SignedNote.Info? {
        val note = stored(context, nowMs) ?: return null
        val text = ReleaseNotes(note.version, note.text).localize(Locale.getDefault().toLanguageTag())
        if (text.isBlank()) return null
        val seenVersion = context.getSharedPreferences("rs_hub", Context.MODE_PRIVATE).getString("seen_notes_version", null)
        return SignedNote.Info(note.version, text, note.fetchedAtMs, seenVersion == note.version)
    }
}
