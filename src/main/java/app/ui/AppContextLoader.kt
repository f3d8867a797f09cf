/*
 * Loads settings from SettingsStore using the application context rather than the given one.
 */
package app.ui

import android.content.Context
import app.ride.SettingsStore

class AppContextLoader(
    private val context: Context
) {
    suspend fun invoke(): Any {
        return SettingsStore.load(this.context.applicationContext)
    }
}
