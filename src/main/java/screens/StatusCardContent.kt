package screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.work.C_2
import app.offer.PillTone
import app.ride.OfferLogEntry
import app.speed.DisplaySpeed

/**
 * The status card's body (OfferComposables.StatusCard): the pill (or the detail line) in the
 * accent colour with the payout (a stale offer's detail line is its age), the reader's state, the
 * speed line and the paused note; the whole card reads as [summary] to accessibility.
 */
class StatusCardContent(
    private val summary: String, private val pausedText: String, private val watchState: WatchState,
    private val stateText: String, private val pill: PillTone?, private val pillLabel: String?,
    private val stale: Boolean, private val accent: Long, private val detailText: String,
    private val payoutText: String?, private val latest: OfferLogEntry?, private val speedDisplay: DisplaySpeed?,
    private val clock: MutableLongState, private val pausedState: State<Any?>,
) : (Composer, Int) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = { Content() }
        (body as (Composer, Int) -> Unit)(composer, 0)
    }

    @Composable
    private fun Content() {
        val accentColor = Color(accent.toULong())
        Column(
            Modifier.fillMaxWidth().padding(16.dp).semantics(mergeDescendants = true) { contentDescription = summary },
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(
                    pillLabel ?: detailText, color = accentColor,
                    fontWeight = if (pill != null) FontWeight.Bold else FontWeight.Normal,
                    style = MaterialTheme.typography.titleMedium,
                )
                if (payoutText != null) Text(payoutText, style = MaterialTheme.typography.titleMedium)
            }
            if (pillLabel != null) Text(detailText, style = MaterialTheme.typography.bodyMedium)
            Text(stateText, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            if (speedDisplay != null) Text(C_2.Z(speedDisplay, androidx.compose.runtime.currentComposer), style = MaterialTheme.typography.bodySmall)
            if (pausedState.value as Boolean) Text(pausedText, color = MaterialTheme.colorScheme.error)
        }
    }
}
