package screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import alert.OfferRater
import androidx.work.C_2
import app.market.TextWalker
import app.ride.ContextProfile
import app.ride.OfferLogEntry
import app.ride.ProfileRepository
import app.ride.SettingsRepository
import app.ride.Thresholds
import app.speed.DisplaySpeed
import app.speed.LocationFix
import app.theme.AppColors
import com.galletia.ridesentinel.R
import com.galletia.ridesentinel.service.OfferAccessibilityService
import io.sentry.config.a_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import store.DatabaseProvider
import ui.offer.OfferUiSupport
import ui.offer.distanceKm
import ui.offer.minutes
import units.MoneyFormat
import verdict.Decision
import verdict.RateGrade
import java.util.Calendar
import kotlin.math.roundToInt

/**
 * The shift screen's body (OfferComposables.MainScreen, armed or in shift mode): minutes left
 * with Disarm and Close; the reader's state; the newest offer (its verdict in the accent colour,
 * its score or fare, distance and time, its age and how its hourly rate stands against the
 * target, which it rates); the target and the active profile; the speed line; the location's
 * freshness; the last capture; and the switches to pause reading and for speed warnings (saved
 * through [repo], confirmed in the snackbar).
 */
class MainScreenContent(
    private val settings: Thresholds, private val minutesLeft: Int?, private val colors: AppColors,
    private val speedDisplay: DisplaySpeed?, private val usesMiles: Boolean, private val rateGrade: RateGrade?,
    private val context: Context, private val coroutineScope: CoroutineScope, private val profilesRepo: ProfileRepository,
    private val profilesState: State<Any?>, private val onDisarm: Function0<*>, private val onExit: Function0<*>,
    private val watchState: WatchState, private val latest: OfferLogEntry?, private val clock: MutableLongState,
    private val locationState: State<Any?>, private val pausedState: State<Any?>, private val settingsState: State<Any?>,
    private val scoreCard: Boolean, private val decision: Decision?, private val targetRate: Double,
    private val accent: Long, private val captureState: State<Any?>, private val repo: SettingsRepository,
    private val snackbarHost: SnackbarHostState,
) : (PaddingValues, Composer, Int) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(padding: PaddingValues, composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = { Content(padding) }
        (body as (Composer, Int) -> Unit)(composer, 0)
    }

    @Composable
    private fun Content(padding: PaddingValues) {
        val offer = latest
        // The newest offer is rated against the target of the moment; MainScreen shows the grade
        // once the rating matches this offer.
        LaunchedEffect(offer?.id, targetRate) {
            if (offer != null) OfferRater.rate(offer.fare, offer.distanceKm, offer.minutes, targetRate)
        }
        Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Column(Modifier.weight(1f)) {
                    Text(stringResource(R.string.arm_armed), style = MaterialTheme.typography.titleLarge)
                    if (minutesLeft != null) Text(stringResource(R.string.armed_minutes_left, minutesLeft))
                }
                if (minutesLeft != null) OutlinedButton(onClick = { onDisarm.invoke() }) { Text(stringResource(R.string.home_disarm)) }
                TextButton(onClick = { onExit.invoke() }) { Text(stringResource(R.string.dialog_close)) }
            }
            Text(stringResource(a_2.l0(watchState)), color = MaterialTheme.colorScheme.onSurfaceVariant)
            if (offer == null) {
                Text(stringResource(R.string.offer_status_waiting))
            } else {
                if (decision != null) {
                    Text(stringResource(DecisionUtils.labelRes(decision)), color = Color(accent.toULong()), style = MaterialTheme.typography.headlineSmall)
                }
                if (scoreCard) {
                    Text(stringResource(R.string.shift_score, offer.score.roundToInt()), style = MaterialTheme.typography.titleLarge)
                } else {
                    Text(MoneyFormat.format(offer.fare, settings.market, 2, 0), style = MaterialTheme.typography.titleLarge)
                    Text(stringResource(R.string.shift_trip, TextWalker.formatDistance(offer.distanceKm, settings.market), offer.minutes.roundToInt()))
                }
                Text(stringResource(R.string.offer_captured_ago, a_2.O(offer.timestampMs, clock.longValue, currentComposer)))
                if (rateGrade != null) {
                    Text(stringResource(when (rateGrade) {
                        RateGrade.GOOD -> R.string.grade_good
                        RateGrade.FAIR -> R.string.grade_fair
                        RateGrade.LOW -> R.string.grade_low
                    }))
                }
            }
            Text(stringResource(R.string.shift_target, MoneyFormat.format(targetRate, settings.market, 2, 0)))
            val premium = DecisionUtils.rememberPremium(currentComposer)
            val profile = DatabaseProvider.planFor(settings, profilesState.value as List<*>, Calendar.getInstance(), premium).profile
            if (profile != null) Text(stringResource(R.string.shift_profile, profile.name))
            if (speedDisplay != null) Text(C_2.Z(speedDisplay, currentComposer))
            OfferUiSupport.LocationFreshnessRow((locationState.value as LocationFix?)?.timeMs, clock.longValue, currentComposer, 0)
            val capture = captureState.value as String?
            if (capture != null) Text(capture, style = MaterialTheme.typography.bodySmall)
            OfferUiSupport.SwitchRow(stringResource(R.string.shift_pause), pausedState.value as Boolean, { v: Any? ->
                OfferAccessibilityService.pausedFlag.value = v == true
            }, currentComposer, 0)
            val saved = stringResource(R.string.shift_saved)
            OfferUiSupport.SwitchRow(stringResource(R.string.speed_warnings_heading), settings.speedWarnings, { v: Any? ->
                coroutineScope.launch {
                    repo.collectSettings { it.copy(speedWarnings = v == true) }
                    snackbarHost.showSnackbar(saved)
                }
            }, currentComposer, 0)
        }
    }
}
