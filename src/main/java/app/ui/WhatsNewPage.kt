package app.ui

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.components.BodyText
import app.components.PageHeader
import app.components.SectionTitle
import app.decline.Notice
import app.decline.RecordSilently
import app.decline.Show
import app.prefs.AppPrefs
import app.ride.ReleaseNotesRepository
import app.ride.SettingsStore
import app.telemetry.TelemetryConfig
import com.galletia.ridesentinel.R
import com.galletia.ridesentinel.data.SignedNote
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * The start-up decision: a fresh install records the running version as seen
 * ([SettingsStore.markWhatsNewSeen]: [RecordSilently]); otherwise the release history is fetched
 * (`/api/releases/notes`, [ReleaseNotesRepository]) and the newest version not seen yet, up to the
 * running one, is shown ([Show]); null when there is nothing new.
 */
suspend fun whatsNewNotice(context: Context, repository: ReleaseNotesRepository, currentVersion: String): Notice? {
    if (SettingsStore.getSeenWhatsNewVersion(context) == null) {
        SettingsStore.markWhatsNewSeen(context)
        SettingsStore.getSeenWhatsNewVersion(context)?.let { return RecordSilently(it) }
    }
    repository.refresh()
    val newest = repository.unseen(currentVersion).firstOrNull() ?: return null
    return Show(newest.version, newest.noteFor(Locale.getDefault().toLanguageTag()))
}

/**
 * What's new and the release notes: the server's current note from the config check
 * ([NoteLoader]) and the release history ([ReleaseNotesRepository], fetched again on opening),
 * newest first, each version with its note in the device language. Close marks the running
 * version's notes ([WhatsNewSaver]) and the note ([DataSyncTask] → [NoteSeenMarker]) as seen.
 */
@Composable
fun WhatsNewPage(context: Context, onClose: () -> Unit) {
    val repository = remember { ReleaseNotesRepository(AppPrefs(context)) }
    val history = remember { mutableStateOf(repository.history()) }
    val note = remember { mutableStateOf<SignedNote.Info?>(null) }
    val scope = rememberCoroutineScope()
    LaunchedEffect(Unit) {
        NoteLoader(context).load(note)
        repository.refresh()?.let { history.value = it }
    }
    val close: () -> Unit = {
        scope.launch {
            WhatsNewSaver(context, TelemetryConfig().versionName)
            val shown = note.value
            if (shown != null) DataSyncTask(onClose, context, shown.version, System.currentTimeMillis()).run() else onClose()
        }
    }
    BackHandler(onBack = close)
    val language = Locale.getDefault().toLanguageTag()
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(8.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        PageHeader(stringResource(R.string.whats_new_title), close)
        note.value?.let {
            SectionTitle(stringResource(R.string.update_whats_new, it.version))
            BodyText(it.text)
        }
        for (entry in history.value) {
            SectionTitle(entry.version)
            BodyText(entry.noteFor(language))
        }
    }
}
