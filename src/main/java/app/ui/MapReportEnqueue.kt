/*
 * Updates the settings with withTimeout(true, since), then schedules MapReportUploadWorker and
 * also requests an immediate run.
 */
package app.ui

import android.content.Context
import app.ride.withTimeout
import app.ride.SettingsRepository
import com.galletia.ridesentinel.work.MapReportUploadWorker

class MapReportEnqueue(
    private val repository: SettingsRepository,
    private val context: Context,
    private val since: Long
) {
    suspend operator fun invoke() {
        repository.collectSettings { it.withTimeout(true, since) }
        // This line is reached only after the suspending settings update has returned.
        MapReportUploadWorker.schedule(context)
        MapReportUploadWorker.runNow(context)
    }
}
