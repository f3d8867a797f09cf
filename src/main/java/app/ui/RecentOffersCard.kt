package app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.res.stringResource
import app.components.BodyText
import app.components.SectionTitle
import app.model.OfferStats
import app.ride.OfferLogEntry
import app.widgets.Widgets
import com.galletia.ridesentinel.R
import com.galletia.ridesentinel.data.AppDb
import androidx.compose.ui.unit.dp

/**
 * The Activity tab's last seven days: offers shown, and of them accepted and declined by the
 * driver's action events (RecentOffersLoader), in the stats card's summary line. Loaded again
 * whenever the offer rows change; nothing is shown while it loads, when the load fails or when
 * the week has no offer.
 */
@Composable
fun RecentOffersCard(db: AppDb, offers: List<OfferLogEntry>) {
    val stats by produceState<OfferStats?>(null, offers) { value = RecentOffersLoader(db).load() }
    val s = stats?.takeIf { it.shown > 0 } ?: return
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        SectionTitle(stringResource(R.string.stats_last_seven_days))
        BodyText(stringResource(R.string.offer_stats_summary, Widgets.formatCount(s.shown), Widgets.formatCount(s.accepted), Widgets.formatCount(s.declined)))
    }
}
