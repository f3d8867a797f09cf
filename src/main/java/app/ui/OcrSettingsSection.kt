package app.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.components.HintText
import app.offer.EnvSnapshot
import app.offer.ManualCaptureLauncher
import app.ride.CaptureMode
import app.ride.LicenseManager
import app.ride.SettingsRepository
import app.ride.Thresholds
import com.galletia.ridesentinel.R
import com.galletia.ridesentinel.data.AppDb
import com.galletia.ridesentinel.service.LocationService
import com.galletia.ridesentinel.service.OfferAccessibilityService
import com.galletia.ridesentinel.service.ScreenCaptureService
import com.galletia.ridesentinel.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Host of [OcrSettingsCard] (the first commit has the card, not its caller): the reader's state,
 * the stored settings, the newest offer and the last location fix, the time they were read. The card's
 * capture button runs the service's manual tree/screenshot capture ([ManualCaptureLauncher]) and
 * then shows the service's status line; screen capture is turned on through the activity's
 * projection request and off by stopping [ScreenCaptureService].
 */
@Composable
fun OcrSettingsSection(activity: MainActivity) {
    val repo = remember { SettingsRepository(activity) }
    val scope = rememberCoroutineScope()
    val uiState = remember { mutableStateOf(Thresholds()) }
    val loadingState = remember { mutableStateOf(true) }
    val busyState = remember { mutableStateOf(false) }
    val confirmState = remember { mutableStateOf(false) }
    val enabledState = remember { mutableStateOf(ScreenCaptureService.runningState.value) }
    val selectedRide = remember { mutableStateOf(LocationService.liveLocation.value) }
    val clock = remember { mutableLongStateOf(System.currentTimeMillis()) }
    LaunchedEffect(repo) {
        repo.settings.collect {
            uiState.value = it
            loadingState.value = false
        }
    }
    LaunchedEffect(Unit) { ScreenCaptureService.runningState.collect { enabledState.value = it } }
    val connected by OfferAccessibilityService.connected.collectAsState()
    val paused by OfferAccessibilityService.pausedFlag.collectAsState()
    val statusLine by OfferAccessibilityService.statusMessage.collectAsState()
    val offers by remember { AppDb.get(activity).offerDao().observeLatest() }.collectAsState(initial = emptyList())
    // The ages are read again whenever the offers, the status line or the last fix change.
    LaunchedEffect(offers, statusLine, selectedRide.value) { clock.longValue = System.currentTimeMillis() }

    val status = when {
        loadingState.value -> ServiceStatus.STARTING
        uiState.value.captureMode == CaptureMode.OCR && !enabledState.value -> ServiceStatus.NEEDS_PERMISSION
        uiState.value.captureMode != CaptureMode.OCR && !connected -> ServiceStatus.STOPPED
        paused -> ServiceStatus.PAUSED
        else -> ServiceStatus.RUNNING
    }
    val onCapture: () -> Unit = {
        busyState.value = true
        scope.launch {
            val service = OfferAccessibilityService.instance
            if (service == null) {
                OfferAccessibilityService.showMessage(activity.getString(R.string.manual_capture_no_reader))
            } else {
                withContext(Dispatchers.IO) { ManualCaptureLauncher(service).invoke() }
            }
            busyState.value = false
        }
    }
    val card = OcrSettingsCard(
        status, offers.firstOrNull(), deviceState(activity), scope, repo, false,
        onCapture,
        { activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)) },
        { selectedRide.value = LocationService.liveLocation.value },
        { MainActivityAction(activity, 1).invoke() },
        clock, uiState, loadingState, busyState, confirmState,
        { MainActivityAction(activity, 2).invoke() },
        { MainActivityAction(activity, 3).invoke() },
        enabledState, selectedRide,
    )
    Column(Modifier.fillMaxWidth().padding(8.dp)) {
        card(this)
        val line = statusLine
        if (confirmState.value && line != null) HintText(line)
    }
}

/** The device's side of the readiness reading: licence, permissions, battery, network, location, overlay. */
internal fun deviceState(context: Context): EnvSnapshot {
    fun granted(p: String) = ContextCompat.checkSelfPermission(context, p) == PackageManager.PERMISSION_GRANTED
    val power = context.getSystemService(PowerManager::class.java)
    val network = context.getSystemService(ConnectivityManager::class.java)
    return EnvSnapshot(
        loaded = LicenseManager.current.isActive(),
        permissionsOk = NotificationManagerCompat.from(context).areNotificationsEnabled(),
        batteryOk = power?.isIgnoringBatteryOptimizations(context.packageName) == true,
        networkOk = network?.activeNetwork != null,
        locationOk = granted(Manifest.permission.ACCESS_FINE_LOCATION),
        overlayGranted = Settings.canDrawOverlays(context),
        debug = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0,
        vendor = Build.MANUFACTURER,
    )
}
