package app.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.components.HintText
import app.components.ToggleRow
import app.decline.OfferProcessor
import app.market.MarketRegistry
import app.offer.LabelProvider
import app.offer.OfferAutomation
import app.offer.OfferContent
import app.offer.SummaryFactory
import app.offer.SummaryInput
import app.ride.DisplayFields
import app.ride.LicenseManager
import app.ride.LicenseSnapshot
import app.ride.NotifLookConfig
import app.ride.SettingsStore
import app.ride.Thresholds
import com.galletia.ridesentinel.R

/** The licence as the settings cards read it: its features, re-read when the licence changes. */
@Composable
fun currentLicenseSnapshot(): LicenseSnapshot {
    val snapshot by LicenseManager.stateObservable.collectAsState()
    return snapshot
}

/** The card look of the offer notification ([OfferDetailsContent]: verdict pill and fare, status, the shown rows); the pill on the right when [isRtl]. */
@Composable
fun RideCardView(decision: OfferContent, isRtl: Boolean) {
    Card(Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
        val direction = if (isRtl) LayoutDirection.Rtl else LayoutDirection.Ltr
        CompositionLocalProvider(LocalLayoutDirection provides direction) {
            OfferDetailsContent(true, decision, MaterialTheme.colorScheme.onSurfaceVariant)()
        }
    }
}

/** The classic look: the notification's title and text lines only. */
@Composable
fun TextOnlyOfferView(input: SummaryInput) {
    val context = LocalContext.current
    val content = remember(input) {
        SummaryFactory.buildSummary(input, DisplayFields.DEFAULTS, LabelProvider.cardLabels(context), MarketRegistry.currentMarket, 2)
    }
    Column(Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
        Text(content.title, style = MaterialTheme.typography.titleSmall)
        Text(content.text, style = MaterialTheme.typography.bodySmall)
    }
}

/** Under the big alert's switch: whether it also opens over the lock screen. */
@Composable
fun SampleBannerView(options: Thresholds, onAction: ((Thresholds) -> Thresholds) -> Unit) {
    if (!options.bigBanner) return
    ToggleRow(
        title = stringResource(R.string.big_alert_lock_screen),
        subtitle = null,
        checked = options.lockedFullScreen,
        onCheckedChange = { checked -> onAction { it.copy(lockedFullScreen = checked) } },
    )
}

/** With map reports on: whether this phone shares its reports. */
@Composable
fun MapReportsSection(options: Thresholds, onAction: ((Thresholds) -> Thresholds) -> Unit) {
    ToggleRow(
        title = stringResource(R.string.map_reports_share_title),
        subtitle = null,
        checked = options.mapReportsShare,
        onCheckedChange = { checked -> onAction { it.copy(mapReportsShare = checked) } },
    )
}

/**
 * Posts a sample offer ([primaryType]'s card) as the offer notification, in [appearance]'s fields,
 * under [previewTitle] / [previewText]; [messageState] says whether it was posted.
 */
fun postPreviewNotification(
    context: Context,
    appearance: NotifLookConfig,
    options: Thresholds,
    previewTitle: String,
    previewText: String,
    primaryType: MutableState<OfferAutomation.StatusItem>,
    messageState: MutableState<String?>,
) {
    val market = options.region()
    val input = OfferAutomation.submitOfferForDecision(primaryType.value, context.getString(R.string.cash_payment), market, false)
    val content = SummaryFactory.buildSummary(input, appearance.items, LabelProvider.cardLabels(context), market, 3)
        .copy(title = previewTitle, text = previewText)
    OfferProcessor.notify(context, content, input.offer, input.decision!!, options.notifDesign == app.ride.NotifDesign.CLASSIC)
    val posted = androidx.core.app.NotificationManagerCompat.from(context).areNotificationsEnabled()
    messageState.value = context.getString(if (posted) R.string.preview_sent else R.string.preview_not_sent)
}

/**
 * Host of [RideSettingsCard] (the first commit has the card, not its caller) on the Rules page:
 * the gated settings [settings], each change stored through [change].
 */
@Composable
fun ColumnScope.RideSettingsSection(settings: Thresholds, change: ((Thresholds) -> Thresholds) -> Unit) {
    val context = LocalContext.current
    val selectedType = remember { mutableStateOf(OfferAutomation.StatusItem.ALWAYS) }
    val rightHanded = remember { mutableStateOf(false) }
    val message = remember { mutableStateOf<String?>(null) }
    RideSettingsCard(
        settings, settings.notifDesign == app.ride.NotifDesign.CARD, selectedType, context,
        SettingsStore.toRuntimeConfig(settings), rightHanded, message, change,
    )
}
