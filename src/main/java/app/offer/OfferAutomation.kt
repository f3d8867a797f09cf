package app.offer

import android.accessibilityservice.AccessibilityService
import android.accessibilityservice.GestureDescription
import android.graphics.Path
import android.graphics.Rect
import android.os.SystemClock
import android.view.accessibility.AccessibilityNodeInfo
import app.decline.AcceptDecision
import app.decline.ActionKind
import app.decline.ArmEnded
import app.decline.ArmRecord
import app.decline.ArmSource
import app.decline.ArmState
import app.decline.Armed
import app.decline.DealDecision
import app.decline.DeclineWords
import app.decline.Ended
import app.decline.IgnoreDecision
import app.decline.NotArmed
import app.decline.Restored
import app.ride.AppSupport
import app.ride.LicenseClock
import app.decline.ResolveContinuation
import app.decline.SkipReason
import app.decline.Skipped2
import app.decline.describeOutcome
import app.earnings.parse.Offer
import app.earnings.parse.OfferTextParser
import app.market.AccessNode
import app.market.RideshareApps
import app.market.TextWalker
import app.ride.AssistMode
import app.ride.Feature
import app.ride.LicenseManager
import app.ride.Thresholds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The auto taps: the arm window the driver opens, and the Accept / Decline tap a verdict calls
 * for while it is open. Every tap is behind the AUTO_TAPS licence feature, dry run and
 * observe-only; a tap is confirmed when the offer card leaves the screen.
 */
object OfferAutomation {

    /** The sample cards the notification settings preview (RideSettingsCard). */
    enum class StatusItem { ALWAYS, CARD_OFFLINE, HIDDEN, MANUAL }

    /**
     * A sample offer in [market]'s units (paid in cash, [cashPayment] beside the product) with the
     * card [type] shows: ALWAYS the live verdict, CARD_OFFLINE the held-back (preview) one, HIDDEN
     * the report of an auto tap, MANUAL the driver's call over a fare floor. [liteMode] leaves the
     * addresses out.
     */
    fun submitOfferForDecision(type: StatusItem, cashPayment: String, market: app.market.Market, liteMode: Boolean): SummaryInput {
        val km = if (market.isMiles()) 1.609344 else 1.0
        val offer = Offer(
            "UberX \u00b7 $cashPayment", 18.40, 0.0, 4.9, 5, 2.0 * km, 22, 14.0 * km,
            if (liteMode) "" else "Pickup", if (liteMode) "" else "Dropoff", false, true, "",
        )
        val decision = AcceptDecision(listOf("sample"), 80.0)
        return when (type) {
            StatusItem.ALWAYS -> SummaryInput(offer, decision, app.decline.Mode.LIVE, test = true)
            StatusItem.CARD_OFFLINE -> SummaryInput(offer, decision, app.decline.Mode.PREVIEW, test = true)
            StatusItem.HIDDEN -> SummaryInput(offer, decision, app.decline.Mode.REPORT, test = true)
            StatusItem.MANUAL -> SummaryInput(offer, decision, app.decline.Mode.LIVE, yourCallFloor = offer.fare, test = true)
        }
    }

    /** Shortest and longest arm window. */
    const val MIN_ARM_MS = 300_000L
    const val MAX_ARM_MS = 28_800_000L

    /** How long a tap waits for the card to go away. */
    private const val CONFIRM_WAIT_MS = 2_000L

    /** Words of the driver apps' decline buttons, matched whole and case-blind. */
    val declineWords = listOf(
        "Decline", "Reject", "Pass", "No thanks", "Dismiss", "Close",
        "Refuser", "Ignorer", "Rechazar", "Recusar", "Ablehnen",
    )

    private val state = MutableStateFlow<ArmState>(NotArmed(null, null))
    val armState: StateFlow<ArmState> = state.asStateFlow()

    private val active = MutableStateFlow(false)
    /** True while an arm window is open. */
    val automationActive: StateFlow<Boolean> = active.asStateFlow()

    /** Told of every arm state change (RearmNotifications at start-up). */
    @Volatile var actionListener: ((ArmState) -> Unit)? = null

    /** Minutes the next arm window lasts. */
    val limitSetting = MutableStateFlow(60)

    /** Guards the window against the store's restore ([TapRecordStore]). */
    val lock = Any()

