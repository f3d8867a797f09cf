package app.offer

import android.content.Context
import app.model.SettingsState

/** The phone's link to the backend, as the city refresh ([app.ui.fetchCityCoroutine]) checks it. */
class SessionManager(context: Context) {
    val context: Context = context.applicationContext

    /** The active network, as the map stats card reads it. */
    val connectivity: SettingsState.Connectivity get() = SettingsState.Connectivity(context)
}

/** Whether city data can be downloaded now. */
enum class ConnectionState { CONNECTED, DISCONNECTED }

object ConnectionChecker {
    /** CONNECTED while the active network has internet access. */
    fun checkConnection(session: SessionManager): ConnectionState =
        if (session.connectivity.isOnline()) ConnectionState.CONNECTED else ConnectionState.DISCONNECTED
}
