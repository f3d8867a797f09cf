package screens

import app.ui.BackupImportUiState
import app.ui.BackupImportViewModel
import app.ui.Refused
import kotlinx.coroutines.flow.StateFlow

/** The restore screen's view model: [BackupImportViewModel], under the name RestoreActivity uses. */
internal typealias RestoreViewModel = BackupImportViewModel

/** Nothing read yet: the state in which RestoreActivity hands on a new file. */
typealias RestoreIdleState = BackupImportUiState.Idle

/** A refused file: the other state in which RestoreActivity hands on a new file. */
typealias RestoreErrorState = Refused

/** The view model's state, as RestoreActivity reads it. */
internal val RestoreViewModel.state: StateFlow<BackupImportUiState> get() = uiState
