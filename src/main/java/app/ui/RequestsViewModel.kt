package app.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.advisor.Advice
import app.decline.Report
import app.decline.TripSummary
import app.ride.ApiEndpoints
import app.ride.SettingsRepository
import app.ride.RequestLogEntry
import com.galletia.ridesentinel.R
import com.galletia.ridesentinel.data.AppDb
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The network page: the logged requests, newest first, and the last server health check. The same
 * view model is the first commit's RideViewModel (app/ui/RideViewModel.kt, out of the build: its
 * start-up maintenance job is not in the tree): the trip statistics, the decline report and the
 * advisor's reviews below.
 */
class RequestsViewModel(app: Application) : AndroidViewModel(app) {
    val requests: StateFlow<List<RequestLogEntry>> = AppDb.get(app).requestDao().observeRecent()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /** The result line of the last check; null before the first. */
    val health = MutableStateFlow<String?>(null)
    val checking = MutableStateFlow(false)

    /** Empties the request log; the list follows through [requests]. */
    fun clear() {
        val dao = AppDb.get(getApplication()).requestDao()
        viewModelScope.launch { dao.clear() }
    }

    /** Asks the configured server for /health and keeps its answer as a line of text. */
    fun checkHealth() {
        if (checking.value) return
        checking.value = true
        val app = getApplication<Application>()
        val task = HealthCheckTask(
            ApiEndpoints.primaryApiUrl,
            app.getString(R.string.health_check_ok),
            app.getString(R.string.health_feature_on),
            app.getString(R.string.health_feature_off),
            app.getString(R.string.health_check_failed),
        )
        viewModelScope.launch {
            try {
                health.value = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { task() }
            } finally {
                checking.value = false
            }
        }
    }

    val database: AppDb = AppDb.get(app)
    val client = SettingsRepository(app)

    /** The finished trips' summary (RideDataSyncTask, RideStatsLoader). */
    val stats = MutableStateFlow<TripSummary?>(null)

    /** Pay per hour by day of the week (Sunday first) and hour (RideStatsLoader); 0 for an empty hour. */
    val filter = MutableStateFlow<Array<DoubleArray>?>(null)

    /** The decline report: the latest offers matched to the finished trips (PageRefresher, RideStatsLoader). */
    val pending = MutableStateFlow<Report?>(null)

    /** The advisor's review of the recent offers (sync) and of the report's outcomes (refresh). */
    internal val selectedRide = MutableStateFlow<Advice?>(null)
    internal val selectedTrip = MutableStateFlow<Advice?>(null)
    val refreshing = MutableStateFlow(false)
    val loading = MutableStateFlow(false)

    /** Rebuilds the decline report and reviews its outcomes; each call is a new job, earlier ones run on. */
    fun refresh() {
        viewModelScope.launch { PageRefresher(this@RequestsViewModel).run() }
    }

    /** Summarizes the trip history and reviews the recent offers with it. */
    fun sync() {
        viewModelScope.launch { RideDataSyncTask(this@RequestsViewModel).sync() }
    }
}
