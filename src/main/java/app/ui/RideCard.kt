/*
 * Draws the ride card's contents into the caller's Column, starting with a header row that holds
 * the title and, when there is a trip, its relative time. A centred column follows with an
 * hourly-rate line measured against the goal. Below it come either the full offer details or a
 * dash with a "no offer yet" message. The action bar closes the card in both cases. The full
 * details need both a trip and a decision outcome, so a trip without an outcome still gets the
 * placeholder.
 */
package app.ui

import M.R4_2
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galletia.ridesentinel.R
import java.util.Locale
import app.theme.LocalAppColors as LocalRsColors
import app.components.SectionTitle
import app.market.TextWalker
import androidx.compose.material3.SnackbarHostState
import app.decline.DecisionOutcome
import app.ride.OfferLogEntry
import app.ride.Thresholds

/**
 * Being a ColumnScope extension, this must be called inside a Column; trip is null when no offer
 * has been logged, and colorArgb is only handed on to formatRelativeTime with the timestamp.
 */
@Composable
fun ColumnScope.RideCard(
    trip: OfferLogEntry?,
    colorArgb: Long,
    summary: Thresholds,
    secondaryColor: Color,
    driverInfo: DecisionOutcome?,
    onAction: R4_2
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        SectionTitle(stringResource(R.string.dwell_title), Modifier.weight(1f))
        if (trip != null) {
            Text(
                text = formatRelativeTime(trip.timestampMs, colorArgb),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
    Spacer(Modifier.height(12.dp))
    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        // A missing trip falls back to 0.0, so the summary shows "0". Both numbers are rounded to
        // whole units by %.0f, for example a goal of 42.6 becomes "43".
        val d = trip?.hourlyRate ?: 0.0
        val t = stringResource(
            R.string.summary_format,
            String.format("%.0f", d),
            String.format("%.0f", summary.hourlyGoal)
        )
        // The same null-to-0.0 fallback is repeated here so that the value given to infoRow
        // matches the number in its preformatted text t.
        infoRow(trip?.hourlyRate ?: 0.0, summary.hourlyGoal, secondaryColor, null, 0f, t)
        Spacer(Modifier.height(2.dp))
        // The detail layout needs both values; if either is missing, the else branch shows the
        // placeholder.
        if (trip != null && driverInfo != null) {
            Row(verticalAlignment = Alignment.Bottom) {
                // The hourly rate is printed again, large and with no decimals, followed by a
                // smaller label in the same colour at 80% alpha.
                val s = TextWalker.formatDistance(trip.hourlyRate, decimals = 0)
                Text(s, color = secondaryColor, style = MaterialTheme.typography.displayMedium)
                Text(
                    text = stringResource(R.string.pickup_label),
                    modifier = Modifier.padding(start = 2.dp, bottom = 4.dp),
                    color = secondaryColor.copy(alpha = 0.8f),
                    style = MaterialTheme.typography.headlineSmall
                )
            }
            Spacer(Modifier.height(4.dp))
            // The outcome picks a string resource, which is uppercased with Locale.ROOT so the
            // casing does not change with the device language.
            val v = OfferUiHelpers.labelRes(driverInfo)
            Text(
                stringResource(v).uppercase(Locale.ROOT),
                color = secondaryColor,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineMedium.copy(letterSpacing = 2.sp)
            )
            Spacer(Modifier.height(6.dp))
            OfferUiHelpers.DecisionPanel(highlighted = true) {
                DecisionDetails(trip, driverInfo)
            }
            // Only the first non-blank line of the notes is shown
            val suggestion = trip.notes.lineSequence().firstOrNull { !it.isBlank() }
            // Null here means the notes are empty or every line is blank; the text is capped at
            // two lines.
            if (suggestion != null && !suggestion.isBlank()) {
                Spacer(Modifier.height(6.dp))
                Text(
                    suggestion,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    textAlign = TextAlign.Center,
                    maxLines = 2,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            Spacer(Modifier.height(16.dp))
            // Three chips in fixed order: the payout, the pickup and trip minutes summed (5 + 12
            // gives 17) in the dest_distance string, and the trip distance in default formatting.
            StatChips(
                listOf(
                    TextWalker.formatDistance(trip.payout),
                    stringResource(R.string.dest_distance, trip.pickupMinutes + trip.tripMinutes),
                    TextWalker.formatDistanceDefault(trip.tripDistance)
                )
            )
            val s3 = trip.location
            var validCash: String? = null
            // The location is shown only when it is non-null, non-blank and not the literal "?".
            if (s3 != null && !s3.isBlank() && s3 != "?") {
                validCash = s3
            }
            if (validCash != null) {
                Spacer(Modifier.height(12.dp))
                // This is aligned to the start edge, unlike the centred content around it.
                LocationLabel(validCash, Modifier.align(Alignment.Start))
            }
        } else {
            Text(
                text = "\u2014",
                color = LocalRsColors.current.mutedText,
                style = MaterialTheme.typography.displayMedium
            )
            Spacer(Modifier.height(4.dp))
            val f = stringResource(R.string.no_offer_yet)
            Text(
                f,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall
            )
        }
        Spacer(Modifier.height(14.dp))
        // The action bar sits outside the if/else, so it appears whether or not an offer exists.
        ActionBar(onAction, Modifier.fillMaxWidth())
    }
}
