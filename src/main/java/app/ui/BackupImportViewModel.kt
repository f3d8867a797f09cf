package app.ui

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.ride.BackupDone
import app.ride.BackupErrorCode
import app.ride.CitiesLoadCoroutine
import app.ride.RestoreFailed
import app.ride.RestoreStage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

internal class BackupImportViewModel(
    app: Application,
) : AndroidViewModel(app) {

    private var importing = false

    private val state = MutableStateFlow<BackupImportUiState>(BackupImportUiState.Idle)
    val uiState: StateFlow<BackupImportUiState> = state.asStateFlow()

    fun importBackup(uri: Uri?) {
        // The flag is set before the null check, so it is true even when no job starts.
        importing = true
        // Clears any earlier error before each new attempt.
        state.value = BackupImportUiState.Idle

        if (uri == null) {
            state.value = BackupImportUiState.Error(
                BackupErrorCode.NOT_A_BACKUP,
                "no file",
            )
            return
        }

        // The job runs in viewModelScope, so clearing the view model cancels it.
        viewModelScope.launch {
            BackupImportJob(this@BackupImportViewModel, uri).run()
        }
    }

    /** The state, as [BackupImportJob] publishes its result into it. */
    val importState: MutableStateFlow<BackupImportUiState> get() = state

    /** Whether a file was handed to [importBackup] yet: RestoreActivity opens its first URI once. */
    val initialUriHandled: Boolean get() = importing

    /** [importBackup], under the name RestoreActivity calls it by. */
    fun openUri(uri: Uri?) = importBackup(uri)

    fun application(): Application = getApplication()

    /**
     * Restores the backup that was read ([BackupLoaded]); from any other state it does nothing.
     * The outcome replaces the preview: [DoneState] with the backup's counts and the safety copy,
     * or [StageFailure] with the stage it stopped at.
     */
    fun restore() {
        val loaded = state.value as? BackupLoaded ?: return
        state.value = BackupImportUiState.Restoring
        viewModelScope.launch {
            val contents = loaded.contents
            // NonCancellable: a restore once begun runs to its end, even if the screen goes away.
            val result = withContext(NonCancellable + Dispatchers.IO) {
                CitiesLoadCoroutine(getApplication(), contents).execute()
            }
            state.value = when (result) {
                is BackupDone -> DoneState(
                    preview = contents.summarize(),
                    safetyCopy = result.safetyCopy,
                    // The restored settings let the app tap offers by itself.
                    automaticTaps = contents.settings.optString("assistMode", "") == "AUTO_ACCEPT" ||
                        contents.settings.optBoolean("autoRejectBelowFare", false),
                )
                // Only a safety-copy failure shows its message (at most 160 characters); a failed
                // replacement shows the error's class name.
                is RestoreFailed -> StageFailure(
                    result.stage,
                    if (result.stage == RestoreStage.SAFETY_COPY) result.error.message?.take(160) ?: result.error.javaClass.simpleName
                    else result.error.javaClass.simpleName,
                    result.safetyCopy,
                    result.putBackFailed,
                )
            }
        }
    }
}