    /** True once this process opened or closed a window: a stored one is then not restored. */
    @Volatile var committed = false

    /** How the last window ended (the store's "last_end"). */
    @Volatile var lastAction: ArmEnded? = null

    /** The open window, armed here or restored after a restart; setting one restores it. */
    var pendingWindow: ArmRecord?
        get() = when (val s = state.value) {
            is Armed -> s.record
            is Restored -> s.record
            else -> null
        }
        set(value) {
            state.value = if (value == null) NotArmed(null, null) else Restored(value, (value.endAtMs - System.currentTimeMillis()).coerceAtLeast(0L))
            active.value = value != null
        }

    /** Opens an arm window of [minutes] (kept within 5 min .. 8 h). */
    fun arm(minutes: Int, by: ArmSource, ownerKey: String, nowMs: Long = System.currentTimeMillis()): Armed {
        val durationMs = (minutes * 60_000L).coerceIn(MIN_ARM_MS, MAX_ARM_MS)
        val record = ArmRecord(nowMs + durationMs, SystemClock.elapsedRealtime(), AppSupport.bootCount, durationMs, ownerKey)
        val armed = Armed(record, by)
        synchronized(lock) {
            state.value = armed
            committed = true
        }
        active.value = true
        DebugLog.log("arm event: armed by=${by.label} minutes=${(durationMs / 60_000L).coerceAtMost(999L)}")
        actionListener?.invoke(armed)
        return armed
    }

    /** Closes the open window, if any, for [reason]. */
    fun end(reason: ActionKind, nowMs: Long = System.currentTimeMillis()) {
        val record = pendingWindow ?: return
        commitAction(reason, nowMs, record)
    }

    /** Closes [window] for [reason] at [nowMs]; the end record, or null when another window is open. */
    fun commitAction(reason: ActionKind, nowMs: Long, window: ArmRecord): ArmEnded? {
        // The end keeps the window's length (the store checks it is 5 min .. 8 h; a re-arm reuses it).
        val ended = Ended(ArmEnded(reason, nowMs, window.durationMs))
        synchronized(lock) {
            if (pendingWindow.let { it != null && it != window }) return null
            state.value = ended
            lastAction = ended.ended
            committed = true
        }
        active.value = false
        DebugLog.log("arm event: ended reason=${reason.code}")
        actionListener?.invoke(ended)
        return ended.ended
    }

    /** Ends the open window for [kind] now (by [clock]); the end record, the last one when none was open. */
    fun recordAction(kind: ActionKind, clock: LicenseClock): ArmEnded {
        val window = pendingWindow
        return window?.let { commitAction(kind, clock.trustedNowMs(), it) } ?: lastAction ?: ArmEnded(kind, clock.trustedNowMs(), 0L)
    }

    /** The store's "record" form of [window]: "2;endAt;startedElapsed;boot;duration;owner". */
    fun encodeWindow(window: ArmRecord): String =
        listOf("2", window.endAtMs, window.startedElapsedMs, window.bootCount, window.durationMs, window.ownerKey).joinToString(";")

    /**
     * Time left in [window] by [clock]; null when the window was opened in another boot (its
     * elapsed-time start means nothing now) unless [wallOnly].
     */
    fun remainingWindowMillis(window: ArmRecord, clock: LicenseClock, wallOnly: Boolean): Long? {
        if (!wallOnly && window.bootCount >= 0 && clock.bootCount >= 0 && window.bootCount != clock.bootCount) return null
        return window.endAtMs - clock.trustedNowMs()
    }

    /** The driver's "stop": ends the window by hand. */
    @JvmStatic fun disarmAutoActions() = end(ActionKind.USER)

    /** Ends the window once its time is up; true while it is still open. */
    fun refresh(nowMs: Long = System.currentTimeMillis()): Boolean {
        val record = pendingWindow ?: return false
        if (nowMs >= record.endAtMs) {
            end(ActionKind.EXPIRED, record.endAtMs)
            return false
        }
        return true
    }

