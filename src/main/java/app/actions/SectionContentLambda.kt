/*
 * Draws one of several Compose layouts, chosen by an integer case and fed by two untyped arguments
 * that each case casts to the type it expects. A caller builds an instance with the case index and
 * data, then calls it like a composable function from inside a composition. Cases that take
 * MutableState or SnapshotStateList read those values while drawing, so the view recomposes when
 * they change. Some cases also write back to that state from click handlers. Any index other than
 * 0 through 11 falls through to the titled card with a single action button.
 */
package app.actions

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.work.C_2
import com.galletia.ridesentinel.R
import app.account.ContextAction
import app.decline.ReplayReport
import app.earnings.Bucket
import app.earnings.EntrySource
import app.earnings.Period
import app.ride.ChecklistState
import app.ride.OfferLogEntry
import app.ride.OfferRecord
import app.ride.RideReport
import app.ui.CardSingletons
import app.components.SectionHeader as CardTitle
import app.theme.AppColors as ColorTokens
import app.widgets.MonospaceText as DetailText
import app.components.HintText
import app.theme.LocalAppColors as LocalColorTokens
import app.ui.MessageBar
import app.ui.OfferLogRow
import app.ui.RawSectionSingletons
import app.ui.Screen
import app.components.SectionTitle
import app.ui.StatusLabel
import app.components.SwitchRow
import app.ui.displayText
import app.ui.emphasized
import app.ui.tabIcon
import io.sentry.config.a_2
import java.text.DateFormat
import java.util.Date
import java.util.TreeSet

/**
 * Content of the sections and cards shown across the app; [caseIndex] picks which one
 * is drawn, [firstArg] and [secondArg] carry its data.
 */
