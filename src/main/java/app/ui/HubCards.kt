package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.platform.LocalLifecycleOwner
import app.data.CardStats
import app.data.StatusInfo
import app.location.Coordinates
import app.model.Place
import app.model.SettingsState
import app.receipt.observeReports
import app.ride.CellParser
import app.ride.Feature
import app.ride.LicenseManager
import app.ride.SettingsRepository
import app.sync.SyncQueue
import com.galletia.ridesentinel.service.LocationService
import java.time.ZoneId

/**
 * The Map tab's cards (MainScreenContent kinds 0 and 1): the stats of this phone's map reports
 * with their upload state, and the report cells of the nearby intel around the live fix, nearest
 * first. While the tab shows and map reports are on (a licensed feature: the gated settings turn
 * them off without MAP_REPORTS), the nearby scan runs (runLocationRefreshLoop → NearbyScanner →
 * GET /api/intel/nearby).
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun HubCards() {
    val context = LocalContext.current
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    val repo = remember { SettingsRepository(context) }
    val settings by repo.settings.collectAsState(initial = null)
    val licence by LicenseManager.stateObservable.collectAsState()
    val rows by remember { observeReports(context) }.collectAsState(initial = emptyList())
    val cells by CellParser.cells.collectAsState()
    val fix by LocationService.liveLocation.collectAsState()
    val enabled = settings?.mapReportsEnabled == true && licence.isEnabled(Feature.MAP_REPORTS)
    val share = settings?.mapReportsShare == true && licence.isEnabled(Feature.MAP_REPORTS)

    val loading = remember { mutableStateOf<Any?>(true) }
    // The cells' ages are measured from when the scan's answer came.
    val now = remember(cells) { mutableLongStateOf(System.currentTimeMillis()) }
    val settingsState = remember(share) { mutableStateOf<Any?>(SettingsState(share, context)) }
    val places = remember(cells) { mutableStateOf<Any?>(cells?.map { Place.of(it) }) }
    val location = remember(fix) { mutableStateOf<Any?>(fix?.let { Coordinates(it.lat, it.lng) }) }
    LaunchedEffect(enabled) { if (enabled) RunLocationTrackingEffect(true, lifecycle, loading as MutableState<Boolean>) }

    val refused = rows.count { it.rejected }
    val status = if (refused > 0) StatusInfo(context.getString(com.galletia.ridesentinel.R.string.map_reports_refused) + " " + refused) else null
    val stats = MainScreenContent(SyncQueue.of(rows), enabled, CardStats.of(rows, ZoneId.systemDefault()), status, settingsState)
    val nearby = MainScreenContent(enabled, places, location, loading, now)
    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        (stats as (ColumnScope, Composer, Int) -> Any?).invoke(this, currentComposer, 0)
        (nearby as (ColumnScope, Composer, Int) -> Any?).invoke(this, currentComposer, 0)
    }
}
