package app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.app.NotificationManagerCompat
import app.decline.DiagnosticReport
import app.decline.HealthChecker
import app.decline.OfferAssist
import app.decline.OfferReport
import app.ride.Feature
import app.ride.LicenseManager
import app.ride.SettingsRepository
import app.ride.Thresholds
import com.galletia.ridesentinel.data.AppDb
import com.galletia.ridesentinel.service.OfferAccessibilityService
import com.galletia.ridesentinel.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Host of [PermissionStatusCard] on the Setup page (the first commit has the card, not its
 * caller): the reader, battery, notification and notification-access states, the health check
 * (HealthChecker), the stored captures' replay, the offers read so far and the mode from the
 * settings; the mode is ready when the licence allows auto taps and the reader runs.
 */
@Composable
fun PermissionStatusSection(activity: MainActivity) {
    val pkg = activity.packageName
    val connected by OfferAccessibilityService.connected.collectAsState()
    val licence by LicenseManager.stateObservable.collectAsState()
    val readerEnabled = remember { mutableStateOf(connected) }
    val notifAccess = remember { mutableStateOf(pkg in NotificationManagerCompat.getEnabledListenerPackages(activity)) }
    val parseResult = remember { mutableStateOf<OfferReport?>(null) }
    val parsedItems = remember { mutableStateOf<List<Any?>>(emptyList()) }
    val modeState = remember { mutableStateOf(Thresholds()) }
    val modeReady = remember { mutableStateOf(false) }
    val report by produceState<DiagnosticReport?>(null) { value = runCatching { HealthChecker.check(activity) }.getOrNull() }
    LaunchedEffect(connected, licence) {
        readerEnabled.value = connected
        modeReady.value = connected && licence.isEnabled(Feature.AUTO_TAPS)
    }
    LaunchedEffect(Unit) { SettingsRepository(activity).settings.collect { modeState.value = it } }
    LaunchedEffect(Unit) { AppDb.get(activity).offerDao().observeLatest().collect { parsedItems.value = it } }
    LaunchedEffect(Unit) {
        parseResult.value = withContext(Dispatchers.IO) { runCatching { OfferAssist.loadOfferCaptures(activity) }.getOrNull() }
    }
    val power = activity.getSystemService(android.os.PowerManager::class.java)
    val card = PermissionStatusCard(
        power?.isIgnoringBatteryOptimizations(pkg) == true,
        NotificationManagerCompat.from(activity).areNotificationsEnabled(),
        activity, report, readerEnabled, notifAccess, parseResult, parsedItems, modeState, modeReady,
    )
    Column(Modifier.fillMaxWidth().padding(8.dp)) { card.invoke(this) }
}
