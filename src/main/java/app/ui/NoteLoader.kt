/*
 * Reads the current signed note on the IO dispatcher and stores it in the given state. The
 * timestamp is taken before switching threads.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** PUR : charge la note courante hors thread UI. */
 class NoteLoader(private val context: Context) {
    suspend fun load(noteInfo: MutableState<com.galletia.ridesentinel.data.SignedNote.Info?>) {
        val now = System.currentTimeMillis()
        noteInfo.value = withContext(Dispatchers.IO) {
            SignedNoteUpdater.currentNote(context, now)
        }
    }
}
