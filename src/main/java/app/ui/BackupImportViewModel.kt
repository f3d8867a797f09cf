package app.ui

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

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
}
