/*
 * Renders a card inside a column: a title, one status block, then two stat tiles. The status block
 * is picked in order: loading, missing snapshot, fewer than 15 samples, or active with a typical
 * rate for the given hour. Because loading is checked first, any snapshot stays hidden while the
 * flag is true. The tiles are drawn in every case, falling back to "0" and "—" when the snapshot
 * is null.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.decline.Snapshot as StatsSnapshot
import app.market.MarketRegistry
import app.market.TextWalker.formatFare
import app.components.StatTile
import app.theme.StatusColors as RsColors
import kotlin.math.roundToInt

/**
 * The "Opportunity-cost bar" card: the active/inactive status, then tiles with the sample count
 * and the median hourly rate. A null snapshot renders an error line.
 */
@Composable
fun ColumnScope.OpportunityCostCard(
    snapshot: StatsSnapshot?,
    hourOfDay: Int,
    loading: androidx.compose.runtime.MutableState<Boolean>
) {
    Text("Opportunity-cost bar", style = MaterialTheme.typography.titleMedium)
    Spacer(Modifier.height(4.dp))
    if (loading.value) {
        Text(
            "Loading…",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
    } else if (snapshot == null) {
        Text(
            "Couldn't build a market snapshot.",
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.bodySmall
        )
    } else if (snapshot.totalSamples < 15) {
        // With 14 samples this inactive text shows. With 15 or more the else branch runs, and that
        // same threshold colors the first tile below.
        Text(
            "Not active yet — still using your fixed \$/hour bar.",
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium
        )
        Spacer(Modifier.height(4.dp))
        Text(
            "This starts adjusting your bar to what you actually earn by zone and hour once there's " +
                "enough history. Import your Uber trips under Activity ▸ Trips to jump-start it.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
    } else {
        // The rate is looked up for this hour with a null second argument and can still be null
        // even past 15 samples. That case prints "not enough history yet".
        val typical = snapshot.rateFor(hourOfDay, null)
        // A rate of 23.6 rounds to "$24/hr".
        Text(
            text = if (typical == null) {
                "not enough history yet"
            } else {
                "\$${typical.roundToInt()}/hr typical here (${snapshot.totalSamples} trips)"
            },
            style = MaterialTheme.typography.bodyMedium
        )
        Spacer(Modifier.height(4.dp))
        Text(
            "Active — the engine blends this with your fixed bar, and never drops below the fixed one.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
    }
    Spacer(Modifier.height(10.dp))
    // Both tiles use weight 1, so they split the row width equally.
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The tile is Positive only for a non-null snapshot at or above 15 samples, mirroring the
        // active branch; otherwise it is Neutral.
        StatTile(
            snapshot?.totalSamples?.toString() ?: "0",
            "trip samples",
            Modifier.weight(1f, fill = true),
            if (snapshot != null && snapshot.totalSamples >= 15) RsColors.Positive else RsColors.Neutral
        )
        // The label takes its currency symbol from the current market.
        StatTile(
            snapshot?.overallPerHour?.let { formatFare(it) } ?: "—",
            "your median ${MarketRegistry.currentMarket.symbol}/h",
            Modifier.weight(1f, fill = true)
        )
    }
}
