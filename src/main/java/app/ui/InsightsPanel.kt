package app.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import app.components.BodyText
import app.components.HintText
import app.components.SectionTitle
import app.components.StatTile
import app.decline.ZoneStat
import com.galletia.ridesentinel.R
import java.util.Locale

/**
 * The insights page (ScreenContent kind 5's page 3, behind INSIGHTS): the trip history's pay per
 * hour over the week's 7 x 24 hours (ChartDrawer mode 0, RideStatsLoader's rates), its best and
 * worst drop-off areas as bars (mode 1), and the decline report of the offers against the trips
 * (TripMatcher through RideStatsLoader, again through Refresh = RideViewModel.refresh →
 * PageRefresher) with the share of matched accepts that paid the bar on a gauge.
 */
@Composable
fun InsightsPanel(vm: RideViewModel) {
    LaunchedEffect(vm) { RideStatsLoader(vm).load() }
    val rates by vm.filter.collectAsState()
    val stats by vm.stats.collectAsState()
    val report by vm.pending.collectAsState()
    val refreshing by vm.refreshing.collectAsState()
    val mirrored = LocalLayoutDirection.current == LayoutDirection.Rtl
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        SectionTitle(stringResource(R.string.insights_hours_title))
        val grid = rates
        val top = grid?.maxOf { day -> day.max() } ?: 0.0
        if (grid == null || top <= 0.0) {
            HintText(stringResource(R.string.insights_no_trips))
        } else {
            Canvas(Modifier.fillMaxWidth().height(140.dp), ChartDrawer(grid, top, mirrored, 0))
            HintText(stringResource(R.string.insights_hours_scale, String.format(Locale.getDefault(), "%.0f", top)))
        }
        val zones = stats?.let { s -> (s.bestDropoffZones + s.worstDropoffZones).distinctBy { it.fsa } }.orEmpty()
        if (zones.isNotEmpty()) {
            SectionTitle(stringResource(R.string.insights_zones_title))
            val best = zones.maxOf { it.avgPerHour }
            for (z in zones) {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    BodyText(z.name.ifEmpty { z.fsa } + " \u00b7 " + String.format(Locale.getDefault(), "%.0f/h", z.avgPerHour), Modifier.width(140.dp))
                    Canvas(Modifier.weight(1f).height(12.dp), ChartDrawer(ZoneStat(z.fsa, z.name, z.trips, z.avgPerHour), best, mirrored, 1))
                }
            }
        }
        SectionTitle(stringResource(R.string.insights_report_title))
        val r = report
        if (r == null || r.accepts == 0) {
            HintText(stringResource(R.string.insights_report_empty))
        } else {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                Gauge((r.accuracyPct / 100.0).toFloat(), Modifier.size(96.dp))
                BodyText(stringResource(R.string.insights_report_rate, String.format(Locale.getDefault(), "%.0f", r.accuracyPct), r.matched))
            }
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                StatTile(r.goodAccepts.toString(), stringResource(R.string.insights_good_accepts), Modifier.weight(1f))
                StatTile(r.weakAccepts.toString(), stringResource(R.string.disclosure_accepted_declined), Modifier.weight(1f))
                StatTile(r.unconfirmedStrongPasses.toString(), stringResource(R.string.disclosure_top_declines), Modifier.weight(1f))
            }
            BodyText(stringResource(R.string.insights_report_pay, String.format(Locale.getDefault(), "%.0f", r.avgPredictedPerHour), String.format(Locale.getDefault(), "%.0f", r.avgActualPerHour)))
        }
        Button({ vm.refresh() }, enabled = !refreshing) { Text(stringResource(R.string.action_refresh)) }
    }
}
