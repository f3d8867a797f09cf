package app.ui

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.components.StatTile
import app.earnings.EntrySource
import app.market.TextWalker
import app.setup.AppGraphAccess
import com.galletia.ridesentinel.R
import com.galletia.ridesentinel.data.AppDb

/**
 * Today's earnings on Home: [DailyStatsRefresher] over the stored offers, trips, events and the
 * ledger, computed again whenever the offer rows or the ledger change; the caption names the
 * source of today's entries (entered, verified trip, estimated from offers).
 */
@Composable
internal fun DailyStatsTile(context: Context, modifier: Modifier = Modifier) {
    val offers by remember { AppDb.get(context).offerDao().observeLatest() }.collectAsState(initial = null)
    val ledger by AppGraphAccess.shiftStore(context).state.collectAsState()
    val stats by produceState<DailyStats?>(null, offers, ledger) {
        DailyStatsRefresher(context, mutableStateOf(ledger)).refresh(this)
    }
    val s = stats
    val source = when (s?.source) {
        EntrySource.ENTERED -> stringResource(R.string.earnings_source_entered)
        EntrySource.VERIFIED -> stringResource(R.string.earnings_source_verified)
        EntrySource.ESTIMATED -> stringResource(R.string.earnings_source_estimated)
        null -> null
    }
    val caption = stringResource(R.string.earnings_total) + (source?.let { " \u00b7 $it" } ?: "")
    StatTile(s?.amount?.let { TextWalker.formatFare(it) } ?: "\u2014", caption, modifier)
}
