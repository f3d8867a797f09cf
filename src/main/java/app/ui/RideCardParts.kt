package app.ui

import android.text.format.DateUtils
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Place
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.decline.DecisionOutcome
import app.decline.TripDecisionCodes
import app.market.TextWalker
import app.ride.OfferLogEntry
import app.ride.Thresholds
import com.galletia.ridesentinel.R

/** The leading icon of a ride card that has no linked offer. */
fun defaultRideIcon(): ImageVector = Icons.Filled.Place

/** The ride card's second line, under its title. */
@Composable
fun RideCardSubtitle(subtitle: String) {
    Text(
        subtitle,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        maxLines = 2,
        overflow = TextOverflow.Ellipsis,
        style = MaterialTheme.typography.bodySmall,
    )
}

/** What the app did with the offer a trip card shows: its verdict pill's tone. */
typealias RideAction = app.offer.PillTone

/** When the offer was logged. */
val app.ride.OfferLogEntry.loggedAt: Long get() = timestampMs

/** The speed line as the trip card shows it ([app.speed.SpeedLabel.text]). */
fun app.speed.SpeedLabel.displayText(): String = text()

/** The limit is the driver's own estimate, not a posted one (the asterisk of [app.speed.SpeedLabel.text]). */
val app.speed.SpeedLabel.estimated: Boolean get() = ownLimit

// The ride card's names for the logged offer's fields.

/** What the offer pays per hour. */
val OfferLogEntry.hourlyRate: Double get() = dollarsPerHour

/** The pickup distance (km): the first of the ride card's chips, shown as a distance. */
val OfferLogEntry.payout: Double get() = pickupKm

/** Minutes to the pickup. */
val OfferLogEntry.pickupMinutes: Int get() = pickupMins

/** Minutes of the trip itself. */
val OfferLogEntry.tripMinutes: Int get() = tripMins

/** The trip's length (km). */
val OfferLogEntry.tripDistance: Double get() = tripKm

/** Where the trip ends (its postcode area; "?" when unread). */
val OfferLogEntry.location: String? get() = dropoffFsa

/** Why the engine decided as it did, one reason a line. */
val OfferLogEntry.notes: String get() = reasons

/** The hour rate the driver aims at: the per-hour floor of the settings. */
val Thresholds.hourlyGoal: Double get() = minPerHour

/** [TextWalker.formatDistance] at its default precision. */
fun TextWalker.formatDistanceDefault(km: Double): String = formatDistance(km)

/** How long before [now] the offer came in ("5 minutes ago"). */
fun formatRelativeTime(timestampMs: Long, now: Long): String =
    DateUtils.getRelativeTimeSpanString(timestampMs, now, DateUtils.MINUTE_IN_MILLIS).toString()

/**
 * Progress toward a goal: a bar filled by [value] / [goal] (at least [minFraction]) in [color],
 * with [icon] (if any) before the [text] under it.
 */
@Composable
fun infoRow(value: Double, goal: Double, color: Color, icon: ImageVector?, minFraction: Float, text: String) {
    val fraction = if (goal > 0.0) (value / goal).toFloat().coerceIn(minFraction, 1f) else minFraction
    Column(Modifier.fillMaxWidth()) {
        LinearProgressIndicator(progress = { fraction }, modifier = Modifier.fillMaxWidth(), color = color)
        Spacer(Modifier.height(4.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            if (icon != null) {
                Icon(icon, null, Modifier.size(14.dp), tint = color)
                Spacer(Modifier.width(4.dp))
            }
            Text(text, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/** The offer's figures behind the verdict: per-distance pay, score, and who decided. */
@Composable
fun DecisionDetails(trip: OfferLogEntry, outcome: DecisionOutcome) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        Text(
            TextWalker.formatPerDistance(trip.dollarsPerKm) + " \u00b7 " + String.format("%.0f", trip.score),
            style = MaterialTheme.typography.bodyMedium,
        )
        if (OfferUiHelpers.isJudged(outcome)) OfferUiHelpers.StatusIcon(TripDecisionCodes.sourceOf(trip.decision, trip.driverOutcome))
    }
}

/** Small figures side by side, centred. */
@Composable
fun StatChips(labels: List<String>) {
    OfferUiHelpers.ChipFlowRow(centered = true) {
        for (label in labels) {
            Surface(color = MaterialTheme.colorScheme.surfaceVariant, shape = MaterialTheme.shapes.small) {
                Text(label, Modifier.padding(horizontal = 10.dp, vertical = 4.dp), style = MaterialTheme.typography.labelMedium)
            }
        }
    }
}

/** Where the trip goes, after a place mark. */
@Composable
fun LocationLabel(text: String, modifier: Modifier = Modifier) {
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        Icon(Icons.Filled.Place, null, Modifier.size(16.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
        Spacer(Modifier.width(4.dp))
        Text(text, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
    }
}

/** The card's bottom bar, where the results of its actions show (its snackbar host). */
@Composable
fun ActionBar(hostState: SnackbarHostState, modifier: Modifier = Modifier) = SnackbarHost(hostState, modifier)
