/*
 * Renders one of several Compose fragments, chosen by the integer kind, with two untyped payload
 * slots, first and second, that each branch casts to the types it needs. A caller must pair each
 * kind with matching argument types, since a mismatch throws ClassCastException when the fragment
 * is composed, not when the object is built. Kinds 0 through 10 each have their own branch, and
 * any other value falls to the else branch. Click handlers are wrapped in remember, keyed on their
 * inputs, so the same handler object is reused across recompositions until a key changes.
 */
package app.actions

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.account.AccountButtonContent
import app.account.AccountViewModel
import app.account.ActionHandler
import app.account.ContextAction
import app.common.EntryCard
import app.common.collectState
import app.dispatch.StateUpdateAction
import app.format.formatAmount
import app.ordering.Expense
import app.platform.ClickTarget
import app.ride.Thresholds as AppSettings
import app.settings.DetailOption
import app.ride.SettingsRepository
import app.settings.TextSanitizer
import app.telemetry.TelemetryEvent
import app.theme.AppTheme
import app.ui.ActivityScreenContent
import app.ui.CharacterCount
import app.ui.DialogAction
import app.ui.DialogButtonContent
import app.ui.ErrorCardContent
import app.ui.RideViewModel
import app.ui.RowButtonContent
import app.ui.SettingsSheet
import app.ui.StateAction
import app.ui.UiAction
import app.ui.rememberScrollPosition
import app.ui.withVerticalScroll
import app.widgets.MonospaceText
import com.galletia.ridesentinel.ui.BigAlertActivity
import com.galletia.ridesentinel.ui.RestoreActivity

/** Composable content for several screens, selected by [kind]. */
class ComposeContentLambda(val kind: Int, val first: Any?, val second: Any?) : @Composable () -> Unit {

    /** Title and subtitle column. */
    constructor(title: String, subtitle: String) : this(10, subtitle, title)

    /**
     * Generic types are erased, so casts such as MutableState<Boolean> or List<String> check only
     * the outer type, and a wrong element type fails later, where the value is read.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke() {
        when (kind) {
            0 -> Column(Modifier.withVerticalScroll(rememberScrollPosition())) {
                EntryCard(first as DetailEntry, second as String, null)
            }
            1 -> {
                val viewModel = first as AccountViewModel
                // The handler is keyed only on viewModel, so a different state object passed with
                // the same viewModel keeps the handler built with the earlier state.
                val onClick = remember(viewModel) { ActionHandler(viewModel, second as MutableState<Boolean>, 1) }
                TextButton(onClick = onClick, content = AccountButtonContent.confirm)
            }
            2 -> {
                val modifier = Modifier.fillMaxWidth().padding(8.dp)
                val accent = first as Color?
                val style = if (accent == null) {
                    MaterialTheme.typography.labelSmall
                } else {
                    MaterialTheme.typography.titleLarge
                }
                val color = accent ?: MaterialTheme.colorScheme.onSurfaceVariant
                Text(
                    second as String,
                    modifier,
                    color = color,
                    textAlign = TextAlign.Center,
                    maxLines = 2,
                    style = style,
                )
            }
            3 -> {
                // The theme uses a default AppSettings() until the repository's flow emits, then
                // recomposes with each emitted themeMode.
                val settings = (first as SettingsRepository).settings.collectAsState(AppSettings())
                AppTheme(settings.value.themeMode, ActivityContent(second as BigAlertActivity, 5))
            }
            4 -> Row(verticalAlignment = Alignment.CenterVertically) {
                val expense = first as Expense
                Text(formatAmount(expense.currency, expense.amount), style = MaterialTheme.typography.bodyMedium)
                val state = second as MutableState<Boolean>
                // This handler is keyed on both state and expense, so it is rebuilt when either
                // changes.
                val onClick = remember(state, expense) { ClickAction(17, expense, state) }
                IconButton(onClick = onClick, content = RowButtonContent.icon)
            }
            5 -> {
                // The label appears only when the option set contains DETAILS_LONG; otherwise null
                // is passed.
                val label = if ((first as Set<*>).contains(DetailOption.DETAILS_LONG)) {
                    stringResource(2131755491)
                } else {
                    null
                }
                // The count is the length of the sanitized text, not the raw input, and the limit
                // is 1000.
                CharacterCount(label, TextSanitizer.sanitize((second as MutableState<String>).value).length, 1000)
            }
            6 -> {
                val event = first as TelemetryEvent
                val tags = event.tags
                val lines = event.lines
                // Header, blank line, tags, blank line, then the event's own lines
                val header = (second as List<String>) + ""
                val tagLines = tags.map { (key, value) -> "$key: $value" }
                // For example, second = ["ID 4"], tags {a=1} and lines ["x"] give "ID 4\n\na:
                // 1\n\nx". With no tags, two blank lines follow the header.
                MonospaceText((header + tagLines + "" + lines).joinToString("\n"), null)
            }
            // Error card: both texts use onErrorContainer, and the primary and secondary actions
            // sit in a row, spaced 8 dp apart.
            7 -> Column(Modifier.padding(14.dp)) {
                Text(
                    stringResource(2131756811),
                    color = MaterialTheme.colorScheme.onErrorContainer,
                    style = MaterialTheme.typography.titleMedium,
                )
                Text(
                    stringResource(2131756810),
                    color = MaterialTheme.colorScheme.onErrorContainer,
                    style = MaterialTheme.typography.bodySmall,
                )
                Spacer(Modifier.height(8.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    val target = first as ClickTarget
                    val onPrimary = remember(target) { UiAction(target, 7) }
                    Button(onClick = onPrimary, content = ErrorCardContent.primaryLabel)
                    val context = second as Context
                    // The secondary action is keyed on the Context, so a new Context builds a new
                    // handler.
                    val onSecondary = remember(context) { ContextAction(context, 9) }
                    TextButton(onClick = onSecondary, content = ErrorCardContent.secondaryLabel)
                }
            }
            8 -> {
                val state = second as MutableState<Boolean>
                // The dismiss and change handlers share the same state and are both rebuilt only
                // when that state object changes.
                val onDismiss = remember(state) { StateAction(state, 24) }
                val onChange = remember(state) { StateUpdateAction(state, 10) }
                SettingsSheet(first as SettingsRepository, onDismiss, onChange)
            }
            9 -> {
                val viewModel = first as RideViewModel
                val onClick = remember(viewModel) { DialogAction(viewModel, second as MutableState<Boolean>, 1) }
                TextButton(onClick = onClick, content = DialogButtonContent.confirm)
            }
            // The secondary constructor stores the subtitle in first and the title in second, so
            // here second is the one-line title and first the two-line subtitle, both cut with an
            // ellipsis.
            10 -> Column(Modifier.padding(horizontal = 16.dp, vertical = 12.dp)) {
                Text(
                    second as String,
                    color = MaterialTheme.colorScheme.onSurface,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleSmall,
                )
                Text(
                    first as String,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            else -> {
                // Reached for any kind outside 0 to 10. It gives the same theme-from-settings
                // wrapper as kind 3, but collects through collectState and shows
                // ActivityScreenContent.
                val settings = collectState((first as SettingsRepository).settings, AppSettings())
                AppTheme(settings.value.themeMode, ActivityScreenContent(second as RestoreActivity, 1))
            }
        }
    }
}
