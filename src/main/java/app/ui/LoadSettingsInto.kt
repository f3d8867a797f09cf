package app.ui

import androidx.compose.runtime.MutableState
import app.ride.SettingsStore

/**
 * Sets [state] to the settings the app runs on now ([SettingsStore.load]), read through the
 * application context that [AppContextHolder] keeps.
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun <T> loadSettingsInto(state: MutableState<T>) {
    state.value = SettingsStore.load(AppContextHolder.context!!) as T
}
