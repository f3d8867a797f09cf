/*
 * Renders one of twelve composable bodies, chosen by caseIndex, and casts the captured value to
 * the type that case expects. A caller builds an instance with a value and an index, then invokes
 * it with the scope of the layout it sits in. Only case 0 uses that scope. The else branch reads
 * the captured value as planner statistics. If the captured value does not match the type its case
 * expects, the cast throws a ClassCastException.
 */
package app.actions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.work.C_2
import app.decline.AskAnyway
import app.decline.DiagnosticReport
import app.decline.OfferReport
import app.decline.PlannerStats
import app.earnings.EntrySource
import app.offer.offerSummary
import app.ui2.AppUi
import app.theme.AppColors as ModeLookupHolder
import app.ui.CardStatus
import app.components.HintText as FootnoteText
import app.ui.ModeLookup
import app.ui.RequestsViewModel
import app.ui.messageResOf
import app.components.BodyText as CardMessage
import app.components.SectionHeader
import app.widgets.StatCell
import io.sentry.config.a_2
import java.util.Locale
import java.util.TreeSet

// One composable body per case index; the receiver is the scope of the calling layout.
class ContentLambda(@JvmField val captured: Any?, @JvmField val caseIndex: Int) {
    /**
     * The receiver is cast only in case 0, so other cases accept any scope. Every branch casts
     * captured without checking its type first.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(receiver: Any) {
        // Indexes 0 through 10 are handled explicitly. Any other index, including a negative one,
        // falls through to the planner statistics body in else.
        when (caseIndex) {
            // Modifier.weight is only available inside a ColumnScope, which is why the receiver is
            // cast. With weight 1 the picker takes the column's remaining height, and its mode
            // toggle is hidden.
            0 -> with(receiver as ColumnScope) {
                DatePicker(
                    state = captured as DatePickerState,
                    modifier = Modifier.weight(1f),
                    title = ContentSingletons.datePickerTitle,
                    headline = null,
                    showModeToggle = false
                )
            }
            1 -> {
                // Both paths use the same string resource. An empty shift list hands it to another
                // call along with a fixed empty-slot composable. Otherwise it is drawn as a padded
                // title.
                if ((captured as UiState).shifts.isEmpty()) {
                    a_2.z(stringResource(2131755359), null, ContentSingletons.emptyWorkSlot)
                } else {
                    Text(
                        text = stringResource(2131755359),
                        style = MaterialTheme.typography.titleMedium,
                        color = MaterialTheme.colorScheme.onSurface,
                        modifier = Modifier.padding(start = 32.dp, top = 14.dp, end = 32.dp, bottom = 2.dp)
                    )
                }
            }
            2 -> {
                // If ESTIMATED is present, only a single flagged label is shown and none of the
                // individual sources are listed.
                val sources = captured as TreeSet<EntrySource>
                if (sources.contains(EntrySource.ESTIMATED)) {
                    C_2.m(stringResource(2131755279), true)
                } else {
                    // The sources are listed in the order SortComparator(1) gives, which may
                    // differ from the TreeSet's own ordering.
                    for (source in sources.sortedWith(SortComparator(1))) {
                        C_2.n(source)
                    }
                }
            }
            3 -> {
                val viewModel = captured as RequestsViewModel
                // The last argument captures the view model, so refresh runs only when the callee
                // invokes that lambda.
                C_2.l(
                    stringResource(2131755973),
                    stringResource(2131755972),
                    stringResource(2131755042),
                    { viewModel.refresh() }
                )
            }
            4 -> {
                Text(
                    text = stringResource(2131756693),
                    color = (captured as ModeLookupHolder).actionColor,
                    style = MaterialTheme.typography.labelLarge
                )
            }
            5 -> {
                // The cool flag decides which of two strings is displayed.
                Text(stringResource(if ((captured as AskAnyway).cool) 2131756895 else 2131756894))
            }
            6 -> {
                // When messageResOf returns null, a fixed default resource is shown instead.
                val messageRes = messageResOf(captured as CardStatus)
                CardMessage(stringResource(messageRes ?: 2131755457))
            }
            7 -> {
                offerSummary(captured as OfferReport, ModeLookup.defaultModes)
            }
            // Here captured is itself composable content, and it is emitted in place.
            8 -> {
                (captured as @Composable () -> Unit)()
            }
            9 -> {
                // The three diagnostic rows share this style and padding.
                val bodyStyle = MaterialTheme.typography.bodyMedium
                val rowModifier = Modifier.padding(vertical = 4.dp)
                val d = captured as DiagnosticReport
                Text(
                    text = stringResource(2131756249, d.summaryFirst, d.summarySecond, d.summaryThird, d.summaryFourth),
                    modifier = rowModifier,
                    style = bodyStyle
                )
                Text(
                    text = stringResource(2131756248, d.detailFirst, d.detailSecond, d.detailThird),
                    modifier = rowModifier,
                    style = bodyStyle
                )
                val speed = d.speed
                // A null speed shows a fallback string. Otherwise the value is converted with
                // toInt before it becomes the integer format argument.
                val speedText = speed?.let { stringResource(2131756252, it.toInt()) } ?: stringResource(2131756253)
                Text(text = speedText, modifier = rowModifier, style = bodyStyle)
            }
            10 -> {
                Text(
                    text = stringResource(if ((captured as Long?) == null) 2131755604 else 2131755607),
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.labelLarge
                )
            }
            else -> {
                SectionHeader(text = stringResource(2131756374), color = MaterialTheme.colorScheme.primary)
                Spacer(Modifier.height(6.dp))
                val stats = captured as PlannerStats
                val total = stats.total
                // A total of zero shows an empty-state message instead of the stat row, the period
                // line and the footnote.
                if (total == 0) {
                    C_2.l(stringResource(2131756371), stringResource(2131756370))
                } else {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        StatCell(stats.successes.toString(), stringResource(2131756372), Modifier.weight(1f))
                        // successRate is a fraction scaled to a percentage. For example, 0.875
                        // becomes 87.5, which %.0f prints as "88%" using the default locale.
                        StatCell(
                            String.format(Locale.getDefault(), "%.0f%%", stats.successRate * 100),
                            stringResource(2131756373),
                            Modifier.weight(1f),
                            when {
                                // The thresholds are checked from the top down, so exactly 0.9
                                // counts as good and exactly 0.6 gets the primary colour. For
                                // example, 0.875 falls to primary.
                                stats.successRate >= 0.9 -> AppUi.good
                                stats.successRate >= 0.6 -> MaterialTheme.colorScheme.primary
                                else -> AppUi.bad
                            }
                        )
                        // Any nonzero failure count uses the bad colour. Only zero uses the good
                        // colour.
                        val failures = stats.failures
                        StatCell(
                            failures.toString(),
                            stringResource(2131756365),
                            Modifier.weight(1f),
                            if (failures == 0) AppUi.good else AppUi.bad
                        )
                    }
                    Spacer(Modifier.height(8.dp))
                    Text(
                        text = stringResource(2131756379, stats.periodFrom, stats.periodTo),
                        style = MaterialTheme.typography.bodyMedium
                    )
                    Spacer(Modifier.height(4.dp))
                    // The total is passed as the format argument of the footnote.
                    FootnoteText(stringResource(2131756378, total))
                }
            }
        }
    }
}
