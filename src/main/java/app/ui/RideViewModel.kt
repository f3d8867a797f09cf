/*
 * Acts as the shared state holder for the ride screens. It opens the app database and settings
 * repository, then exposes a set of MutableStateFlows that the job objects launched here
 * (DbMaintenanceJob, RefreshJob, SyncJob) receive along with the view model itself and can read or
 * write. Recent requests come from the DAO as a StateFlow that stays active while it is observed.
 */
package app.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.advisor.Advice
import app.decline.Report
import app.decline.TripSummary
import app.ride.SettingsRepository
import com.galletia.ridesentinel.data.AppDb
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

open class RideViewModel(app: Application) : AndroidViewModel(app) {
    val database = AppDb.getInstance(app)
    val client = SettingsRepository(app)

    init {
        // Runs once per view model, before any of the flows below are created.
        AppContextHolder(app)
    }

    @JvmField internal val selectedRide = MutableStateFlow<Advice?>(null)
    @JvmField internal val selectedTrip = MutableStateFlow<Advice?>(null)
    val refreshing = MutableStateFlow(false)
    val loading = MutableStateFlow(false)
    private val error = MutableStateFlow<Any?>(null)
    val filter = MutableStateFlow<Array<DoubleArray>?>(null)
    val pending = MutableStateFlow<Report?>(null)
    val message = MutableStateFlow<String?>(null)
    val draft = MutableStateFlow<Any?>(null)
    /** The finished trips' summary (RideDataSyncTask, RideStatsLoader). */
    val stats = MutableStateFlow<TripSummary?>(null)

    init {
        MutableStateFlow(false)
        // Properties and init blocks run in declaration order, so the flows above already exist
        // when this job is launched, while requests is declared after it.
        viewModelScope.launch { DbMaintenanceJob(this@RideViewModel)() }
    }

    // Latest 300 requests, newest first
    val requests = database.requestDao().observeRecent().stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = emptyList()
    )

    /**
     * Each call launches a new coroutine; calls are not merged here, so repeated calls can
     * overlap.
     */
    fun refresh() {
        viewModelScope.launch(block = RefreshJob(this, null))
    }

    fun sync() {
        viewModelScope.launch(block = SyncJob(this, null))
    }
}
