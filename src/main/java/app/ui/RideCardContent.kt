/*
 * Draws one clickable ride row with a leading marker or icon, a title and subtitle column that
 * takes the remaining width, an optional price line, and a trailing icon. The whole row, padding
 * included, passes taps to onClick. The leading color follows highlighted only when an offer is
 * present; without an offer, highlighted has no effect.
 */
package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.decline.PriceResult
import app.format.Formats
import app.icons.trailingIcon
import app.model.Offer
import app.theme.LocalAppColors as LocalRsColors

@Composable
fun RideCardContent(
    title: String,
    subtitle: String,
    info: PriceResult?,
    highlighted: Boolean,
    onClick: () -> Unit,
    offer: Offer?,
) {
    // clickable comes before padding, so the 14 dp inset is part of the tap area rather than
    // outside it.
    Row(
        modifier = Modifier.fillMaxWidth(1f).clickable(onClick = onClick).padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A linked offer shows a colored marker, otherwise a generic icon.
        if (offer != null) {
            val color = if (highlighted) {
                LocalRsColors.current.accent
            } else {
                LocalRsColors.current.muted
            }
            io.sentry.config.a_2.p(color)
        } else {
            Icon(
                defaultRideIcon(),
                null,
                Modifier.size(22.dp),
                tint = MaterialTheme.colorScheme.primary,
            )
        }
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the text column all the width left over after the leading element, the
        // spacer and the trailing icon, which pushes the icon to the row's end.
        Column(Modifier.weight(1f)) {
            Text(
                title,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleMedium,
            )
            Spacer(Modifier.height(2.dp))
            RideCardSubtitle(subtitle)
            val amount: Double? = info?.amount
            val verdict = info?.verdict
            // The price line appears only when info has both an amount and a verdict; a null info
            // or either value missing hides the line along with its 4 dp spacer.
            if (amount != null && verdict != null) {
                Spacer(Modifier.height(4.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The amount is formatted by Formats.money and passed as the format argument
                    // of a string resource.
                    Text(
                        stringResource(2131755586, Formats.money(amount)),
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    Spacer(Modifier.width(8.dp))
                    androidx.work.C_2.e(verdict)
                }
            }
        }
        // The trailing icon is always drawn and has a content description from a string resource,
        // unlike the leading icon, whose description is null.
        Icon(
            trailingIcon(),
            stringResource(2131755384),
            Modifier.size(20.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}
