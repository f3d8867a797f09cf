/*
 * Creates and returns a composable lambda that draws an offer card body from an OfferContent, so
 * the caller can pass it as slot content; nothing is drawn until that lambda runs. A header row
 * shows a colored verdict pill, the headline and an optional subtitle. The detailed flag then
 * picks the lower section. When false, it prints one line per reason. When true, it prints an
 * optional summary, label and value rows, and an optional highlight and footnote. No state is
 * kept: every value comes from offer and accentColor, which are captured when the lambda is
 * created.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.offer.OfferContent

/** Offer card body: verdict pill and headline, then either the reason lines or the detailed breakdown. */
fun OfferDetailsContent(
    detailed: Boolean,
    offer: OfferContent,
    accentColor: Color,
): @Composable () -> Unit = {
    Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)) {
        // Pill, headline and subtitle share one vertically centered line, and each text is limited
        // to one line.
        Row(verticalAlignment = Alignment.CenterVertically) {
            val topOffer = offer

            // Pill background follows the verdict.
            val pillContainerColor = when (topOffer.verdict.ordinal) {
                // Ordinals 0 to 3 each map to a fixed ARGB color, so reordering the verdict enum's
                // constants changes which color a verdict gets. An ordinal above 3 throws
                // NoWhenBranchMatchedException while composing.
                0 -> Color(0xFF0B6E5E.toInt())
                1 -> Color(0xFFB3212F.toInt())
                2 -> Color(0xFF8A5300.toInt())
                3 -> Color(0xFF5B6470.toInt())
                else -> throw NoWhenBranchMatchedException()
            }
            // White text is used on all four pill colors.
            val pillContentColor = Color.White
            // Clip comes before background so the fill takes the rounded shape, and the padding
            // that follows sits inside the pill.
            Text(
                text = topOffer.verdictLabel,
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .background(pillContainerColor)
                    .padding(horizontal = 10.dp, vertical = 3.dp),
                color = pillContentColor,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
            )
            Spacer(Modifier.width(10.dp))
            // The headline has no weight and the default clipping, so it is measured first and a
            // long headline can leave the subtitle little or no room.
            Text(
                text = topOffer.headline,
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
            )
            // The subtitle and its leading spacer appear only when subtitle is non-null, and an
            // ellipsis trims it if the row runs out of space.
            topOffer.subtitle?.let { subtitle ->
                Spacer(Modifier.width(8.dp))
                Text(
                    text = subtitle,
                    color = accentColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
        // Compact mode draws one accent-colored, single-line text per reason in list order. An
        // empty reasons list leaves only the header.
        if (!detailed) {
            for (line in offer.reasons) {
                Text(
                    text = line,
                    color = accentColor,
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
        else {
            // A null summary is skipped, and the 2 dp top padding separates it from the header.
            offer.summary?.let { summary ->
                Text(
                    text = summary,
                    modifier = Modifier.padding(top = 2.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp,
                )
            }
            // This 4 dp gap is drawn even when summary is null or rows is empty.
            Spacer(Modifier.height(4.dp))
            offer.rows.forEach { row ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 1.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    // weight(1f) gives the label only the width left after the 12 dp spacer and
                    // the value, so a long label is ellipsized while the value keeps its full
                    // text.
                    Text(
                        text = row.label,
                        modifier = Modifier.weight(1f),
                        color = accentColor,
                        fontSize = 14.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    Spacer(Modifier.width(12.dp))
                    Text(
                        text = row.value,
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 14.sp,
                        textAlign = TextAlign.End,
                        maxLines = 1,
                    )
                }
            }
            // Highlight and footnote are optional and drawn in that order, each padded 4 dp from
            // the content above; only the highlight is bold.
            offer.highlight?.let { highlight ->
                Text(
                    text = highlight,
                    modifier = Modifier.padding(top = 4.dp),
                    color = accentColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
            offer.footnote?.let { footnote ->
                Text(
                    text = footnote,
                    modifier = Modifier.padding(top = 4.dp),
                    color = accentColor,
                    fontSize = 14.sp,
                )
            }
        }
    }
}
