package app.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.ride.SettingsRepository
import app.ride.Thresholds

/**
 * The settings screen's state: [settings] follows the stored settings of [repository], and
 * [update] writes a change through it (one DataStore edit), so what the cards show is what is saved.
 */
class SettingsViewModel(val repository: SettingsRepository) {
    /** The stored settings as the cards show them (the defaults until the first read). */
    val settings: MutableState<Thresholds> = mutableStateOf(Thresholds())

    /** Keeps [settings] on the stored settings; runs until the caller's scope ends. */
    suspend fun observe() {
        repository.storedSettings.collect { settings.value = it }
    }

    /** Applies [change] to the stored settings and shows the settings that were written. */
    suspend fun update(change: (Thresholds) -> Thresholds): Thresholds {
        val saved = repository.collectSettings(change)
        settings.value = saved
        return saved
    }
}