class SectionContentLambda(
    private val caseIndex: Int,
    private val firstArg: Any?,
    private val secondArg: Any?,
) {
    // Card with a title, a hint and a single action button.
    constructor(title: String, onClick: () -> Unit) :
        this(12, onClick, title)

    /**
     * The scope argument is never read. Each cast runs on every call, so passing the wrong
     * argument type for a case throws ClassCastException during composition. Generic casts such as
     * List<Bucket> only check the outer type, so a wrong element type fails later, where an
     * element is used.
     */
    @Suppress("LongMethod", "UNCHECKED_CAST", "UNUSED_PARAMETER")
    @Composable
    operator fun invoke(scope: Any) {
        // Cases 0, 2, 7 and the final branch emit several siblings without their own container, so
        // they are laid out by whatever layout the caller places them in.
        when (caseIndex) {
            0 -> {
                Text(
                    stringResource(R.string.offer_export_body),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
                // Both buttons use weight 1f, so they split the row width equally, with an 8 dp
                // gap between them.
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Button(
                        firstArg as () -> Unit,
                        Modifier.weight(1f),
                        content = ActionsSingletons.leftButtonLabel,
                    )
                    Button(
                        secondArg as () -> Unit,
                        Modifier.weight(1f),
                        content = ActionsSingletons.rightButtonLabel,
                    )
                }
            }
            // One chip is drawn per Period entry, in declaration order. Only CUSTOM gets a leading
            // icon.
            1 -> Period.entries.forEach { period ->
                val selected = period == firstArg as Period
                val onSelect = secondArg as (Period) -> Unit
                FilterChip(
                    selected = selected,
                    onClick = { onSelect(period) },
                    label = { PeriodChipLabel(period) },
                    leadingIcon = if (period == Period.CUSTOM) ActionsSingletons.customPeriodIcon else null,
                )
            }
            2 -> {
                val shift = firstArg as ShiftRow
                // Each step here depends only on this shift's stats and on the sources passed in
                // secondArg.
                if (shift.stats.low) {
                    C_2.b(null)
                }
                if (shift.stats.flagged) {
                    C_2.m(stringResource(2131755346))
                }
                // A TreeSet iterates in sorted order, so sources are handled in their natural or
                // comparator order, not in insertion order.
                for (source in secondArg as TreeSet<EntrySource>) {
                    C_2.n(source)
                }
            }
            3 -> {
                for (bucket in firstArg as List<Bucket>) {
                    val selectedBucket = secondArg as MutableState<Bucket>
                    // A chip click writes the bucket into the shared state. That state change
                    // recomposes this loop, and the selected chip moves to the new bucket.
                    val isSelected = bucket == selectedBucket.value
                    FilterChip(
                        selected = isSelected,
                        onClick = { selectedBucket.value = bucket },
                        label = { BucketChipLabel(bucket) },
                    )
                }
            }
            4 -> {
                Column(Modifier.padding(12.dp).fillMaxWidth()) {
                    a_2.A(firstArg as String)
                    Text(
                        secondArg as String,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            }
            5 -> {
                val title = stringResource(R.string.online_header)
                val tokens = firstArg as ColorTokens
                SectionTitle(title, color = tokens.accent)
                Spacer(Modifier.height(8.dp))
                Text(
                    stringResource(R.string.online_rate_hint),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyMedium,
                )
                // The warning text and the spacer above it appear only while the checklist state's
                // showWarning is true.
                val warningRes: Int? =
                    if ((secondArg as MutableState<ChecklistState>).value.showWarning) 2131756527 else null
                if (warningRes != null) {
                    Spacer(Modifier.height(8.dp))
                    Text(
                        stringResource(warningRes),
                        color = tokens.warning,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                Spacer(Modifier.height(8.dp))
                HintText(stringResource(2131755580))
            }
            6 -> {
                // The primary button is disabled while the list in secondArg is empty. The
                // secondary button is always enabled.
                val hasItems = (secondArg as MutableState<List<*>>).value.isNotEmpty()
                val context = firstArg as Context
                // Keying remember on the context keeps the same action instance across
                // recompositions and builds a new one only when the context changes.
                val primaryAction = remember(context) { ContextAction(context, 4) }
                Button(
                    onClick = primaryAction,
                    modifier = Modifier.heightIn(min = 48.dp),
                    enabled = hasItems,
                    content = RawSectionSingletons.primaryLabel,
                )
                val secondaryAction = remember(context) { ContextAction(context, 5) }
                OutlinedButton(
                    onClick = secondaryAction,
                    modifier = Modifier.heightIn(min = 48.dp),
                    content = RawSectionSingletons.secondaryLabel,
                )
            }
            7 -> {
                val offer = firstArg as OfferLogEntry
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The outcome is mapped by ordinal, so reordering that enum's constants
                    // changes which label is shown. Any ordinal above 2 throws.
                    val statusRes = when (offer.outcome.ordinal) {
                        0 -> 2131755501
                        1 -> 2131755500
                        2 -> 2131755502
                        else -> throw NoWhenBranchMatchedException()
                    }
                    SectionTitle(stringResource(statusRes), Modifier.weight(1f))
                    StatusLabel(offer.status)
                }
                Spacer(Modifier.height(6.dp))
                Text(
                    offer.summary,
                    Modifier.fillMaxWidth(),
                    style = emphasized(MaterialTheme.typography.titleMedium),
                )
                val timestamp = offer.timestamp
                // A timestamp of zero or less is treated as unset, and the time line is not drawn.
                if (timestamp > 0L) {
                    // The DateFormat comes from the caller, so the locale and style of the shown
                    // time are set outside this class.
                    val formatted = (secondArg as DateFormat).format(Date(timestamp))
                    HintText(stringResource(2131755518, displayText(formatted)))
                }
                MessageBar(offer.details)
            }
            8 -> {
                SectionTitle(stringResource(2131755633))
                Spacer(Modifier.height(6.dp))
                val records = firstArg as MutableState<List<OfferRecord>>
                if (records.value.isEmpty()) {
                    HintText(stringResource(2131755635))
                } else {
                    // At most the first 10 records are shown. Dividers go only between rows, so
                    // three records produce two dividers.
                    records.value.take(10).forEachIndexed { index, record ->
                        if (index > 0) {
                            HorizontalDivider(color = MaterialTheme.colorScheme.outline.copy(alpha = 0.4f))
                        }
                        // A record whose id has no entry in the map gets a null report.
                        OfferLogRow(record, (secondArg as Map<Long, RideReport>)[record.id])
                    }
                }
            }
            // secondArg serves as the icon's content description for accessibility.
            9 -> Icon(tabIcon(firstArg as Screen), secondArg as String)
            10 -> {
                // The loop always draws seven days, so dayState must have at least seven entries
                // or indexing throws.
                for (index in 0 until 7) {
                    val dayNames = firstArg as Array<String>
                    // Day names start at index 1, as in Calendar's weekday numbering.
                    val dayLetter = dayNames.getOrNull(index + 1)?.take(2) ?: ""
                    val dayState = secondArg as SnapshotStateList<Boolean>
                    val checked = dayState[index]
                    // Each handler flips only its own day's flag in the shared list. That
                    // recomposes this case with the new checked value.
                    val onToggle = remember(index) { { dayState[index] = !dayState[index] } }
                    C_2.d(dayLetter, checked, onToggle)
                }
            }
            11 -> {
                val title = stringResource(R.string.section_developer)
                val devMode = secondArg as MutableState<Boolean>
                val enabled = devMode.value
                // Toggling the switch writes straight into the shared state, and the replay list
                // below appears or disappears with it.
                val onCheckedChange = remember { { checked: Boolean -> devMode.value = checked } }
                SwitchRow(
                    title,
                    enabled,
                    onCheckedChange,
                    subtitle = stringResource(R.string.settings_dev_desc),
                )
                if (devMode.value) {
                    Spacer(Modifier.height(8.dp))
                    // Cases that have a result but no failure are left out.
                    val replayCases = (firstArg as ReplayReport).cases
                        .filter { replay -> replay.result == null || replay.failure != null }
                        .take(10)
                    for (replay in replayCases) {
                        Spacer(Modifier.height(6.dp))
                        Text(replay.name, style = MaterialTheme.typography.labelMedium)
                        // A kept case without a failure must have a null result. It shows the
                        // unavailable text instead of an empty line.
                        val failureText = replay.failure ?: stringResource(R.string.settings_dev_unavailable)
                        DetailText(failureText, null)
                    }
                }
            }
            else -> {
                // The secondary constructor lands here with index 12. It stores onClick as
                // firstArg and the title as secondArg, which matches the casts in this branch.
                val tokens = LocalColorTokens.current
                CardTitle(secondArg as String, tokens.highlight)
                Spacer(Modifier.height(8.dp))
                HintText(stringResource(R.string.section_with_retry))
                Spacer(Modifier.height(14.dp))
                // The button runs the caller's callback directly and adds no state of its own.
                Button(onClick = firstArg as () -> Unit, content = CardSingletons.actionLabel)
            }
        }
    }
}