    /**
     * The tap [decision] calls for under the driver's own settings [t], made on the card under
     * [service]'s active window: Accept for an accepted offer in AUTO_ACCEPT mode, Decline for an
     * ignored one when strict reject is on or its fare is under the auto-reject floor. An ignored
     * offer above the floor is left to the driver (YOUR_CALL). Without the AUTO_TAPS licence
     * feature the tap is refused.
     */
    suspend fun act(service: AccessibilityService, offer: Offer, decision: DealDecision, t: Thresholds): TapResult {
        val floor = t.autoRejectFloorCents / 100.0
        val accept: Boolean = when (decision) {
            is AcceptDecision -> if (t.assistMode == AssistMode.AUTO_ACCEPT) true else return TapResult.NONE
            is IgnoreDecision -> when {
                t.strictReject -> false
                t.autoRejectBelowFare && offer.fare < floor -> false
                t.autoRejectBelowFare -> return TapResult.skipped(null, SkipReason.YOUR_CALL)
                else -> return TapResult.NONE
            }
        }
        val result = when {
            !refresh() -> TapResult.skipped(accept, SkipReason.NOT_ARMED)
            // The licence gate comes before every other check, so nothing taps without it.
            !LicenseManager.isEnabled(Feature.AUTO_TAPS) -> TapResult.skipped(accept, SkipReason.LICENCE)
            t.dryRun -> TapResult.skipped(accept, SkipReason.DRY_RUN)
            t.actionObserveOnly -> TapResult.skipped(accept, SkipReason.OBSERVE_ONLY)
            else -> tap(service, accept)
        }
        val skipped = result.skipped
        DebugLog.log(
            describeOutcome(
                when {
                    skipped != null -> Skipped2(skipped)
                    result.confirmed -> ResolveContinuation.Proven
                    else -> ResolveContinuation.Unconfirmed(DeclineWords.CARD_STAYED)
                },
            ),
        )
        return result
    }

    private suspend fun tap(service: AccessibilityService, accept: Boolean): TapResult {
        val root = service.rootInActiveWindow ?: return TapResult.skipped(accept, SkipReason.NO_BUTTON)
        val words = if (accept) acceptWords(root.packageName?.toString()) else declineWords
        val button = findButton(root, words) ?: return TapResult.skipped(accept, SkipReason.NO_BUTTON)
        val clicked = clickable(button)?.performAction(AccessibilityNodeInfo.ACTION_CLICK) == true ||
            gestureTap(service, button)
        if (!clicked) return TapResult.skipped(accept, SkipReason.NO_BUTTON)
        val gone = awaitGestureCompletion({ !cardShown(service) }, CONFIRM_WAIT_MS, { false })
        return TapResult(accept, true, gone, null)
    }

    /**
     * Waits, checking every 100 ms, until [provider] says the tap took effect (the card left the
     * screen), for at most [timeoutMs]; then [fallback] answers.
     */
    suspend fun awaitGestureCompletion(provider: () -> Boolean, timeoutMs: Long, fallback: () -> Boolean): Boolean =
        withTimeoutOrNull(timeoutMs) {
            while (!provider()) delay(100)
            true
        } ?: fallback()

    /** True while the active window still shows an offer card. */
    fun cardShown(service: AccessibilityService): Boolean {
        val root = service.rootInActiveWindow ?: return false
        return OfferTextParser.hasValidDistanceLayout(TextWalker.walk(AccessNode(root)).texts)
    }

    private fun acceptWords(pkg: String?): List<String> =
        RideshareApps.findByPackage(pkg)?.words?.accept ?: listOf("Accept", "Match")

    /** First node, depth first, whose text or description is one of [words]. */
    fun findButton(root: AccessibilityNodeInfo, words: List<String>): AccessibilityNodeInfo? {
        val stack = ArrayDeque<AccessibilityNodeInfo>()
        stack.addLast(root)
        var seen = 0
        while (stack.isNotEmpty() && seen < 2500) {
            val node = stack.removeLast()
            seen++
            val label = (node.text ?: node.contentDescription)?.toString()?.trim()
            if (label != null && words.any { it.equals(label, ignoreCase = true) }) return node
            for (i in node.childCount - 1 downTo 0) node.getChild(i)?.let { stack.addLast(it) }
        }
        return null
    }

    /** The node itself when clickable, else its nearest clickable ancestor. */
    private fun clickable(node: AccessibilityNodeInfo): AccessibilityNodeInfo? {
        var n: AccessibilityNodeInfo? = node
        var hops = 0
        while (n != null && hops < 8) {
            if (n.isClickable) return n
            n = n.parent
            hops++
        }
        return node
    }

