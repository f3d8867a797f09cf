package app.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.galletia.ridesentinel.data.AppDb
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class RideViewModel(app: Application) : AndroidViewModel(app) {
    private val database = AppDb.getInstance(app)
    private val client = SettingsRepository(app)

    init {
        AppContextHolder(app)
    }

    private val selectedRide = MutableStateFlow<Any?>(null)
    private val selectedTrip = MutableStateFlow<Any?>(null)
    private val refreshing = MutableStateFlow(false)
    private val loading = MutableStateFlow(false)
    private val error = MutableStateFlow<Any?>(null)
    private val filter = MutableStateFlow<Any?>(null)
    private val pending = MutableStateFlow<Any?>(null)
    private val message = MutableStateFlow<Any?>(null)
    private val draft = MutableStateFlow<Any?>(null)

    /**
     * Init blocks and initializers run in declaration order, so the state flows above already
     * exist when this job starts.
     */
    init {
        MutableStateFlow(false)
        // Launched in viewModelScope, so the job is cancelled when the view model is cleared.
        viewModelScope.launch(block = DbMaintenanceJob(this, null))
    }

    // Latest 300 requests, newest first
    private val requests = database.requestDao().observeRecent().stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = emptyList()
    )

    fun refresh() {
        // Each call launches a new job, and earlier refreshes are not cancelled, so several can
        // run at once.
        viewModelScope.launch(block = RefreshJob(this, null))
    }

    fun sync() {
        viewModelScope.launch(block = SyncJob(this, null))
    }
}
