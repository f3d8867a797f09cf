/*
 * Composable pieces that draw into a Column the caller already owns: a tax set-aside summary, a
 * scrollable data-sharing consent sheet, a work-start card and a pair of report action rows. Each
 * one reads its data from parameters or from MutableState holders passed in by the caller, and it
 * reports user choices only through the callbacks it is given. Text comes from string resources,
 * many of them looked up by raw integer ids. Money amounts are formatted by the caller's
 * formatAmount, while percentages are formatted here with the caller's locale.
 */
package app.actions

import androidx.compose.ui.platform.UriHandler
import app.widgets.BulletText as LabelText
import advisor.showLabelledValue
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.earnings.EntrySource
import app.model.OfferStats
import app.components.ActionRow
import app.components.SectionHeader
import app.components.HintText as CardCaption
import app.ui.UrlOpenAction as ColumnAction
import ui.offer.SharingMode
import ui.offer.appLabel
import java.text.NumberFormat
import java.util.Locale
import com.galletia.ridesentinel.R

/**
 * The column shows, in order: the income set-aside line, a caption, then either the
 * sales-tax-included amount or an explanation with an optional hint, then an optional estimate
 * note, and finally a closing line that is always shown.
 */
@Composable
@Suppress("FunctionName")
fun ColumnScope.TaxSummaryContent(
    summary: EarningsUiState,
    locale: Locale,
    formatAmount: (Long?) -> String,
    showEstimatedNote: Boolean
) {
    val settings = summary.tax
    val generic = stringResource(2131755377)
    val regionName = settings.salesTaxLabel
    // A label that is empty or only whitespace falls back to the generic resource text, so the
    // region name in the strings below is never blank.
    val displayName = if (regionName.isNotBlank()) regionName else generic
    // A percent instance multiplies by 100, so the stored percentage is divided by 100.0 first.
    // For example, 25.5 becomes 0.255 and shows as "25.5%" in an English locale, and 8.0 shows as
    // "8%". Any digits past two decimals are rounded.
    val basePercentFormat = NumberFormat.getPercentInstance(locale)
    basePercentFormat.maximumFractionDigits = 2
    val basePercent = basePercentFormat.format(settings.incomeSetAsidePct / 100.0)
    showLabelledValue(stringResource(2131755382, basePercent), formatAmount(summary.taxSetAsideCents))
    // Whether salesTaxIncludedCents is null decides both the caption text just below and which
    // branch runs after it.
    val regionAmount = summary.salesTaxIncludedCents
    Text(
        text = stringResource(if (regionAmount != null) 2131755375 else 2131755374),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall
    )
    val regionRate = settings.salesTaxRatePct
    if (regionAmount != null) {
        // This is a separate format instance with the same two-decimal limit, so the sales tax
        // rate is rendered the same way as the base percentage.
        val regionPercentFormat = NumberFormat.getPercentInstance(locale)
        regionPercentFormat.maximumFractionDigits = 2
        val regionPercent = regionPercentFormat.format(regionRate / 100.0)
        showLabelledValue(stringResource(2131755381, displayName, regionPercent), formatAmount(regionAmount))
    } else {
        Text(
            text = stringResource(2131755380, displayName),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium
        )
        // This extra hint appears only when the settings are still the defaults and the rate is
        // exactly 0.0. A non-zero default rate, or settings the user has changed, skip it.
        if (summary.taxIsDefault && regionRate == 0.0) {
            Text(
                text = stringResource(2131755379),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
    // Both conditions must hold: the caller's flag must be set, and at least one entry source must
    // be ESTIMATED.
    if (showEstimatedNote && summary.sources.contains(EntrySource.ESTIMATED)) {
        Text(
            text = stringResource(2131755378),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
    }
    Text(
        text = stringResource(2131755376),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontWeight = FontWeight.Medium,
        style = MaterialTheme.typography.bodySmall
    )
}

/**
 * Padding is applied outside verticalScroll, so the content scrolls within the padded area.
 * Confirm and dismiss are delegated entirely to the callbacks.
 */
@Composable
@Suppress("FunctionName")
fun ColumnScope.SharingSheetContent(
    mode: SharingMode,
    offersActive: Boolean,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .padding(bottom = 28.dp)
            .verticalScroll(rememberScrollState())
    ) {
        Text(stringResource(2131756017), style = MaterialTheme.typography.headlineSmall)
        Spacer(Modifier.height(6.dp))
        // The introduction text depends on whether offers are already active.
        Text(
            text = stringResource(if (offersActive) 2131756012 else 2131756011),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium
        )
        Spacer(Modifier.height(14.dp))
        SectionHeader(stringResource(2131756016))
        Spacer(Modifier.height(6.dp))
        // The OFFERS mode gets one set of points, and every other mode gets the other set. Both
        // sets end with the same resource, and each is formatted with appLabel() as its argument.
        val points = if (mode == SharingMode.OFFERS) {
            listOf(2131756004, 2131756005, 2131756006, 2131756003)
        } else {
            listOf(2131756007, 2131756008, 2131756009, 2131756003)
        }
        for (point in points) {
            LabelText(stringResource(point, appLabel()))
        }
        Spacer(Modifier.height(14.dp))
        SectionHeader(stringResource(2131756013))
        Spacer(Modifier.height(6.dp))
        // The points in this second section take no format arguments.
        for (point in listOf(2131755993, 2131755994, 2131755995, 2131755996)) {
            LabelText(stringResource(point))
        }
        Spacer(Modifier.height(14.dp))
        Text(
            text = stringResource(2131756015),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
        Spacer(Modifier.height(18.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The confirm button takes all the leftover row width through weight(1f). The dismiss
            // button keeps its natural width. Both buttons are at least 48dp tall.
            Button(
                onClick = onConfirm,
                modifier = Modifier.weight(1f).heightIn(min = 48.dp)
            ) {
                Text(text = stringResource(R.string.onboarding_offers_sharing_accept))
            }
            OutlinedButton(
                onClick = onDismiss,
                modifier = Modifier.heightIn(min = 48.dp)
            ) {
                Text(text = stringResource(R.string.onboarding_offers_sharing_dismiss))
            }
        }
    }
}

/**
 * When enabled is true, the title shows stats.shown, or 0 while loadState is still null. Because
 * loadState and secondaryMessage are read during composition, any change to either one recomposes
 * the card.
 */
@Composable
@Suppress("FunctionName")
fun ColumnScope.SecondaryActionCard(
    enabled: Boolean,
    primaryAction: () -> Unit,
    loadState: MutableState<OfferStats?>,
    secondaryMessage: MutableState<String?>
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.weight(1f)) {
            val title = if (enabled) {
                val stats = loadState.value
                stringResource(2131756437, stats?.shown ?: 0)
            } else {
                stringResource(2131756444)
            }
            Text(text = title, style = MaterialTheme.typography.titleMedium)
            CardCaption(stringResource(if (enabled) 2131756442 else 2131756443))
        }
        Spacer(Modifier.width(8.dp))
        // The button appears in both the enabled and disabled states and always calls
        // primaryAction.
        Button(
            onClick = primaryAction,
            modifier = Modifier.heightIn(min = 48.dp)
        ) {
            Text(text = stringResource(R.string.action_start_work))
        }
    }
    // Setting the message to null removes both the text and the spacer above it.
    val message = secondaryMessage.value
    if (message != null) {
        Spacer(Modifier.height(6.dp))
        Text(
            text = message,
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

@Composable
@Suppress("FunctionName")
fun ColumnScope.ReportActionsContent(
    showFirstAction: Boolean,
    onFirstAction: () -> Unit,
    handler: UriHandler,
    firstActionVisible: MutableState<Boolean?>
) {
    // The first row needs showFirstAction to be true and the state to be exactly true. A null
    // state, meaning not yet decided, hides the row just like false does.
    if (showFirstAction && firstActionVisible.value == true) {
        ActionRow(
            stringResource(2131755636),
            onFirstAction,
            subtitle = stringResource(2131756603)
        )
    }
    // The click action is remembered and keyed on this scope and the handler. The same instance is
    // reused across recompositions and rebuilt only when either key changes. The 2 is passed
    // through unchanged.
    val onSecondAction = remember(this, handler) { ColumnAction(this, handler, 2) }
    ActionRow(
        stringResource(2131755637),
        onSecondAction,
        subtitle = stringResource(2131755638)
    )
}
