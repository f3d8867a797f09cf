package app.ui

import androidx.compose.runtime.mutableStateOf
import app.decline.Schedule
import app.decline.ScheduleMode
import app.ride.SettingsRepository
import app.ride.Thresholds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The decline-under-floor switch (FlagUpdater mode 6) writes [Thresholds.autoRejectBelowFare]. Kept
 * in this package: a second Boolean-taking copy beside app.ride's overlay one would clash.
 */
internal fun Thresholds.copy(autoRejectEnabled: Boolean): Thresholds = copy(autoRejectBelowFare = autoRejectEnabled)

/** True while a screen that marks itself visible (DispatchFunction kind 25) is in composition. */
@JvmField val uiVisible = mutableStateOf(false)

/** The settings' fixed defaults the edit lambdas fall back to. */
object AppDefaults {
    /** The warm-up schedule a switched-on warm-up gets when none is stored (07:00 on weekdays, as the Vehicle page's first slot). */
    @JvmField val defaultFare = Schedule(7, 0, setOf(1, 2, 3, 4, 5), ScheduleMode.START_AT)
}

/** A whole number of degrees Celsius in words, in Fahrenheit when [flag] (US) is set: the warm-up card's slider values. */
object BoolMapper {
    @JvmStatic
    fun map(value: Int, flag: Boolean): String = ScheduleUi.formatTemperature(value.toDouble(), flag)
}

/** Launches [edit] of the stored settings in [scope] (one DataStore edit). */
fun launchSettingsEdit(scope: CoroutineScope, repository: SettingsRepository, edit: (Any?) -> Any?) {
    scope.launch { repository.collectSettings(edit) }
}
