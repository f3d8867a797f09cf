/*
 * Restores a backup from the given contents while holding the shared BackupRestore mutex, so it
 * never overlaps other holders of that mutex.
 */
package app.ride

import android.app.Application
import kotlinx.coroutines.sync.withLock

internal class CitiesLoadCoroutine(
    private val context: Application,
    private val source: BackupContents,
) {
    suspend fun execute(): RestoreResult {
        return BackupRestore.mutex.withLock {
            BackupRestore.restoreBackup(context, source)
        }
    }
}
