package app.ui

import app.ride.BackupErrorCode

/**
 * What the restore screen shows: nothing read yet ([Idle]), a refused file ([Refused]), a read
 * backup waiting for the driver's go ([PreviewContent]), a restore under way ([Restoring]), its
 * outcome ([DoneState] or [StageFailure]).
 */
sealed interface BackupImportUiState {
    /** No backup read yet, or one being read. */
    object Idle : BackupImportUiState {
        override fun toString(): String = "Idle"
    }

    /** The restore runs. */
    object Restoring : BackupImportUiState {
        override fun toString(): String = "Restoring"
    }

    companion object {
        /** A refused file: [Refused] with its code and detail. */
        fun Error(code: BackupErrorCode, detail: String): Refused = Refused(code, detail)
    }
}

// The state's other names in the restore code.
typealias ContentState = BackupImportUiState
typealias StageOutcome = BackupImportUiState
typealias RestoreState = BackupImportUiState
typealias Refusal = BackupImportUiState

/** A refused file, under the name [BackupImportJob] gives it. */
typealias BackupFailed = Refused

/** A backup read and checked, waiting for the driver to restore it: [PreviewContent]. */
typealias BackupLoaded = PreviewContent
