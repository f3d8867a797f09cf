package app.ui

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.components.StatTile
import app.decline.Snapshot
import com.galletia.ridesentinel.R
import java.util.Calendar

/**
 * The opportunity-cost bar on Reports: [ReconcileCountLoader] loads the earnings snapshot
 * (ConfigCache → OfferStatsCalculation over the stored trips and offers) and the number of
 * reconciled offers, again whenever [offersVersion] (the offer rows) changes; [OpportunityCostCard]
 * shows the snapshot for the current hour.
 */
@Composable
internal fun ColumnScope.OpportunityCostSection(context: Context, offersVersion: Any?) {
    val loading = remember { mutableStateOf(true) }
    val snapshot = remember { mutableStateOf<Snapshot?>(null) }
    val reconciled = remember { mutableStateOf(0) }
    LaunchedEffect(offersVersion) { ReconcileCountLoader(loading, snapshot, reconciled, context).invoke(this) }
    OpportunityCostCard(snapshot.value, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), loading)
    StatTile(reconciled.value.toString(), stringResource(R.string.stats_reconciled_offers))
}
