package app.ride

import kotlinx.coroutines.withContext

/** Restores a backup after taking a safety copy, rolling back to the previous snapshot on failure. */
object BackupRestorer {

    /**
     * Never throws for a failure caught below; each stage reports its own RestoreFailed.
     */
    suspend fun restoreBackup(syncer: Syncer): RestoreResult {
        val safetyDir = try {
            createSafetyCopy(context = syncer.context)
        } catch (e: Exception) {
            // The safety copy was not made, so no directory is reported.
            return RestoreFailed(
                stageReached = RestoreStage.SAFETY_COPY,
                cause = e,
                safetyCopyDir = null,
                rollbackFailed = false
            )
        }

        // Taken before applying, so a failed apply can be rolled back to this state.
        val snapshot = try {
            syncer.buildSnapshot()
        } catch (e: Exception) {
            return RestoreFailed(
                stageReached = RestoreStage.RESTORE,
                cause = e,
                safetyCopyDir = safetyDir,
                rollbackFailed = false
            )
        }

        try {
            withContext(syncer.dispatcher) {
                syncer.applyBackup()
            }
            return BackupDone(safetyCopy = safetyDir)
        } catch (e: Exception) {
            var rollbackFailed = false
            // Catches Throwable so a failed rollback only sets the flag; the reported cause stays
            // the apply error.
            try {
                syncer.restoreSnapshot(snapshot)
            } catch (rollbackError: Throwable) {
                rollbackFailed = true
            }
            return RestoreFailed(
                stageReached = RestoreStage.RESTORE,
                cause = e,
                safetyCopyDir = safetyDir,
                rollbackFailed = rollbackFailed
            )
        }
    }
}
