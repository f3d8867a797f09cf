package app.ui

import app.ride.ContextProfile
import app.ride.PackRules
import app.ride.ProfileRepository
import app.ride.SettingsRepository
import app.settings.SettingsEdits
import kotlinx.coroutines.flow.first

// Saves the starter weekend-night profile (days 6 and 7, 22:00-04:00, disabled) under the
// given name, based on the currently saved settings. Failures while saving are ignored.
internal suspend fun saveWeekendNightRule(settings: SettingsRepository, profiles: ProfileRepository?, name: String) {
    // The starter pack is applied even when there is no profile repository.
    settings.update(SettingsEdits.starterPack)
    val profiles = profiles ?: return
    runCatching {
        // The thresholds are read after the update above and become the profile's base.
        val live = settings.settings.first()
        profiles.saveFirstProfile(
            ContextProfile(
                id = "starter-weekend-night",
                name = name,
                days = setOf(6, 7),
                startHour = 22,
                endHour = 4,
                base = with(PackRules) { live.thresholds() },
                enabled = false,
            ),
        )
    }
}
