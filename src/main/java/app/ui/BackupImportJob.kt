package app.ui

import android.net.Uri
import app.ride.BackupErrorCode
import app.ride.BackupRestore
import app.ride.ImportException
import app.ride.readBackup

internal class BackupImportJob(val viewModel: BackupImportViewModel, val backupUri: Uri) {

    // Reads the backup and publishes either the loaded contents or the failure reason.
    suspend operator fun invoke() {
        val state = viewModel.importState
        // ImportException keeps its code and detail. Overflow, out-of-memory and any other
        // exception each map to a fixed code with empty detail.
        val result = try {
            BackupLoaded(BackupRestore.readBackup(viewModel.application(), backupUri))
        } catch (e: ImportException) {
            BackupFailed(e.code, e.detail)
        } catch (e: StackOverflowError) {
            BackupFailed(BackupErrorCode.BAD_DATA, "")
        } catch (e: OutOfMemoryError) {
            BackupFailed(BackupErrorCode.TOO_LARGE, "")
        } catch (e: Exception) {
            BackupFailed(BackupErrorCode.NOT_A_BACKUP, "")
        }
        // Written once after reading ends, so observers see only a final result.
        state.value = result
    }

    /** [invoke], under the name BackupImportViewModel starts the job by. */
    suspend fun run() = invoke()
}
