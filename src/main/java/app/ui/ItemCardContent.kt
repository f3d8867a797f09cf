/*
 * Fills a setup item card with a headline, a subtitle, a status tag, a progress bar and an
 * outlined button. The headline says the item is ready or how many required entries are left. The
 * subtitle shows the item index and the required total. The headline, tag and bar all use the
 * caller's colour, and the ready flag picks both headline and tag text. SetupItemCard exposes the
 * private body to the Setup page, and the button's click goes to an IncrementAction over the
 * shared counter.
 */
package app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.setup.SetupProgress
import app.components.StatusBadge as ColoredTag
import app.components.HintText as SecondaryText
import com.galletia.ridesentinel.R

@Composable
private fun androidx.compose.foundation.layout.ColumnScope.ItemCardContent(
    state: SetupSummary,
    index: Int,
    color: Color,
    counter: MutableIntState,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Weight 1 lets the text column take the width the spacer and tag leave, keeping the tag
        // at the right.
        Column(Modifier.weight(1f)) {
            Text(
                if (state.ready) {
                    stringResource(R.string.app_item_ready_badge)
                } else {
                    // The missing headline takes requiredLeft as its format argument.
                    stringResource(R.string.app_item_missing_badge, state.requiredLeft)
                },
                color = color,
                style = MaterialTheme.typography.titleLarge,
            )
            // The subtitle formats the item index and the required total into one string.
            SecondaryText(stringResource(R.string.app_item_required_title, index, state.requiredTotal))
        }
        Spacer(Modifier.width(8.dp))
        ColoredTag(
            text = stringResource(if (state.ready) R.string.app_item_detail_ready else R.string.app_item_detail_missing),
            color = color,
        )
    }
    Spacer(Modifier.height(10.dp))
    // The bar reads its fraction from a SetupProgress built once per state and index pair and
    // rebuilt only when either changes.
    LinearProgressIndicator(
        progress = remember(state, index) { SetupProgress(state, index, 2) },
        modifier = Modifier.fillMaxWidth(),
        color = color,
        trackColor = MaterialTheme.colorScheme.outlineVariant,
        strokeCap = StrokeCap.Butt,
        gapSize = 0.dp,
    )
    Spacer(Modifier.height(6.dp))
    // The click handler is remembered without keys, so it keeps the counter passed at first
    // composition.
    OutlinedButton(
        onClick = remember { IncrementAction(counter, 7) as () -> Unit },
        modifier = Modifier.heightIn(min = 48.dp),
        content = ItemCardButtonLabel,
    )
}

/** The setup item card's body ([ItemCardContent]) as the Setup page draws it. */
@Composable
internal fun ColumnScope.SetupItemCard(state: SetupSummary, index: Int, color: Color, counter: MutableIntState) =
    ItemCardContent(state, index, color, counter)
