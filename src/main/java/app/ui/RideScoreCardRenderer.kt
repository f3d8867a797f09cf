/*
 * Draws a recent-rides card into the caller's column: a title row with a share button, a section
 * header, then one block per ride. Each block shows the ride's short time, an optional score and
 * the formatted fare above two action buttons. A ride gets a score only when its id carries the
 * offer prefix and the parsed offer id is a key of scores. The time, fare and score text are
 * joined into one summary that feeds the semantics of both buttons. Both buttons get a remembered
 * RideActionClick built from the same arguments except a final 0 or 1, and both share flagState
 * and countState.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.common.SummarySemantics
import app.ui.ScoreUtils.formatScore
import app.format.formatDecimal
import app.earnings.CollectedRide
import app.components.ActionButton
import app.components.SectionHeader as CardTitle
import app.components.SectionHeader
import app.theme.LocalAppColors as LocalRsColors
import com.galletia.ridesentinel.R
import kotlinx.coroutines.CoroutineScope
import java.text.DateFormat
import java.util.Date
import java.util.Locale

/**
 * Rides render in list order; an empty list leaves only the title row and the section header.
 */
@Composable
fun ColumnScope.RideScoreCardRenderer(
    rides: List<CollectedRide>,
    shareText: () -> Unit,
    locale: Locale,
    cents: String,
    scores: Map<Long, Double>,
    firstActionLabel: String,
    scope: CoroutineScope,
    controller: RideActions,
    snackbarHostState: SnackbarHostState,
    firstMessage: String,
    secondMessage: String,
    thirdMessage: String,
    fourthMessage: String,
    secondActionLabel: String,
    flagState: MutableState<Boolean>,
    countState: MutableIntState,
) {
    // The title takes weight(1f), which pushes the share button to the end of the row.
    Row(verticalAlignment = Alignment.CenterVertically) {
        CardTitle(
            text = stringResource(R.string.recent_rides_share_decider_title),
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.primary,
        )
        // heightIn keeps the button at least 48dp tall while its icon is drawn at 20dp.
        IconButton(
            onClick = shareText,
            modifier = Modifier.heightIn(min = 48.dp),
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_notification),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
            )
        }
    }
    SectionHeader(text = stringResource(id = R.string.recent_rides_share_decider_recorded))
    // A divider comes before every ride except the first, so n rides get n-1 dividers.
    rides.forEachIndexed { index, ride ->
        if (index > 0) HorizontalDivider(color = MaterialTheme.colorScheme.outline)
        val timeMillis = ride.atMs
        // This uses the short time style for the given locale, for example 9:41 AM in en_US; this
        // string is always the first part of the summary.
        val visualDescription = DateFormat.getTimeInstance(DateFormat.SHORT, locale).format(Date(timeMillis))
        val display = formatDecimal(ride.fareCents, cents, locale)
        // Offer rides carry the offer id after the "offer:" prefix; scores are keyed by it.
        val scoreValue = if (ride.id.startsWith("offer:")) {
            // For example, offer:123 looks up scores[123], while offer:abc fails toLongOrNull and
            // gives null; a parsed id with no entry in scores also gives null.
            ride.id.removePrefix("offer:").toLongOrNull()?.let { scores[it] }
        } else {
            null
        }
        val scoreDisplay = scoreValue?.let { formatScore(it) }
            ?.takeIf { it != "\u2014" }
        val accessibilityScore = scoreDisplay?.let { value ->
            stringResource(R.string.recent_rides_share_decider_score, value)
        }
        // listOfNotNull skips an absent score, so a ride without one yields just time and fare,
        // for example 9:41 AM, 12.50.
        val accessibilitySummary = listOfNotNull(visualDescription, display, accessibilityScore)
            .joinToString(separator = ", ")
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = visualDescription,
                    modifier = Modifier.weight(1f),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyMedium,
                )
                // The score label is shown only when a score survived both the lookup and the dash
                // filter, and it sits between the time and the fare.
                scoreDisplay?.let { value ->
                    Text(
                        text = stringResource(R.string.recent_rides_share_decider_score, value),
                        modifier = Modifier.padding(end = 10.dp),
                        color = LocalRsColors.current.accent,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
                Text(
                    text = display,
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Medium),
                )
            }
            Spacer(modifier = Modifier.height(6.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                val firstColor = MaterialTheme.colorScheme.onSurfaceVariant
                // The semantics object is rebuilt only when the summary or the label changes;
                // apart from the label, the 2 here and the 3 in the second button are the only
                // difference between the two semantics objects.
                val firstSemantics = remember(accessibilitySummary, firstActionLabel) {
                    SummarySemantics(accessibilitySummary, 2, firstActionLabel)
                }
                // The keys include ride, so each ride block keeps its own click object across
                // recompositions until one of these inputs changes; flagState and countState are
                // passed in but are not keys.
                val firstClick = remember(
                    scope, controller, snackbarHostState,
                    firstMessage, secondMessage, thirdMessage, fourthMessage, ride,
                ) {
                    // A final argument of 0 marks this as the first action; the second button
                    // passes 1 with otherwise identical arguments.
                    RideActionClick(
                        ride, scope, flagState, controller, snackbarHostState,
                        firstMessage, secondMessage, thirdMessage, fourthMessage, countState, 0,
                    )
                }
                // This button is filled and uses the onSurfaceVariant color, while the second
                // button leaves color and filled at ActionButton's defaults.
                ActionButton(
                    text = firstActionLabel,
                    onClick = firstClick,
                    modifier = Modifier
                        .weight(1f)
                        .semantics(mergeDescendants = false, properties = firstSemantics),
                    color = firstColor,
                    filled = true,
                    minHeight = 48.dp,
                )
                val secondSemantics = remember(accessibilitySummary, secondActionLabel) {
                    SummarySemantics(accessibilitySummary, 3, secondActionLabel)
                }
                // These are the same keys as firstClick, so both click objects are recreated
                // together.
                val secondClick = remember(
                    scope, controller, snackbarHostState,
                    firstMessage, secondMessage, thirdMessage, fourthMessage, ride,
                ) {
                    RideActionClick(
                        ride, scope, flagState, controller, snackbarHostState,
                        firstMessage, secondMessage, thirdMessage, fourthMessage, countState, 1,
                    )
                }
                // weight(1f) on both buttons splits the row width evenly after the 8dp gap.
                ActionButton(
                    text = secondActionLabel,
                    onClick = secondClick,
                    modifier = Modifier
                        .weight(1f)
                        .semantics(mergeDescendants = false, properties = secondSemantics),
                    minHeight = 48.dp,
                )
            }
        }
    }
}
