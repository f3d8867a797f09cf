/*
 * Renders the body of one of two cards as a composable lambda over a ColumnScope: a city's list of
 * tips with add buttons, or an import form that searches text, picks a file and imports selected
 * scan entries. Each secondary constructor fixes the mode and stores its typed arguments in the
 * untyped primary fields. invoke then casts those fields back to the types that mode put there.
 * The mutable states are shared with the action objects built here, so clicks change them and the
 * next recomposition reads the new values.
 */
package app.ui

import androidx.activity.compose.ManagedActivityResultLauncher
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.actions.ActionRunnable
import app.actions.ClearFormAction
import app.actions.LaunchPickerAction
import app.actions.SelectionLabel
import app.components.BodyText as SuggestionLabel
import app.components.BodyText
import app.components.ColoredText
import app.components.PillButton
import app.components.SectionTitle
import app.geo.City
import app.ride.Thresholds
import app.scan.ScanMatcher
import app.scan.ScanResult
import app.state.ResetSelection
import app.theme.Dimens
import app.theme.LocalAppColors
import java.util.Locale
import app.components.HintText
import kotlinx.coroutines.CoroutineScope

/**
 * Content of two cards: mode 0 shows the offers of a city, mode 1 the import form.
 * The states hold different types depending on the mode.
 */
