/*
 * Lays out one request-log entry inside a column. A header row holds the kind and a status tag,
 * then an optional latency line follows. After that comes the request summary in monospace and,
 * when it has content, the response summary.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import app.ride.RequestLogEntry
import app.components.StatusBadge as ColoredTag
import com.galletia.ridesentinel.R

@Composable
internal fun androidx.compose.foundation.layout.ColumnScope.CardRowContent(
    item: RequestLogEntry,
    textColor: Color,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Weight 1 gives the kind all width the tag leaves, so the tag sits at the row's end and
        // long kinds shrink instead of pushing it out.
        Text(item.kind, modifier = Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
        // The tag shows the status and, when present, a space and the HTTP code: status OK with
        // code 200 gives "OK 200", while a null code gives just "OK".
        ColoredTag(text = "${item.status}${item.httpCode?.let { " $it" } ?: ""}", color = textColor)
    }
    // With a null latency the whole line is skipped; otherwise the value fills the string
    // resource's format argument.
    item.latencyMs?.let {
        Text(
            stringResource(R.string.app_request_log_row_latency, it),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall,
        )
    }
    Spacer(Modifier.height(6.dp))
    Text(
        item.requestSummary,
        color = MaterialTheme.colorScheme.onSurface,
        fontFamily = FontFamily.Monospace,
        style = MaterialTheme.typography.bodySmall,
    )
    // The spacer sits inside this check, so a blank or whitespace-only response leaves neither
    // text nor a 2dp gap.
    if (item.responseSummary.isBlank().not()) {
        Spacer(Modifier.height(2.dp))
        Text(
            item.responseSummary,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
