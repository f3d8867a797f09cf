package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.actions.SessionUpdateAction
import app.actions.AlertScreenLambda
import app.components.HintText
import app.components.SectionTitle
import app.earnings.Bucket
import app.earnings.EarningEntry
import app.earnings.EntrySource
import app.util.currentLocale
import app.util.formatDecimal
import app.util.formatMoney
import app.util.parseDecimal
import app.util.parseMoney
import com.galletia.ridesentinel.R
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Currency
import java.util.Locale

/**
 * The ledger entry editor (OfferUiHelpers.EntryEditor; its restart lambda is app.actions.EventInvoker):
 * platform (a name for Other), amount, tips and whether the amount includes them, trips and
 * distance, at [nowMs] or the edited entry's time. Save hands the form to SessionUpdateAction,
 * which builds the entry (filed to [shiftId] when new) for [onSave] only when the amount and the
 * other figures read; Delete hands the edited entry to [onDelete]. An entry opened from
 * [EntrySource.ESTIMATED] figures says so; a new one takes the place of [rideIds] up to
 * [coversUntilMs].
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun EntryEditorForm(
    entry: EarningEntry?,
    shiftId: String?,
    nowMs: Long,
    platforms: List<Bucket>,
    currency: String,
    zone: ZoneId,
    onSave: (EarningEntry) -> Unit,
    onDelete: (EarningEntry) -> Unit,
    onDismiss: () -> Unit,
    source: EntrySource?,
    rideIds: List<String>?,
    coversUntilMs: Long?,
) {
    val locale = currentLocale()
    val digits = runCatching { Currency.getInstance(currency.trim().uppercase(Locale.ROOT)).defaultFractionDigits }
        .getOrNull()?.takeIf { it >= 0 } ?: 2
    val key = entry?.id ?: "new"
    val options = ((if (platforms.isEmpty()) Bucket.entries.toList() else platforms) + listOfNotNull(entry?.platform)).distinct()
    val platform = remember(key) { mutableStateOf(entry?.platform ?: options.first()) }
    val otherName = remember(key) { mutableStateOf(entry?.otherName.orEmpty()) }
    val amountText = remember(key) { mutableStateOf(formatMoney(entry?.amountCents, locale, digits)) }
    val tipsText = remember(key) { mutableStateOf(formatMoney(entry?.tipsCents?.takeIf { it > 0L }, locale, digits)) }
    val tipsIncluded = remember(key) { mutableStateOf(entry?.tipsIncluded ?: false) }
    val tripsText = remember(key) { mutableStateOf(entry?.trips?.toString().orEmpty()) }
    val kmText = remember(key) { mutableStateOf(formatDecimal(entry?.km, locale)) }
    val time = remember(key) { mutableLongStateOf(entry?.atMs ?: nowMs) }
    val attempted = remember(key) { mutableStateOf(false) }
    val amount = parseMoney(amountText.value, locale, digits)
    // Blank tips, trips and distance are allowed; text that does not read is an error.
    val tips = if (tipsText.value.isBlank()) 0L else parseMoney(tipsText.value, locale, digits)
    val trips = tripsText.value.trim().takeIf { it.isNotEmpty() && it.all { c -> c in '0'..'9' } }?.toIntOrNull()
    val km = if (kmText.value.isBlank()) null else parseDecimal(kmText.value, locale)?.takeIf { it >= 0.0 }
    val tripsError = tripsText.value.isNotBlank() && trips == null
    val kmError = kmText.value.isNotBlank() && km == null
    val save = { e: EarningEntry -> onSave(if (entry == null && rideIds != null) e.copy(replacesRideIds = rideIds, coversUntilMs = coversUntilMs) else e) }
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        SectionTitle(stringResource(if (entry == null) R.string.earnings_add_entry else R.string.entry_edit_title))
        HintText(Instant.ofEpochMilli(time.longValue).atZone(zone).format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT).withLocale(locale)))
        if (source == EntrySource.ESTIMATED) HintText(stringResource(R.string.tax_estimated_note))
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            for (option in options) FilterChip(platform.value == option, { platform.value = option }, AlertScreenLambda(option, 1) as @Composable () -> Unit)
        }
        if (platform.value == Bucket.OTHER) entryField(otherName, stringResource(R.string.entry_other_name), false)
        entryField(amountText, stringResource(R.string.entry_amount, currency), amount == null && (attempted.value || amountText.value.isNotBlank()))
        entryField(tipsText, stringResource(R.string.entry_tips), tips == null)
        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(tipsIncluded.value, { tipsIncluded.value = it })
            Text(stringResource(R.string.entry_tips_included))
        }
        entryField(tripsText, stringResource(R.string.entry_trips), tripsError)
        entryField(kmText, stringResource(R.string.entry_km), kmError)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Button(SessionUpdateAction(
                amount, tips, amount == null, tips == null || tripsError || kmError, save, entry, entry?.shiftId ?: shiftId,
                trips, km, attempted, time, platform, otherName, tipsIncluded,
            )) { Text(stringResource(R.string.action_save)) }
            if (entry != null) TextButton({ onDelete(entry) }) { Text(stringResource(R.string.button_delete)) }
            TextButton(onDismiss) { Text(stringResource(R.string.action_cancel)) }
        }
    }
}

/** One field of the form; an error says the number does not read. */
@Composable
private fun entryField(state: MutableState<String>, label: String, error: Boolean) = OutlinedTextField(
    state.value, { state.value = it }, Modifier.fillMaxWidth(), label = { Text(label) }, isError = error, singleLine = true,
    supportingText = if (error) ({ Text(stringResource(R.string.earnings_start_amount_invalid)) }) else null,
)
