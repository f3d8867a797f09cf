/*
 * Builds a stats card inside the caller's Column, with a layout chosen by the current tab. The
 * OFFERS tab shows the offer count, which turns to the alert color at 20, and the trip total. Any
 * other tab shows the critique count, which turns to the alert color at 8, plus weak accepts and
 * unconfirmed strong passes taken from the report. Next comes an info row whose title is either a
 * loading message or a pace string built from that tab's limit and count. A note for the tab
 * follows when not loading, and a read-only notice when a key is needed. The MutableStates are
 * only read here, never written.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppTheme as ColorsKey
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import material.TypeScaleLocals as TypographyLocal
import app.components.StatTile
import app.decline.Report
import app.decline.TripSummary
import app.icons.getInfoIcon
import app.ride.AiAccess
import app.theme.AppColors
import com.galletia.ridesentinel.R

@Composable
fun ColumnScope.StatsCard(keyState: AiAccess, tab: MutableState<DisclosureChoice>, verdictState: MutableState<TripSummary?>, offerCount: Int, reportState: MutableState<Report?>, critiqueCount: Int, isLoading: Boolean) {
    // Every tab value except OFFERS takes the else layout.
    if (tab.value == DisclosureChoice.OFFERS) {
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // The threshold is inclusive: 19 offers show ok, 20 show alert. The same 20 is the
            // limit passed to the pace string.
            StatTile(
                value = "$offerCount",
                caption = stringResource(R.string.stats_total_offers),
                modifier = Modifier.weight(1f),
                color = if (offerCount >= 20) ColorsKey.LocalColors.current.alert else ColorsKey.LocalColors.current.ok,
            )
            // The second tile keeps the tile's default color.
            StatTile(
                value = "${verdictState.value?.totalTrips ?: 0}",
                caption = stringResource(R.string.stats_trips),
                modifier = Modifier.weight(1f),
            )
        }
    } else {
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Critiques use a limit of 8 in the same way: 7 shows ok, 8 shows alert. This matches
            // the 8 in the title.
            StatTile(
                value = "$critiqueCount",
                caption = stringResource(R.string.offer_tiles_ago),
                modifier = Modifier.weight(1f),
                color = if (critiqueCount >= 8) ColorsKey.LocalColors.current.alert else ColorsKey.LocalColors.current.ok,
            )
            // The report is read once, so the tile's value and its color come from the same
            // snapshot. A null report counts as 0.
            val report = reportState.value
            // These colors are reversed compared with the other tiles. A positive count such as 3
            // gets highlight, while 0 or a missing report gets alert.
            StatTile(
                value = "${report?.weakAccepts ?: 0}",
                caption = stringResource(R.string.disclosure_accepted_declined),
                modifier = Modifier.weight(1f),
                color = if ((report?.weakAccepts ?: 0) > 0) AppColors.highlight else ColorsKey.LocalColors.current.alert,
            )
        }
        Spacer(Modifier.height(10.dp))
        // The third row holds only the unconfirmed strong passes tile, which is always shown in
        // the ok color.
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            StatTile(
                value = "${reportState.value?.unconfirmedStrongPasses ?: 0}",
                caption = stringResource(R.string.disclosure_top_declines),
                modifier = Modifier.weight(1f),
                color = ColorsKey.LocalColors.current.ok,
            )
            // Empty slot so the single tile keeps half the width.
            Spacer(Modifier.weight(1f))
        }
    }
    Spacer(Modifier.height(12.dp))
    Row(verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
        Icon(
            imageVector = getInfoIcon(),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = ColorsKey.LocalColors.current.text,
        )
        Spacer(Modifier.width(6.dp))
        // Loading takes priority over the tab. The pace strings get the limit first and the
        // current count second, for example 20 and 5.
        val title = if (isLoading)
            stringResource(2131755998)
        else if (tab.value == DisclosureChoice.OFFERS)
            stringResource(R.string.pace_remaining, 20, offerCount)
        else
            stringResource(2131755992, 8, critiqueCount)
        Text(
            text = title,
            color = ColorsKey.LocalColors.current.text,
            style = TypographyLocal.LocalTextStyles.current.label,
        )
    }
    // The note for the tab is hidden while loading.
    if (!isLoading) {
        Spacer(Modifier.height(4.dp))
        Text(
            text = if (tab.value == DisclosureChoice.OFFERS)
                stringResource(R.string.disclosure_top_extractions)
            else
                stringResource(R.string.disclosure_settlement_surcharges),
            color = ColorsKey.LocalColors.current.text,
            style = TypographyLocal.LocalTextStyles.current.label,
        )
    }
    // The read-only notice appears only for NEEDS_KEY, whatever the tab or loading state.
    if (keyState == AiAccess.NEEDS_KEY) {
        Spacer(Modifier.height(4.dp))
        Text(
            text = stringResource(R.string.key_panel_stats_readonly),
            color = ColorsKey.LocalColors.current.ok,
            style = TypographyLocal.LocalTextStyles.current.label,
        )
    }
}
