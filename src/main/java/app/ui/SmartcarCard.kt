package app.ui

import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.res.stringResource
import app.components.HintText as NoteText
import app.components.SettingsCard as SectionCard
import androidx.compose.ui.platform.LocalUriHandler
import app.ride.BrokerSessionStore
import app.ride.LicenseChecker
import app.ride.LicenseState
import app.ride.VehicleConfig
import app.ride.VehicleState
import com.galletia.ridesentinel.R
import kotlinx.coroutines.launch

/**
 * The Vehicle page's range card: holds the state [OfferCard] renders and its buttons share, and
 * shows the last reading the linked car gave and the last message of a fetch or save.
 */
@Composable
internal fun SmartcarCard(brokerSession: BrokerSessionStore, appCtx: Context) {
    val scope = rememberCoroutineScope()
    val stored by brokerSession.vehicle.collectAsState(VehicleConfig())
    val status = remember { mutableStateOf(VehicleConfig()) }
    LaunchedEffect(stored) { status.value = stored }
    val busy = remember { mutableStateOf(false) }
    val message = remember { mutableStateOf("") }
    val reading = remember { mutableStateOf<Any?>(null) }
    val percent = remember { mutableStateOf("") }
    val range = remember { mutableStateOf("") }
    // The vehicle card's action class, stage 1: FetchStatusTask.
    val refresh: CardAction = { LaunchActionsFunction(scope, brokerSession, appCtx, busy, status, message, reading, 1).invoke() }
    // A Smartcar callback that MainActivity publishes is completed here ([RequestSubmitter]).
    val linked = remember { mutableStateOf<Any?>(null) }
    @Suppress("UNCHECKED_CAST")
    LaunchedEffect(Unit) { RefreshLauncher(brokerSession, appCtx, busy as MutableState<Any?>, message as MutableState<Any?>, linked).launch() }
    val license = remember { mutableStateOf(LicenseState()) }
    LaunchedEffect(Unit) { LicenseChecker(appCtx).licenseApi.collect { license.value = it } }
    val uriHandler = LocalUriHandler.current
    val card = OfferCard(scope, status, brokerSession, appCtx, stored.hasTeslaToken, stored.hasSmartcarToken, refresh, busy, message, percent, range)
    // A picked screenshot of the car's screen is read into the same reading ([ScanImageUriJob]).
    val pick = rememberLauncherForActivityResult(ActivityResultContracts.GetContent(), ScanImageUriJob(scope, appCtx, brokerSession, busy, message))
    SectionCard {
        card(this)
        OutlinedButton(onClick = { pick.launch("image/*") }, enabled = !busy.value) { Text(stringResource(R.string.image)) }
        if (!stored.hasSmartcarToken) {
            @Suppress("UNCHECKED_CAST")
            OutlinedButton(onClick = {
                scope.launch { SpeedAlertSync(appCtx, brokerSession, busy, license, message as MutableState<String?>, uriHandler)(this) }
            }, enabled = !busy.value) { Text(stringResource(R.string.vehicle_button_link_smartcar)) }
        }
        (reading.value as? VehicleState)?.let { state ->
            val parts = listOfNotNull(
                state.batteryPercent?.let { stringResource(R.string.vehicle_state_battery, it) },
                state.rangeKm?.let { stringResource(R.string.vehicle_state_range, it) },
            )
            NoteText(parts.joinToString(" · "))
        }
        (message.value as String?)?.takeIf { it.isNotBlank() }?.let { NoteText(it) }
    }
}
