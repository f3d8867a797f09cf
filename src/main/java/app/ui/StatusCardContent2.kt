/*
 * Shows a tappable status summary: a title, then one line picked from the StatusInfo state, then
 * an optional pending-count line and an optional last-sync line. An icon button aligned to the end
 * follows. The whole text row and the icon button both call the same onClick. The state holders
 * are read during composition, so they recompose the card. lastSync and nowMillis are fixed per
 * instance, so the sync time is always formatted against the moment this instance was built with.
 */
package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import app.geo.City
import app.geo.Event
import app.geo.StatusInfo
import app.widgets.Buttons
import com.galletia.ridesentinel.R

internal class StatusCardContent2(
    private val onClick: () -> Unit,
    private val lastSync: Event?,
    private val statusState: MutableState<StatusInfo?>,
    private val pendingCount: MutableState<Int?>,
    private val nowMillis: Long,
    private val zone: MutableState<City?>,
) : ComposableFunction {
    @Composable
    override fun invoke(scope: ColumnScope) {
        // fillMaxWidth together with clickable makes the full row a single touch target with the
        // button role.
        Row(
            modifier = Modifier.fillMaxWidth(1.0f).clickable(role = Role.Button, onClick = onClick),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives this column all of the width left over in the Row.
            Column(
                modifier = Modifier.weight(1.0f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(getStringResource(R.string.heatmap_status_title), style = MaterialTheme.typography.titleMedium)
                Spacer(Modifier.height(4.dp))
                // A null status means nothing has loaded yet. Otherwise a suggestion takes
                // precedence, then the first hourly entry, then the low-data pending text when
                // hourly is empty.
                when (val status = statusState.value) {
                    null -> Buttons.InfoText(getStringResource(R.string.status_loading))
                    else -> {
                        val suggestion = status.suggestion
                        if (suggestion != null) {
                            Text(formatSummary(suggestion), style = MaterialTheme.typography.bodyMedium)
                        } else {
                            val hourly = status.hourly
                            if (hourly.isNotEmpty()) {
                                // Takes the list's first entry as it is ordered in StatusInfo;
                                // this code does no sorting. Its hour is shown as a range and its
                                // rate is passed through wrapBidi.
                                val top = hourly.first()
                                Text(
                                    getFormattedString(
                                        R.string.suggestion_summary,
                                        arrayOf<Any?>(formatHourRange(top.hour), wrapBidi(formatRate(top.rate))),
                                    ),
                                    style = MaterialTheme.typography.bodyMedium,
                                )
                            } else {
                                Buttons.InfoText(getStringResource(R.string.status_pending_low))
                            }
                        }
                    }
                }
                // takeIf drops null, zero and negative counts, so 0 hides the line while 3 shows
                // it.
                val count = pendingCount.value?.takeIf { it > 0 }
                if (count != null) {
                    Spacer(Modifier.height(4.dp))
                    Buttons.InfoText(
                        getFormattedString(R.string.status_shadow_queue, arrayOf<Any?>(wrapBidi(count.toString()))),
                    )
                }
                // Shown only when a sync event exists. Its time is formatted against nowMillis and
                // the zone resolved from the current zone value, which may be null.
                lastSync?.let {
                    Spacer(Modifier.height(4.dp))
                    Buttons.InfoText(
                        getFormattedString(
                            R.string.status_last_sync,
                            arrayOf<Any?>(wrapBidi(it.name), formatEntryTime(it, nowMillis, resolveZone(zone.value))),
                        ),
                    )
                }
            }
        }
        // Placed after the Row, in the outer column. with(scope) is needed because
        // align(Alignment.End) is a ColumnScope modifier.
        IconButton(
            onClick = onClick,
            modifier = with(scope) { Modifier.align(Alignment.End) },
            content = GreetingTrigger.buttonIcon,
        )
    }
}
