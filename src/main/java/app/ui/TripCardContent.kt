/*
 * Draws one trip card that scales its spacing and text to the space it is given. The card has a
 * header row with the fare, a weighted middle block holding either a colored rating badge or the
 * appearance text, optional currency, time and speed lines, and an optional uppercase type line at
 * the bottom. Every size is a base value times one scale factor. Fixed-size text is floored at 10
 * sp, and fitted text is sized by fitTextSize against the inner width.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.work.P
import androidx.work.Y
import app.offer.FareRating
import app.ride.OfferLogEntry
import app.speed.SpeedLabel
import app.theme.LocalAppColors
import app.util.fitTextSize
import io.sentry.config.O
import io.sentry.config.m0
import io.sentry.config.p
import kotlin.math.max
import kotlin.math.min

/**
 * time is never drawn as text; it only serves as the card's accessibility description. The badge
 * needs summary and factors to both be non-null.
 */
@Composable
fun TripCardContent(
    time: String,
    type: String,
    action: RideAction,
    fare: String,
    summary: FareRating?,
    factors: String?,
    compact: Boolean,
    gray: Color,
    appearance: String,
    currency: String?,
    bucket: OfferLogEntry?,
    entry: SpeedLabel?,
    nowMillis: LongState,
    showType: MutableState<Boolean>
) {
    BoxWithConstraints {
        val widthDp = maxWidth.value
        val heightDp = maxHeight.value
        // For a 150x300 dp card, ratio = min(0.75, 1.128) = 0.75; a 100x266 card gives 0.5, which
        // the clamp below raises to 0.55.
        val ratio = min(widthDp / 200f, heightDp / 266f)
        // Scale everything relative to a 200x266 dp reference card.
        val scale = if (!ratio.isInfinite() && !ratio.isNaN()) ratio.coerceIn(0.55f, 1.6f) else 1f
        // tiny is judged on raw height, not on scale: cards under 200 dp tall limit the fare and
        // appearance text to fewer lines.
        val tiny = heightDp < 200f
        val fontScale = LocalDensity.current.fontScale
        val padding = scale * 10f
        val badgePadding = scale * 16f
        // innerWidth is the width left after padding on both sides; at scale 1 a 200 dp card
        // leaves 180 dp for fitted text.
        val innerWidth = maxWidth.value - 2 * padding
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding.dp)
                .semantics { contentDescription = time },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val headerSize = 12f * scale
            val spacing = 6f * scale
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The size passed to p is floored at 7 dp; for example, scale 0.55 gives 6.6 dp,
                // which becomes 7.
                p(m0(action), headerSize.coerceAtLeast(7f).dp)
                Spacer(Modifier.width(spacing.dp))
                Text(
                    text = fare,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = max(headerSize, 10f).sp,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = if (tiny) 1 else 2
                )
            }
            // Weight 1 lets this block take all the height between the header and the optional
            // type line, centering its contents vertically.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                if (summary != null && factors != null) {
                    // The badge color follows the rating's declaration position, so reordering
                    // FareRating constants changes the colors; any ordinal above 3 throws.
                    val badgeColor = when (summary.ordinal) {
                        0 -> 0xFF0B6E5E.toInt()
                        1 -> 0xFFB3212F.toInt()
                        2 -> 0xFF8A5300.toInt()
                        3 -> 0xFF5B6470.toInt()
                        else -> throw NoWhenBranchMatchedException()
                    }
                    // At scale 1 on a 200 dp card, the badge text is fitted against 180 − 2 × 16 =
                    // 148 dp, the space inside the badge's own padding.
                    Text(
                        text = factors,
                        modifier = Modifier
                            .clip(RoundedCornerShape((scale * 14f).dp))
                            .background(Color(badgeColor), RectangleShape)
                            .padding(horizontal = badgePadding.dp, vertical = (4f * scale).dp),
                        color = Color.White,
                        fontSize = fitTextSize(factors, 30f * scale, innerWidth - 2 * badgePadding, fontScale).sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                } else {
                    // This fallback is shown whenever either summary or factors is null, so a
                    // rating without factors text shows no badge.
                    Text(
                        text = appearance,
                        color = if (compact) MaterialTheme.colorScheme.onSurfaceVariant else gray,
                        fontSize = max(18f * scale, 10f).sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = if (tiny) 2 else 3
                    )
                }
                if (currency != null) {
                    Spacer(Modifier.height(spacing.dp))
                    Text(
                        text = currency,
                        color = gray,
                        fontSize = fitTextSize(currency, 34f * scale, innerWidth, fontScale).sp,
                        fontWeight = FontWeight.SemiBold,
                        maxLines = 1
                    )
                }
                // The line built by O is hidden on compact cards and when no log entry exists;
                // reading nowMillis here makes each change recompose the card.
                if (bucket != null && !compact) {
                    Text(
                        text = O(bucket.loggedAt, nowMillis.longValue),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = max(14f * scale, 10f).sp,
                        maxLines = 1
                    )
                }
                if (entry != null) {
                    Spacer(Modifier.height(spacing.dp))
                    Text(
                        text = P(entry.displayText()),
                        color = Y(entry.level),
                        fontSize = fitTextSize(entry.displayText(), 22f * scale, innerWidth, fontScale).sp,
                        fontWeight = FontWeight.SemiBold,
                        maxLines = 1
                    )
                    // The extra note appears only under a speed line whose entry is flagged as
                    // estimated.
                    if (entry.estimated) {
                        Text(
                            text = stringResource(2131756731),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = max(11f * scale, 10f).sp,
                            maxLines = 1
                        )
                    }
                }
            }
            // Because showType is read during composition, toggling it adds or removes this bottom
            // line, and the weighted middle block grows or shrinks to fill the space.
            if (showType.value) {
                Text(
                    text = type.uppercase(),
                    color = LocalAppColors.current.accent,
                    fontSize = max(headerSize, 10f).sp,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
}
