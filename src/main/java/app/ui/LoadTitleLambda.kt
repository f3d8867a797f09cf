package app.ui

import androidx.compose.runtime.MutableState
import app.offer.DiagnosticReportTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Loads the title in the background, falling back to the default when none is found.
suspend fun loadTitle(defaultTitle: String, titleState: MutableState<String?>) {
    // Only a null result falls back to defaultTitle. Any non-null value is shown as returned.
    val title = withContext(Dispatchers.Default, DiagnosticReportTask(2, null)) as String?
    titleState.value = if (title == null) defaultTitle else title
}
