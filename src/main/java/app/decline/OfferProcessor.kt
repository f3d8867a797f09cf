package app.decline

import android.accessibilityservice.AccessibilityService
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.alerts.AlertOverlay
import app.earnings.parse.Offer
import app.offer.DebugLog
import app.offer.LabelProvider
import app.offer.OfferAutomation
import app.offer.OfferContent
import app.offer.OfferNotificationThunk
import app.offer.SummaryFactory
import app.offer.SummaryInput
import app.offer.TapResult
import app.ride.ItemField
import app.ride.Thresholds
import app.ride.DeclineJournal
import app.offer.DiagnosticLog
import com.galletia.ridesentinel.R
import com.galletia.ridesentinel.ui.alertIntent
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.Locale

/**
 * One offer from detection to record: drop repeats, judge it against the driver's thresholds,
 * make the tap the verdict calls for (when an accessibility service is at hand), show the
 * verdict (notification, overlay, big alert) and save the `offers` row.
 */
object OfferProcessor {
    const val CHANNEL_ID = "ridesentinel_offer_alert"
    const val NOTIFICATION_ID = 7102

    /** How long the verdict pop-up stays over the driver app. */
    private const val OVERLAY_MS = 12_000L

    /** Row id of the last offer saved, for linking it to the trip it starts. */
    @Volatile var lastRowId: Long? = null
        private set

    private val latestContent = MutableStateFlow<OfferContent?>(null)
    /** The last verdict shown; the pinned window mirrors it. */
    val latest: StateFlow<OfferContent?> = latestContent.asStateFlow()

    /**
     * Processes [offer] read from [source] ("accessibility", "notification", ...) at the
     * driver's position. [navigationSource] names the screen it was read from (package or
     * notification key). [settings] are the thresholds as the licence allows them; [requested]
     * the driver's own, which decide the tap the driver asked for before the licence gate.
     * Returns the line the status shows: the decision code and the verdict.
     */
    suspend fun processOffer(
        context: Context,
        offer: Offer,
        settings: Thresholds,
        source: String,
        latitude: Double?,
        longitude: Double?,
        navigationSource: String,
        service: AccessibilityService? = null,
        requested: Thresholds = settings,
    ): String {
        if (!DuplicateFilter.admit(offer)) {
            DebugLog.log("offer: repeat of a recent offer from $source, skipped")
            return "duplicate"
        }
        val engine = RideDecisionEngine(settings)
        // Live traffic (when on) re-times the legs before the verdict.
        var decision = TrafficEta.adjustDecision(context, engine, offer, null, null, settings)
        DiagnosticLog.logRangeWarning(decision)
        val tap = if (settings.enabled && service != null) OfferAutomation.act(service, offer, decision, requested) else TapResult.NONE
        if (tap.skipped == SkipReason.LICENCE) {
            decision = withReason(decision, context.getString(R.string.offer_tap_refused_licence))
        } else if (tap.skipped == SkipReason.NO_BUTTON) {
            decision = withReason(decision, "Auto tap: no ${if (tap.accept == true) "Accept" else "Decline"} button on screen")
        }
        val code = decisionCode(settings, decision, tap)
        DebugLog.log("offer: $source/$navigationSource ${"%.2f".format(Locale.ROOT, offer.fare)} -> $code")

        val content = if (settings.enabled) present(context, offer, decision, settings, tap, service) else null

        lastRowId = coroutineScope {
            SaveReadingCoroutine(context, offer, code, decision, latitude, longitude).invoke(this)
        } as? Long
        // A day with an offer read is a driving day (the account's proof of driving).
        app.ui.ProofDays.record(context, offer.timestampMs)
        // The saved offer is watched for its outcome (outcome credits).
        lastRowId?.let { id -> DeclineJournal.watch(context, offer, id, decision is AcceptDecision, when (val d = decision) { is AcceptDecision -> d.score; is IgnoreDecision -> d.score }) }
        return listOfNotNull(code, content?.title).joinToString(" · ")
    }

