/*
 * Renders one of four small Compose pieces, chosen by the integer kind fixed at construction. The
 * pieces are a summary line, a title field footer, a navigation icon and a selectable item row.
 * Each kind reads its data from the two untyped slots, subject and extra, and gives its own
 * meaning to flag. The secondary constructors fix the kind and the slot types for the summary line
 * (0) and the item row (3). invoke casts the slots without checking them, so a mismatched pair
 * throws ClassCastException during composition.
 */
package app.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import com.galletia.ridesentinel.ui.tabIcon as destinationIcon

/**
 * Which types subject and extra must hold depends on kind, because each branch of invoke casts
 * them to the types it expects.
 */
private class ComposeContentLambda(
    private val kind: Int,
    private val subject: Any?,
    private val extra: Any?,
    private val flag: Boolean,
) : ComposeContent {

    /**
     * Kind 0: flag is only passed on to formatValue.
     */
    constructor(options: SummaryOptions, values: SummaryValues, flag: Boolean) :
        this(0, options, values, flag)

    /**
     * Kind 3: flag drives the checkbox, and selection is shared state that the row rewrites when
     * the box is toggled.
     */
    constructor(flag: Boolean, item: ItemState, selection: MutableState<Set<ItemState>>) :
        this(3, item, selection, flag)

    @Composable
    override fun invoke() {
        when (kind) {
            0 -> {
                val options = subject as SummaryOptions
                val values = extra as SummaryValues
                // When alternate is set, the line uses the secondary value and one string
                // resource; otherwise it uses the primary value and the other.
                val text = if (options.alternate) {
                    stringResource(2131756892, formatValue(values.secondary, flag))
                } else {
                    stringResource(2131756891, formatValue(values.primary, flag))
                }
                Text(text)
            }

            1 -> {
                @Suppress("UNCHECKED_CAST")
                val issues = subject as Set<FieldIssue>
                // A too-long title wins over a too-short one, and the too-short error shows only
                // when flag is set. For example, {TITLE_LONG, TITLE_SHORT} shows the long message
                // whatever flag is, while {TITLE_SHORT} with flag false shows no error (null).
                val error = if (issues.contains(FieldIssue.TITLE_LONG)) {
                    stringResource(2131755497)
                } else if (flag && issues.contains(FieldIssue.TITLE_SHORT)) {
                    stringResource(2131755498)
                } else {
                    null
                }
                // The counter measures the title after TitleRules.normalize, so it can differ from
                // the raw length the user typed.
                FieldFooter(
                    error,
                    TitleRules.normalize((extra as MutableState<*>).value as String).length,
                    100,
                )
            }

            2 -> {
                val destination = subject as Destination
                val label = extra as String
                // Only HUB with flag set gets the dot badge; every other case draws the same icon
                // and label without one.
                if (destination == Destination.HUB && flag) {
                    BadgedBox(badge = { Badge() }) {
                        Icon(destinationIcon(destination), contentDescription = label)
                    }
                } else {
                    Icon(destinationIcon(destination), contentDescription = label)
                }
            }

            else -> {
                // Any kind other than 0, 1 or 2 lands here, including the 3 set by the item-row
                // constructor.
                val item = subject as ItemState
                @Suppress("UNCHECKED_CAST")
                val selection = extra as MutableState<Set<ItemState>>
                Row(
                    modifier = Modifier.padding(6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Checking the box writes a new set with the item added, and unchecking writes
                    // one with it removed. Because it is a set, adding an item already present or
                    // removing one that is absent leaves the contents unchanged.
                    val onCheckedChange = remember(item) {
                        { checked: Boolean ->
                            selection.value = if (checked) selection.value + item else selection.value - item
                        }
                    }
                    // The checked state comes from flag, not from selection, so the box shows what
                    // the caller passed in.
                    Checkbox(checked = flag, onCheckedChange = onCheckedChange)
                    Column(
                        modifier = Modifier.weight(1f).padding(end = 6.dp),
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(item.title, style = MaterialTheme.typography.titleMedium)
                            // A highlighted item gets an extra label in the error colour, set 6dp
                            // after the title.
                            if (item.highlighted) {
                                Spacer(Modifier.width(6.dp))
                                Text(
                                    stringResource(2131756339),
                                    color = MaterialTheme.colorScheme.error,
                                    style = MaterialTheme.typography.labelSmall,
                                )
                            }
                        }
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                item.primaryBody,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                            // The arrow has a null content description, so accessibility services
                            // skip it and read the two bodies as plain text.
                            Icon(
                                Icons.AutoMirrored.Filled.ArrowForward,
                                contentDescription = null,
                                modifier = Modifier.padding(horizontal = 6.dp).size(14.dp),
                                tint = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                            Text(
                                item.secondaryBody,
                                color = MaterialTheme.colorScheme.onSurface,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                        }
                        Text(
                            stringResource(2131756330, item.footer),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontStyle = FontStyle.Italic,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
            }
        }
    }
}
