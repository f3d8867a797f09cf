/*
 * Applies a previewed backup and turns the result into UI state: success becomes ReportReady with
 * a summary and safety copy, and failure becomes StageFailure carrying the failed stage.
 */
package app.ui

import android.app.Application
import app.ride.BackupDone
import app.ride.CitiesLoadCoroutine
import app.ride.RestoreFailed
import app.ride.RestoreStage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

// Runs the restore on the IO dispatcher without cancellation and publishes the outcome to the UI state.
private suspend fun loadReport(host: BackupImportViewModel, settings: PreviewContent) {
    val appCtx = host.getApplication<Application>()
    // NonCancellable keeps the restore running even if the calling coroutine is cancelled.
    val s = withContext(NonCancellable + Dispatchers.IO) {
        CitiesLoadCoroutine(appCtx, settings.contents)
    }
    // For failures, only the SAFETY_COPY stage exposes the error message, capped at 160
    // characters; other stages show just the exception class name.
    val updated = when (s) {
        is BackupDone -> ReportReady(
            report = settings.contents.summarize(),
            safetyCopy = s.safetyCopy,
            hasVaultEntries = settings.contents.settings.getString("assistMode", "") == "AUTO_ACCEPT" ||
                settings.contents.settings.getBoolean("autoRejectBelowFare", false),
        )
        is RestoreFailed -> StageFailure(s.stage,
            if (s.stage == RestoreStage.SAFETY_COPY) s.error.message?.take(160) ?: s.error.javaClass.simpleName
            else s.error.javaClass.simpleName,
            s.safetyCopy, s.putBackFailed)
    }
    host.uiState.value = updated
}
