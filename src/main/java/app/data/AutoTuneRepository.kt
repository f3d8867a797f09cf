package app.data

import android.content.Context
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.decline.TripMatcher
import app.ride.DataStoreProvider
import app.ride.SettingsRepository
import app.ride.Thresholds
import app.ride.loadFinishedTrips
import com.galletia.ridesentinel.data.AppDb
import com.galletia.ridesentinel.work.AutoTuneWorker
import kotlinx.coroutines.flow.first

/**
 * What the auto-tune card asks of auto-tune: whether there is enough recorded evidence for a run
 * (the worker's own rule: at least 8 accepted offers matched to finished trips among the last 300
 * offers), and a run now (one [AutoTuneWorker] run; the worker keeps its licence and toggle gates).
 */
class AutoTuneRepository(context: Context) {
    private val context = context.applicationContext

    suspend fun canRun(): Boolean {
        val settings = SettingsRepository(context).settings.first()
        val db = AppDb.getDatabase(context)
        val report = TripMatcher.buildReport(db.offerDao().recent(300), loadFinishedTrips(db.tripDao()), settings.minPerHour)
        return report.accepts >= MIN_MATCHES
    }

    fun runNow() {
        WorkManager.getInstance(context).enqueue(OneTimeWorkRequest.from(AutoTuneWorker::class.java))
    }

    companion object {
        const val MIN_MATCHES = 8
    }
}

/** A city's demand schedule as the schedule card reads it; [plan] is null when the city has none. */
data class ScheduleResult(val plan: Plan?) {
    /** The busy windows of a week, with the plan's title and a note. */
    data class Plan(val title: String, val note: String, val windows: List<app.geo.TimeWindow>)
}

/** Settings cleaned before they are stored ([DataStoreProvider.normalize]). */
object SettingsSanitizer {
    @JvmStatic
    fun sanitize(settings: Thresholds): Thresholds = DataStoreProvider.normalize(settings)
}
