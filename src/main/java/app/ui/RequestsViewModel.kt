package app.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.ride.ApiEndpoints
import app.ride.RequestLogEntry
import com.galletia.ridesentinel.R
import com.galletia.ridesentinel.data.AppDb
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The network page: the logged requests, newest first, and the last server health check. */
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
}
