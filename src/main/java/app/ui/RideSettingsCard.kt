/*
 * Draws the ride notification settings inside a column. Controls never change Thresholds directly:
 * each one passes a copy function to onAction, and the caller applies it. The preview status,
 * right-handed flag and status message are caller-owned MutableState holders that this code writes
 * directly. A placeholder offer, built from the selected status, feeds either a card preview or a
 * text-only preview. The preview button posts a notification whose result comes back through
 * messageState.
 */
package app.ui

import android.content.Context
import android.os.Build
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galletia.ridesentinel.R
import app.market.MarketRegistry
import app.offer.LabelProvider
import app.offer.OfferAutomation
import app.offer.SummaryFactory
import app.ride.Feature
import app.ride.NotifDesign
import app.ride.NotifLookConfig
import app.ride.Thresholds
import androidx.compose.ui.res.stringResource
import app.widgets.Buttons
import app.components.OptionPicker as ChoiceList
import app.components.SectionTitle as SubsectionTitle
import app.components.SwitchRow
import app.components.HintText as NoteText
import app.components.ToggleRow

@Composable
internal fun ColumnScope.RideSettingsCard(
  options: Thresholds,
  useCardLayout: Boolean,
  selectedType: MutableState<OfferAutomation.StatusItem>,
  context: Context,
  availability: NotifLookConfig,
  enabledState: MutableState<Boolean>,
  messageState: MutableState<String?>,
  onAction: ((Thresholds) -> Thresholds) -> Unit,
) {
  Text(stringResource(R.string.icon_priority_ride), style = MaterialTheme.typography.titleMedium)
  Spacer(Modifier.height(8.dp))

  val types = listOf(NotifDesign.CARD, NotifDesign.CLASSIC)
  val typeLabels = listOf(
    stringResource(R.string.modern_card),
    stringResource(R.string.classic_look)
  )
  // If notifDesign is neither CARD nor CLASSIC, indexOf gives -1, and coerceAtLeast turns that
  // into 0, so the modern card button shows as selected.
  val selectedIndex = types.indexOf(options.notifDesign).coerceAtLeast(0)
  // The button index is mapped back through types, so types and typeLabels must stay in the same
  // order.
  Buttons(typeLabels, selectedIndex, onSelect = { index -> onAction { it.copy(notifDesign = types[index]) } })

  Spacer(Modifier.height(6.dp))
  // The hint follows the useCardLayout parameter, not options.notifDesign directly.
  NoteText(stringResource(if (useCardLayout) R.string.modern_card_hint else R.string.classic_look_hint))
  Spacer(Modifier.height(12.dp))
  SubsectionTitle(stringResource(R.string.icon_preview))

  Spacer(Modifier.height(6.dp))
  val statuses = OfferAutomation.StatusItem.entries
  // This when is an exhaustive expression over the enum, so a new StatusItem entry will not
  // compile until it gets a label here.
  val statusNames = statuses.map { status ->
    when (status) {
      OfferAutomation.StatusItem.ALWAYS -> stringResource(R.string.always_card)
      OfferAutomation.StatusItem.CARD_OFFLINE -> stringResource(R.string.card_offline)
      OfferAutomation.StatusItem.HIDDEN -> stringResource(R.string.hidden_icon)
      OfferAutomation.StatusItem.MANUAL -> stringResource(R.string.manual_on_off)
    }
  }
  // selectedType always holds an enum entry, so this index is found in statuses.
  val selectedStatus = statuses.indexOf(selectedType.value)
  ChoiceList(statusNames, selectedStatus, onSelect = { selectedType.value = statuses[it] }, modifier = Modifier.padding(horizontal = 0.dp))

  Spacer(Modifier.height(8.dp))
  val configuration = context.resources.configuration
  // Labels are rebuilt only when the configuration object changes, for example after a locale
  // switch.
  val labels = remember(configuration) { LabelProvider.cardLabels(context) }
  val market = MarketRegistry.current
  // The placeholder is rebuilt on each recomposition from selectedType.value, so choosing another
  // status in the picker refreshes the preview.
  val placeholderInput = OfferAutomation.submitOfferForDecision(
    type = selectedType.value,
    cashPayment = stringResource(R.string.cash_payment),
    market = market,
    liteMode = false
  )
  if (useCardLayout) {
    // Gives 3 summary lines from Android 12 (API S) upward and 2 below it.
    val api = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) 3 else 2
    val placeholderDecision = SummaryFactory.buildSummary(placeholderInput, availability.items, labels, market, lines = api)
    RideCardView(
      decision = placeholderDecision,
      isRtl = enabledState.value
    )
    SwitchRow(
      title = stringResource(R.string.right_handed),
      checked = enabledState.value,
      onCheckedChange = { enabledState.value = it }
    )
  } else {
    TextOnlyOfferView(input = placeholderInput)
  }

  // The license snapshot decides which of the two optional sections are shown.
  val ui = currentLicenseSnapshot()
  if (ui.isEnabled(Feature.BIG_ALERTS)) {
    ToggleRow(
      title = stringResource(R.string.big_highlight),
      subtitle = stringResource(R.string.big_highlight_hint_short),
      checked = options.bigBanner,
      onCheckedChange = { checked -> onAction { it.copy(bigBanner = checked) } }
    )
    SampleBannerView(options, onAction)
  }

  if (ui.isEnabled(Feature.MINI_WINDOW)) {
    ToggleRow(
      title = stringResource(R.string.map_reports_word),
      subtitle = stringResource(R.string.map_reports_hint_short),
      checked = options.mapReportsEnabled,
      onCheckedChange = { checked -> onAction { it.copy(mapReportsEnabled = checked) } }
    )
    // Map report settings appear only while the feature is switched on.
    if (options.mapReportsEnabled) {
      MapReportsSection(options = options, onAction = onAction)
    }
  }

  // Runs when at least one of the two features is not enabled.
  if (!ui.isEnabled(Feature.BIG_ALERTS) || !ui.isEnabled(Feature.MINI_WINDOW)) {
    CloseSuppressor(null)
  }

  Spacer(Modifier.height(4.dp))
  // Both strings are read here because stringResource is composable and cannot be called inside
  // onClick.
  val previewTitle = stringResource(R.string.notif_prototype_title)
  val previewSubtitle = stringResource(R.string.notif_prototype_hint_short)
  // The holders themselves are passed, so the call reads the current status and can write its
  // result message.
  Button(
    onClick = {
      postPreviewNotification(
        context = context,
        appearance = availability,
        options = options,
        previewTitle = previewTitle,
        previewText = previewSubtitle,
        primaryType = selectedType,
        messageState = messageState
      )
    },
    modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp)
  ) {
    Text(stringResource(R.string.send_preview))
  }
  val statusMsg = messageState.value
  // The note appears only when a message has been set.
  if (statusMsg != null) {
    Spacer(Modifier.height(4.dp))
    NoteText(statusMsg)
  }
}
