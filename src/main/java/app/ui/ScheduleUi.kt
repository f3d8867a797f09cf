package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import app.decline.ScheduleMode
import app.ride.LicenseManager
import app.ride.LicenseSnapshot
import app.decline.WarmRunResult
import com.galletia.ridesentinel.R

/** The warm-up schedule editor's choices and the run history's temperature format. */
internal object ScheduleUi {
    /** The schedule modes, in the order of [modeLabels]. */
    val modes: List<ScheduleMode> = listOf(ScheduleMode.START_AT, ScheduleMode.READY_BY)

    /** The chip label of each of [modes]. */
    val modeLabels: List<Int> = listOf(R.string.warm_mode_start_at, R.string.warm_mode_ready_by)

    /** A reading in °C, shown in °F for US drivers. */
    fun formatTemperature(celsius: Double, isUs: Boolean): String = WarmRunResult.formatTemperature(celsius, isUs)
}

/** The licence as the screens read it, again on every change. */
@Composable
internal fun rememberLicense(): LicenseSnapshot = LicenseManager.stateObservable.collectAsState().value