class CardContent private constructor(
    val mode: Int,
    val model: Any,
    val titleState: MutableState<*>,
    val detailState: MutableState<*>,
    val statusState: MutableState<*>,
    val tagsState: MutableState<*>,
    val selectedState: MutableState<*>,
    val callbacks: Any,
    val handler: Any,
    val queryState: Any
) : @Composable (ColumnScope) -> Unit {

    /**
     * Builds a mode 0 card. Here titleState holds a string resource id or null, detailState a
     * Notice or null, statusState an OfferStatus, tagsState a list and selectedState a set, and
     * queryState holds the pending marker that disables every tip button.
     */
    constructor(
        model: City,
        titleState: MutableState<*>,
        detailState: MutableState<*>,
        statusState: MutableState<*>,
        tagsState: MutableState<*>,
        selectedState: MutableState<*>,
        callbacks: CoroutineScope,
        handler: Context,
        queryState: MutableState<*>
    ) : this(0, model, titleState, detailState, statusState, tagsState, selectedState, callbacks, handler, queryState)

    /**
     * Builds a mode 1 card. Its parameters come in a different order from the primary constructor.
     * Here titleState holds the query text, queryState is a plain MIME type string, selectedState
     * a loading flag, detailState a ScanResult or null, statusState the selected id set and
     * tagsState an imported count or null.
     */
    constructor(
        titleState: MutableState<*>,
        model: Thresholds,
        queryState: String,
        callbacks: ManagedActivityResultLauncher<Any?, *>,
        detailState: MutableState<*>,
        statusState: MutableState<*>,
        tagsState: MutableState<*>,
        selectedState: MutableState<*>,
        handler: Function1<*, *>
    ) : this(1, model, titleState, detailState, statusState, tagsState, selectedState, callbacks, handler, queryState)

    /**
     * Each cast below is right only for the constructor that set mode. The unchecked generic casts
     * are why the suppression is needed.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke(scope: ColumnScope) {
        // The primary constructor is private, so mode is only ever 0 or 1, and 1 falls into the
        // else branch.
        when (mode) {
            0 -> {
                val city = model as City
                BodyText(stringResource(2131755475, formatValue(city.name)))
                // A non-null value is a string resource id, resolved and shown in the highlight
                // colour.
                val title = titleState.value as Int?
                if (title != null) {
                    Spacer(Modifier.height(6.dp))
                    val errorMessage = stringResource(title)
                    ColoredText(errorMessage, color = LocalAppColors.current.highlight)
                }
                // The notice is turned into a resource id by messageRes before it is resolved, and
                // is shown in the notice colour.
                val notice = detailState.value as Notice?
                if (notice != null) {
                    Spacer(Modifier.height(6.dp))
                    val errorMessageRes = stringResource(messageRes(notice))
                    ColoredText(errorMessageRes, color = LocalAppColors.current.notice)
                }
                Spacer(Modifier.height(6.dp))
                // Load and Ready are matched by equality. Only RejectInfo carries a list of tips
                // to draw.
                when (val state = statusState.value as OfferStatus) {
                    Load -> BodyText(stringResource(2131755457))
                    Ready -> BodyText(stringResource(2131755474))
                    is RejectInfo -> {
                        // An empty list shows a single message, and the loop after it then draws
                        // nothing.
                        if (state.items.isEmpty()) {
                            BodyText(stringResource(2131755473))
                        }
                        // Dividers go only between tips and never before the first, so three tips
                        // get two dividers.
                        state.items.forEachIndexed { index, tip ->
                            if (index > 0) {
                                HorizontalDivider(color = MaterialTheme.colorScheme.outline.copy(alpha = 0.4f))
                            }
                            // added is the result of ScanMatcher.isKnown for this tip's id against
                            // the current tags list and selected set. It drives the button label,
                            // its selected look and whether it is disabled.
                            val added = ScanMatcher.isKnown(
                                tip.id,
                                tagsState.value as List<*>,
                                selectedState.value as Set<*>
                            )
                            Column(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
                                Text(
                                    tip.title,
                                    Modifier.fillMaxWidth(),
                                    style = cardTextStyle(MaterialTheme.typography.titleMedium)
                                )
                                val description = tip.description
                                // A blank description, including one of only spaces, is skipped
                                // entirely rather than shown as an empty line.
                                if (!description.isBlank()) {
                                    Text(
                                        description,
                                        Modifier.fillMaxWidth(),
                                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                                        style = cardTextStyle(MaterialTheme.typography.bodyMedium)
                                    )
                                }
                                Spacer(Modifier.height(6.dp))
                                Row(
                                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // Weight 1f gives the count text all the width the button
                                    // leaves, which pushes the button to the row's end.
                                    Text(
                                        stringResource(2131755535, formatValue(tip.count.toString())),
                                        Modifier.weight(1f),
                                        style = MaterialTheme.typography.labelLarge
                                    )
                                    val buttonText = stringResource(if (added) 2131755534 else 2131755532)
                                    val pending = queryState as MutableState<String?>
                                    // pending is one state shared by every tip, so while it is
                                    // non-null all buttons are disabled, not just the clicked one.
                                    val enabled = !added && pending.value == null
                                    val scopeValue = callbacks as CoroutineScope
                                    val context = handler as Context
                                    // The handler is rebuilt only when tip, scope, status state or
                                    // context change. The other states are captured when it is
                                    // first created.
                                    val onClick = remember(tip, scopeValue, statusState, context) {
                                        TipActionClick(
                                            tip, scopeValue, pending, titleState, detailState,
                                            statusState, selectedState, context, tagsState, 0
                                        )
                                    }
                                    PillButton(
                                        buttonText,
                                        onClick,
                                        enabled = enabled,
                                        selected = added,
                                        height = 44.dp
                                    )
                                }
                            }
                        }
                    }
                }
                Spacer(Modifier.height(8.dp))
                // Shown after the tips in every status case, including Load and Ready.
                showDetails(city)
            }
            else -> {
                Text(stringResource(2131756344), style = MaterialTheme.typography.titleMedium)
                Spacer(Modifier.height(4.dp))
                HintText(stringResource(2131756331))
                Spacer(Modifier.height(10.dp))
                // In this mode titleState carries the editable query text.
                val query = titleState as MutableState<String>
                // Created once with no keys, so the setter stays bound to the query state it first
                // saw.
                val onValueChange = remember { ValueSetter(query, 7) }
                OutlinedTextField(
                    query.value,
                    onValueChange,
                    Modifier.fillMaxWidth(),
                    label = CardSlots.queryLabel,
                    minLines = 2
                )
                Spacer(Modifier.height(8.dp))
                val thresholds = model as Thresholds
                val loading = selectedState as MutableState<Boolean>
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A query of only whitespace counts as blank and keeps search disabled.
                    val canSearch = !query.value.isBlank()
                    // Rebuilt when thresholds change. The search reads the query and writes the
                    // result, the selection and the count states.
                    val onSearch = remember(thresholds) {
                        ThresholdAction(query, thresholds, detailState, statusState, tagsState, 5)
                    }
                    Button(
                        onSearch,
                        Modifier.heightIn(min = 48.dp),
                        enabled = canSearch,
                        content = CardSlots.searchContent
                    )
                    // In this mode queryState is the MIME type passed to the picker, and callbacks
                    // is the activity result launcher.
                    val mimeType = queryState as String
                    val launcher = callbacks as ManagedActivityResultLauncher<Any?, *>
                    // The picker action also gets the loading flag, which the text shown further
                    // down reads.
                    val onPick = remember(mimeType, launcher) {
                        LaunchPickerAction(loading, mimeType, launcher, 24)
                    }
                    OutlinedButton(
                        onPick,
                        Modifier.heightIn(min = 48.dp),
                        content = CardSlots.pickContent
                    )
                    // The clear button appears only while a scan result exists. Its remembered
                    // action is dropped whenever the button leaves composition.
                    if (detailState.value as ScanResult? != null) {
                        val onClear = remember {
                            ClearFormAction(query, detailState, statusState, tagsState, 1)
                        }
                        TextButton(
                            onClear,
                            Modifier.heightIn(min = 48.dp),
                            content = CardSlots.clearContent
                        )
                    }
                }
                // This hint and the example chips both key off a blank query, so typing hides
                // them.
                if (query.value.isBlank()) {
                    Spacer(Modifier.height(4.dp))
                    HintText(stringResource(2131756333))
                }
                if (loading.value) {
                    Spacer(Modifier.height(6.dp))
                    Text(
                        stringResource(2131756343),
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                // Examples show only before any result exists and while the query is empty.
                if (detailState.value as ScanResult? == null && query.value.isBlank()) {
                    Spacer(Modifier.height(10.dp))
                    SectionTitle(stringResource(2131756345), color = MaterialTheme.colorScheme.primary)
                    Spacer(Modifier.height(4.dp))
                    // Compares the default locale's language code, so any French region selects
                    // the French set.
                    val french = Locale.getDefault().language == "fr"
                    // Example queries depend on the device language
                    val examples = if (french) {
                        listOf(2131756327, 2131756328, 2131756329)
                    } else {
                        listOf(2131756324, 2131756325, 2131756326)
                    }
                    // The list always has three ids, so each remember call keeps a stable position
                    // across recompositions.
                    for (resId in examples) {
                        val example = stringResource(resId)
                        // Tapping a chip runs the same kind of search as the search button, using
                        // the example text and the current thresholds.
                        val onExample = remember(example, thresholds) {
                            ActionRunnable(example, query, thresholds, detailState, statusState, tagsState, 5)
                        }
                        SuggestionChip(
                            onClick = onExample,
                            label = { SuggestionLabel(example) },
                            modifier = Modifier.padding(vertical = 2.dp).heightIn(min = 40.dp)
                        )
                    }
                    // This extra hint is shown only with the non-French examples.
                    if (!french) {
                        HintText(stringResource(2131756334))
                    }
                }
                val result = detailState.value as ScanResult?
                if (result != null) {
                    Spacer(Modifier.height(14.dp))
                    val entries = result.entries
                    // A result with no entries skips the list and buttons and shows only the hint
                    // with formatHint at the end.
                    if (!entries.isEmpty()) {
                        SectionTitle(
                            stringResource(2131756338, entries.size),
                            color = MaterialTheme.colorScheme.primary
                        )
                        Spacer(Modifier.height(6.dp))
                        // In this mode statusState holds the ids the user has ticked, and it is
                        // read for every entry's checked state.
                        val selectedIds = statusState as MutableState<Set<*>>
                        for (entry in entries) {
                            val checked = selectedIds.value.contains(entry.id)
                            val shape = RoundedCornerShape(Dimens.smallCorner)
                            // Conflicting entries get a 35 percent alpha error tint whether or not
                            // they are selected. The warning below depends on selection.
                            val background = if (entry.conflict) {
                                MaterialTheme.colorScheme.errorContainer.copy(alpha = 0.35f)
                            } else {
                                MaterialTheme.colorScheme.surfaceContainerHighest
                            }
                            Surface(
                                Modifier.fillMaxWidth().padding(vertical = 3.dp),
                                shape = shape,
                                color = background
                            ) {
                                // The row receives the shared set so toggling a checkbox updates
                                // selectedIds directly.
                                ScanEntryRow(checked, entry, selectedIds)
                            }
                        }
                        // Warn when a conflicting entry is selected
                        if (entries.any { it.conflict && selectedIds.value.contains(it.id) }) {
                            Spacer(Modifier.height(6.dp))
                            Surface(
                                Modifier.fillMaxWidth(),
                                shape = RoundedCornerShape(Dimens.smallCorner),
                                color = MaterialTheme.colorScheme.errorContainer,
                                content = CardSlots.conflictWarning
                            )
                        }
                        // Skipped items are joined with "; ", so ["a", "b"] becomes "a; b" inside
                        // the hint.
                        val skipped = result.skipped
                        if (!skipped.isEmpty()) {
                            Spacer(Modifier.height(6.dp))
                            HintText(stringResource(2131756335, skipped.joinToString("; ")))
                        }
                        Spacer(Modifier.height(10.dp))
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // Import stays disabled until at least one entry id is in the
                            // selection.
                            val canImport = !selectedIds.value.isEmpty()
                            val callback = handler as Function1<*, *>
                            // handler is the import callback in this mode. The action is rebuilt
                            // when the result or the callback changes, and it also gets the count,
                            // result and query states.
                            val onImport = remember(result, callback) {
                                ActionRunnable(result, callback, selectedIds, tagsState, detailState, query, 6)
                            }
                            Button(
                                onImport,
                                Modifier.heightIn(min = 48.dp),
                                enabled = canImport
                            ) {
                                // The button label is built from the selection state rather than
                                // from a fixed string.
                                SelectionLabel(selectedIds)
                            }
                            // Cancel clears the result and the selection through one remembered
                            // action.
                            val onCancel = remember { ResetSelection(detailState, selectedIds, 8) }
                            OutlinedButton(
                                onCancel,
                                Modifier.heightIn(min = 48.dp),
                                content = CardSlots.cancelContent
                            )
                        }
                    } else {
                        HintText(stringResource(2131756336, formatHint()))
                    }
                }
                // tagsState holds the imported count in this mode. It is shown only once set,
                // whether or not a result is still on screen.
                val count = tagsState.value as Int?
                if (count != null) {
                    Spacer(Modifier.height(8.dp))
                    Text(
                        stringResource(2131756321, count),
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        }
    }
}
