package app.model

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * What the map stats card reads of the settings: [autoSync] (map reports are shared, so they upload
 * on their own) and the phone's connectivity.
 */
class SettingsState(val autoSync: Boolean, private val context: Context) {
    fun connectivity(): Connectivity = Connectivity(context)

    /** The network state now. */
    class Connectivity(private val context: Context) {
        /** True when the active network has internet access. */
        fun isOnline(): Boolean {
            val manager = context.getSystemService(ConnectivityManager::class.java) ?: return false
            val caps = manager.getNetworkCapabilities(manager.activeNetwork ?: return false) ?: return false
            return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }
    }
}