    /** The stored decision code for [decision] after [tap]; see [TripDecisionCodes]. */
    fun decisionCode(t: Thresholds, decision: DealDecision, tap: TapResult): String = when {
        !t.enabled -> "ENGINE_DISABLED"
        tap.skipped == SkipReason.YOUR_CALL -> "EXCEPTION_YOUR_CALL"
        tap.tapped && tap.accept == true -> if (tap.confirmed) "ACCEPT_CONFIRMED" else "ACTION_UNCONFIRMED"
        tap.tapped -> if (tap.confirmed) "AUTO_REJECT_CONFIRMED" else "AUTO_REJECT_UNCONFIRMED"
        tap.skipped == SkipReason.OBSERVE_ONLY -> if (tap.accept == true) "AUTO_ACCEPT_OBSERVED" else "AUTO_REJECT_OBSERVED"
        tap.skipped == SkipReason.DRY_RUN -> if (tap.accept == true) "DRY_RUN_WOULD_ACCEPT" else "IGNORED"
        decision is AcceptDecision -> "SUGGESTED_ACCEPT"
        // An ignored offer left to lapse while armed passed on its own.
        tap == TapResult.NONE && OfferAutomation.automationActive.value -> "AUTO_PASSED"
        else -> "SUGGESTED_PASS"
    }

    private fun withReason(d: DealDecision, reason: String): DealDecision = when (d) {
        is AcceptDecision -> d.copyWith(reasons = d.reasons + reason)
        is IgnoreDecision -> d.copyWith(reasons = d.reasons + reason)
    }

    /** Words the verdict and shows it on every surface the settings turn on. */
    private fun present(
        context: Context,
        offer: Offer,
        decision: DealDecision,
        t: Thresholds,
        tap: TapResult,
        service: AccessibilityService?,
    ): OfferContent {
        val voice = when {
            tap.tapped -> Mode.REPORT
            tap.skipped == SkipReason.DRY_RUN -> Mode.PREVIEW
            else -> Mode.LIVE
        }
        val floor = if (tap.skipped == SkipReason.YOUR_CALL) t.autoRejectFloorCents / 100.0 else null
        val input = SummaryInput(offer, decision, voice, tap.failed, floor)
        val fields = t.notifFields.ifEmpty { ItemField.entries.filter { it.isDefault } }
        val content = SummaryFactory.buildSummary(input, fields, LabelProvider.cardLabels(context), t.region(), 3)
        latestContent.value = content
        app.offer.OfferClock.mark(System.currentTimeMillis())

        notify(context, content, offer, decision, t.notifDesign == app.ride.NotifDesign.CLASSIC)
        if (t.popupAlerts && service != null) AlertOverlay.show(service, content, OVERLAY_MS)
        if (t.bigBanner || t.lockedFullScreen) {
            runCatching { context.startActivity(alertIntent(context, content, NOTIFICATION_ID)) }
                .onFailure { DebugLog.log("big alert: not opened: ${it.message}") }
        }
        return content
    }

    /**
     * Posts the verdict notification through the offer notification builder
     * ([OfferNotificationThunk]); each offer's replaces the previous one. The classic design
     * ([showPrice]) titles it with the product and fare, the card design with the verdict; the
     * text is the verdict line and the offer's summary, the expanded text adds the reason, the
     * explanation and the stops. The lock screen shows only that an offer was detected.
     */
    fun notify(context: Context, content: OfferContent, offer: Offer, decision: DealDecision, showPrice: Boolean) {
        val nm = context.getSystemService(NotificationManager::class.java) ?: return
        nm.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, context.getString(R.string.offer_notification_channel), NotificationManager.IMPORTANCE_HIGH),
        )
        val publicVersion = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(context.getString(R.string.offer_notification_title))
            .build()
        val builder = OfferNotificationThunk(
            context, CHANNEL_ID, showPrice, offer, content.title, content.text, decision,
            content.reason, content.explanation, NotificationCompat.PRIORITY_HIGH, publicVersion,
        ).invoke() as NotificationCompat.Builder
        runCatching { NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build()) }
            .onFailure { DebugLog.log("offer: notification not posted: ${it.message}") }
    }
}
