package app.ui

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.ride.ApiEndpoints
import com.galletia.ridesentinel.R
import com.galletia.ridesentinel.data.AppDb
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The network page's view model: the first commit's RideViewModel (its callers also name it
 * RequestsViewModel; the logged requests, newest first, are its [requests]) with the last server
 * health check and the log's clear action.
 */
class RequestsViewModel(app: Application) : RideViewModel(app) {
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
