/*
 * Draws a usage card with a percentage tile beside a reset button, then a small table of four
 * counts. All values arrive as parameters, and reset, the only action, is forwarded to the view
 * model.
 */
package app.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.stats.TableCell
import app.theme.Palette as ColorPalette
import app.components.StatTile as ProgressBar
import java.util.Locale
import app.components.SettingsCard as RsCard
import com.galletia.ridesentinel.R

@Composable
fun UsageCard(
    percent: Double,
    usedMiles: Int,
    maxMiles: Int,
    viewModel: UsageViewModel,
    today: Int,
    week: Int,
    month: Int,
    total: Int,
) {
    RsCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The percentage is rounded to a whole number in the default locale, so 79.6 shows as
            // 80%. The color turns red only when the raw value is 80.0 or more, so 79.6 stays
            // primary even though it displays as 80%.
            ProgressBar(
                String.format(Locale.getDefault(), "%.0f%%", percent),
                stringResource(R.string.tile_usage_percent, usedMiles, maxMiles),
                Modifier.weight(1f),
                if (percent >= 80.0) ColorPalette.red() else MaterialTheme.colorScheme.primary
            )
            Spacer(Modifier.width(8.dp))
            // The 48dp minimum height keeps the reset button's touch target usable.
            TextButton(onClick = { viewModel.reset() }, modifier = Modifier.heightIn(min = 48.dp)) {
                Text(stringResource(R.string.usage_reset))
            }
        }
        Spacer(Modifier.height(12.dp))

        // Two-column table: header row, then one row per period
        Row {
            TableCell("")
            TableCell(stringResource(2131755982))
            TableCell(stringResource(2131755983))
        }
        // Today and week fill the first value row, and month and total fill the second. Red and
        // green alternate diagonally across the four values.
        Row {
            TableCell(stringResource(2131755974))
            TableCell(today.toString(), ColorPalette.red())
            TableCell(week.toString(), ColorPalette.green())
        }
        Row {
            TableCell(stringResource(2131755975))
            TableCell(month.toString(), ColorPalette.green())
            TableCell(total.toString(), ColorPalette.red())
        }
    }
}
