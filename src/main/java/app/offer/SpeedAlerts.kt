package app.offer

import android.content.Context
import androidx.room.CoroutinesRoom
import app.detect.DetectorTask
import app.speed.SpeedEpisode
import app.telemetry.FailsafeReporter
import com.galletia.ridesentinel.data.AppDb
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** Records the finished speed episodes in the speed_episodes table. */
object SpeedAlerts {
    @JvmField
    val instance: SpeedAlerts = this

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Stores [episode] off the calling thread; the row id is assigned by the table. */
    @JvmStatic
    fun notifySpeedEpisode(context: Context, episode: SpeedEpisode) {
        val appContext = context.applicationContext
        scope.launch {
            runCatching {
                val dao = AppDb.get(appContext).speedEpisodeDao()
                val row = app.ride.SpeedEpisode(0L, episode.startMs, episode.endMs, episode.maxOverKmh, episode.roadClass, episode.usedFallback)
                CoroutinesRoom.execute(dao.database, true, DetectorTask(18, dao, row))
            }.onFailure { FailsafeReporter.reportFailure("speed episode", it) }
        }
    }
}
