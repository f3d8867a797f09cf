package app.receipt

import android.content.Context
import android.os.CancellationSignal
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.actions.ReportSectionLambda
import app.components.BodyText
import app.components.HintText
import app.components.SectionTitle
import app.components.composeOn
import app.decline.ActionCallback
import app.decline.OfferReport
import app.decline.ReportFix
import app.decline.ReportSource
import app.ride.Feature
import app.ride.ReadinessRecordWriter
import app.components.ActionRow
import com.galletia.ridesentinel.service.LocationService
import com.galletia.ridesentinel.service.OfferAccessibilityService
import com.galletia.ridesentinel.work.MapReportUploadWorker
import app.ride.FeatureLog
import app.ride.LicenseManager
import app.ride.MapReportEntity
import app.ride.MapReportQuery
import app.ride.SettingsRepository
import app.ride.withTimeout
import app.ui.MapReportEnqueue
import app.ui.StateFlags
import app.ui.Tab
import app.ui.removeReport
import com.galletia.ridesentinel.R
import com.galletia.ridesentinel.data.AppDb
import java.text.DateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import store.ReporterSettings
import store.TestReplayRepository

/** The map reports screen as the lowered screen table calls it (app/actions/ActionDispatcher kind 24). */
fun MapReportsScreen(changed: Int, composer: Composer) = composeOn(composer) { MapReportsScreen() }

/**
 * The map reports page: the map-report block (ReportSectionLambda kind 1: sharing on/off, the last
 * upload, the stored captures to replay, locked without MAP_REPORTS) and the reports this phone
 * made, newest first, each with its type, time, upload state and a Remove button; with the
 * licence, one button per report type files a report here.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun MapReportsScreen() {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val repo = remember { SettingsRepository(context) }
    val replay = remember { TestReplayRepository(context) }
    val licence by LicenseManager.stateObservable.collectAsState()
    val settings by repo.settings.collectAsState(initial = null)
    val states by FeatureLog.states.collectAsState()
    val captures by produceState(emptyList<String>()) {
        value = withContext(Dispatchers.IO) { replay.storedCaptures().map { it.first } }
    }
    val reports by remember { observeReports(context) }.collectAsState(initial = emptyList())
    var replayed by remember { mutableStateOf<OfferReport?>(null) }

    // The block's callback: the share switch hands a Boolean, a replay its OfferReport.
    val onChange: (Any?) -> Unit = { value ->
        when (value) {
            is Boolean -> scope.launch {
                val now = System.currentTimeMillis()
                if (value) MapReportEnqueue(repo, context, now).invoke()
                else repo.collectSettings { it.withTimeout(false, now) }
            }
            is OfferReport -> replayed = value
        }
    }
    val learnMore: () -> Unit = { StateFlags.requestedTab.value = Tab.MORE.name }
    val block = ReportSectionLambda(
        licence, learnMore, ReporterSettings(settings?.mapReportsShare == true, captures), onChange, states, scope, replay, context,
    )

    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(8.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        (block as (ColumnScope, Composer, Int) -> Any?).invoke(this, currentComposer, 0)
        if (licence.isEnabled(Feature.MAP_REPORTS)) {
            for (type in ActionCallback.values()) {
                ActionRow(stringResource(type.label), { scope.launch { fileReport(context, type, settings?.mapReportsShare == true) } })
            }
        }
        replayed?.let { HintText(stringResource(R.string.map_reports_replayed, it.totalCaptures, it.parsed, it.failedParse)) }
        SectionTitle(stringResource(R.string.map_reports_mine))
        if (reports.isEmpty()) HintText(stringResource(R.string.map_reports_none))
        for (report in reports) ReportRow(report) { scope.launch { removeReport(context, report.id, true) } }
    }
}

@Composable
private fun ReportRow(report: MapReportEntity, onRemove: () -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            BodyText(stringResource(typeLabel(report.type)))
            val time = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(Date(report.atMs))
            val state = when {
                report.uploaded -> R.string.map_reports_sent
                report.rejected -> R.string.map_reports_refused
                else -> R.string.map_reports_waiting
            }
            HintText(time + " \u00b7 " + stringResource(state))
        }
        TextButton(onClick = onRemove) { Text(stringResource(R.string.map_reports_remove)) }
    }
}

/** The report types' labels, as the report card names them; any other type is a plain "Report". */
fun typeLabel(type: String): Int = ActionCallback.values().firstOrNull { it.key == type }?.label ?: R.string.report_type_other

/**
 * Files a report of [type] made at [source] (the map-reports block, or the driver app): the live GPS
 * fix and the driver app's state go with it ([ReadinessRecordWriter]); while sharing is on, the upload runs at once.
 */
suspend fun fileReport(context: Context, type: ActionCallback, share: Boolean, source: ReportSource = ReportSource.HUB) {
    val fix = LocationService.liveLocation.value?.let { ReportFix(it.lat, it.lng, it.accuracyM, it.speedMps, it.bearingDeg, it.timeMs) }
    val rideState = OfferAccessibilityService.activeState.value.name.lowercase()
    ReadinessRecordWriter(type, source, fix, rideState, context).write()
    if (share) MapReportUploadWorker.runNow(context)
}

/** The map_reports rows, newest first (the 200 newest), again whenever the table changes. */
fun observeReports(context: Context): Flow<List<MapReportEntity>> {
    val dao = AppDb.get(context).mapReportDao()
    val query = RoomSQLiteQuery.acquire("SELECT * FROM map_reports ORDER BY atMs DESC LIMIT ?", 1)
    query.bindLong(1, 200L)
    return CoroutinesRoom.createFlow(dao.database, false, arrayOf("map_reports"), MapReportQuery(dao, query, 0)) as Flow<List<MapReportEntity>>
}
