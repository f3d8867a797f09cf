package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.components.SectionTitle
import com.galletia.ridesentinel.R

/**
 * Reports' trip history: RideStatsLoader fills the view model's trip summary (with the hour grid
 * and the decline report) each time the page opens; the first commit's stat cards list the
 * headline, the best and worst hours and the best and worst drop-off zones. Nothing shows before
 * there is a finished trip with a fare and a duration.
 */
@Composable
fun TripHistoryCard(vm: RideViewModel) {
    LaunchedEffect(vm) { RideStatsLoader(vm).load() }
    val stats by vm.stats.collectAsState()
    val s = stats?.takeIf { it.totalTrips > 0 } ?: return
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        SectionTitle(stringResource(R.string.stats_trip_history))
        for (kind in 0..4) StatCardContent(kind, s)
    }
}