    /** A short tap gesture on the centre of [node]'s screen bounds. */
    private suspend fun gestureTap(service: AccessibilityService, node: AccessibilityNodeInfo): Boolean {
        val bounds = Rect()
        node.getBoundsInScreen(bounds)
        if (bounds.isEmpty) return false
        val path = Path().apply { moveTo(bounds.exactCenterX(), bounds.exactCenterY()) }
        val gesture = GestureDescription.Builder()
            .addStroke(GestureDescription.StrokeDescription(path, 0L, 60L))
            .build()
        return withTimeoutOrNull(1_000L) {
            suspendCancellableCoroutine { cont ->
                val sent = service.dispatchGesture(gesture, object : AccessibilityService.GestureResultCallback() {
                    override fun onCompleted(gestureDescription: GestureDescription?) {
                        if (cont.isActive) cont.resume(true)
                    }

                    override fun onCancelled(gestureDescription: GestureDescription?) {
                        if (cont.isActive) cont.resume(false)
                    }
                }, null)
                if (!sent && cont.isActive) cont.resume(false)
            }
        } ?: false
    }

    /**
     * A destination label as trip states compare it (TripState.changeReason): lower case, accents
     * and punctuation dropped, runs of spaces made one; null when nothing is left.
     */
    fun normalizeLabel(label: String): String? {
        val plain = java.text.Normalizer.normalize(label, java.text.Normalizer.Form.NFD)
            .replace(Regex("\\p{Mn}+"), "")
            .lowercase(java.util.Locale.ROOT)
            .replace(Regex("[^a-z0-9]+"), " ")
            .trim()
        return plain.ifEmpty { null }
    }

    /** 1 minus the edit distance of [a] and [b] over the longer length: 1.0 for equal labels. */
    fun levenshteinSimilarity(a: String, b: String): Double {
        val longest = maxOf(a.length, b.length)
        if (longest == 0) return 1.0
        var previous = IntArray(b.length + 1) { it }
        for (i in 1..a.length) {
            val current = IntArray(b.length + 1)
            current[0] = i
            for (j in 1..b.length) {
                val cost = if (a[i - 1] == b[j - 1]) 0 else 1
                current[j] = minOf(previous[j] + 1, current[j - 1] + 1, previous[j - 1] + cost)
            }
            previous = current
        }
        return 1.0 - previous[b.length].toDouble() / longest
    }

    /**
     * The readiness part of a feedback report ([app.ui.SuspendRequest]): the driver's [query] and,
     * for each feature, its readiness and block reason ([statuses]) with the blocked share and
     * dominant reason of the degraded monitor ([degraded]), under the features' and reasons' keys.
     */
    @JvmStatic
    fun buildFeedbackReport(
        statuses: Map<app.decline.FeatureFlags, app.decline.FeatureStatus>,
        degraded: Map<app.decline.FeatureFlags, app.decline.Degraded?>,
        query: String,
    ): org.json.JSONObject {
        val features = org.json.JSONObject()
        for (feature in statuses.keys + degraded.keys) {
            val status = statuses[feature]
            val slow = degraded[feature]
            features.put(feature.key, org.json.JSONObject()
                .put("readiness", status?.readiness?.name ?: org.json.JSONObject.NULL)
                .put("reason", status?.reason?.key ?: org.json.JSONObject.NULL)
                .put("blockedShare", slow?.blockedShare ?: org.json.JSONObject.NULL)
                .put("dominant", slow?.dominant?.key ?: org.json.JSONObject.NULL))
        }
        return org.json.JSONObject().put("query", query).put("features", features)
    }

    /**
     * Sends through [send] (given the attempt number, from 1) until it is sent or not retryable,
     * with [pause] between attempts; once [timeoutMs] have passed by [now] since the start it
     * stops, tells [onTimeout] and gives the last result.
     */
    suspend fun retryUntilTimeout(
        now: () -> Long,
        send: suspend (Int) -> DeliveryResult,
        timeoutMs: () -> Long,
        onTimeout: () -> Unit,
        pause: suspend (Int) -> Unit,
    ): DeliveryResult {
        val startedAt = now()
        var attempt = 0
        while (true) {
            attempt++
            val outcome = send(attempt)
            if (outcome.sent || !outcome.retryable) return outcome
            if (now() - startedAt >= timeoutMs()) {
                onTimeout()
                return outcome
            }
            pause(attempt)
        }
    }
}
