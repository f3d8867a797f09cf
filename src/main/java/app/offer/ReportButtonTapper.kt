package app.offer

import android.accessibilityservice.AccessibilityService
import android.accessibilityservice.GestureDescription
import android.graphics.Path
import android.graphics.Rect
import android.view.accessibility.AccessibilityNodeInfo
import app.decline.ActionCallback
import app.decline.FeatureFlags
import app.decline.ReportSource
import app.market.RideshareApps
import app.receipt.fileReport
import app.ride.FeatureLog
import app.ride.SettingsRepository
import com.galletia.ridesentinel.service.OfferAccessibilityService
import kotlin.coroutines.resume
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/** How a map report through the driver app ended: [Done] with the screen it left, or [Missed] and why. */
sealed class MapState

data class Missed(val why: String) : MapState()

/** A step the tapper took on the driver app's screen ([Tap]). */
sealed class ScreenAction

/** A node's bounds on screen. */
data class BoxRect(val left: Int, val top: Int, val right: Int, val bottom: Int) {
    val isEmpty: Boolean get() = right <= left || bottom <= top
}

/** One node of the driver app's window: its label (text, else description), bounds and whether it clicks. */
class NodeSnapshot(val node: AccessibilityNodeInfo, val label: String?, val bounds: BoxRect, val clickable: Boolean)

/** What to tap for a label: the node that takes the click (the label's clickable parent, or itself), the label and why. */
class NodeTriple(val node: NodeSnapshot, val label: NodeSnapshot, val why: String)

typealias ClickTarget = NodeTriple

/** The driver app's active window, read once. */
class ScreenSnapshot(val packageName: String?, val nodes: List<NodeSnapshot>) {
    /** The first node whose label is one of [words] (or starts with one and a space), as a target to tap. */
    fun find(words: List<String>, why: String): ClickTarget? {
        val label = nodes.firstOrNull { n ->
            val l = n.label ?: return@firstOrNull false
            words.any { w -> l.equals(w, ignoreCase = true) || l.startsWith("$w ", ignoreCase = true) }
        } ?: return null
        var clicked: AccessibilityNodeInfo? = label.node
        var hops = 0
        while (clicked != null && !clicked.isClickable && hops < 6) {
            clicked = clicked.parent
            hops++
        }
        val node = clicked?.takeIf { it.isClickable }?.let { snapshotOf(it) } ?: label
        return NodeTriple(node, label, why)
    }

    companion object {
        fun snapshotOf(n: AccessibilityNodeInfo): NodeSnapshot {
            val r = Rect()
            n.getBoundsInScreen(r)
            val label = (n.text ?: n.contentDescription)?.toString()?.trim()?.takeIf { it.isNotEmpty() }
            return NodeSnapshot(n, label, BoxRect(r.left, r.top, r.right, r.bottom), n.isClickable)
        }

        /** The nodes of [root], depth first (at most 2500). */
        fun read(root: AccessibilityNodeInfo): ScreenSnapshot {
            val out = ArrayList<NodeSnapshot>()
            val stack = ArrayDeque<AccessibilityNodeInfo>().apply { addLast(root) }
            while (stack.isNotEmpty() && out.size < 2500) {
                val n = stack.removeLast()
                out.add(snapshotOf(n))
                for (i in n.childCount - 1 downTo 0) n.getChild(i)?.let { stack.addLast(it) }
            }
            return ScreenSnapshot(root.packageName?.toString(), out)
        }
    }
}

/**
 * Makes a map report in the driver app itself, as the driver would: taps the map's report button,
 * then the report's type in the panel that opens (and its confirm button when the app asks), and
 * waits for the panel to close. An offer card that shows meanwhile stops it, so no tap lands on an
 * offer. A report made is recorded as the driver's own (a `map_reports` row, source driver app,
 * uploaded at once while sharing is on) and as the report feature's last success; a miss as its
 * last failure.
 */
class ReportButtonTapper(private val service: OfferAccessibilityService) {
    /** The steps taken, in order. */
    val steps = ArrayList<ScreenAction>()

    suspend fun mapReport(callback: ActionCallback): MapState {
        val frame = findReportButton()
        val button = frame.target
        val state = when {
            button == null -> Missed(frame.miss ?: "no report button")
            !performTap(button, button.node.node.isVisibleToUser) -> Missed("report button not tapped")
            else -> tapReportFlow(this, callback)
        }
        if (state is Done) {
            FeatureLog.recordOk(service, FeatureFlags.REPORT_CONE, callback.code)
            fileReport(service, callback, SettingsRepository(service).settings.first().mapReportsShare, ReportSource.DRIVER_APP)
        } else if (state is Missed) {
            FeatureLog.recordError(service, FeatureFlags.REPORT_CONE, state.why)
        }
        DebugLog.log("map report ${callback.code}: $state")
        return state
    }

    /** The driver app's report button, looked for until [FIND_MS] runs out. */
    @JvmName("findReportButton")
    internal suspend fun findReportButton(): Frame {
        var miss = "driver app not on screen"
        val target = poll(FIND_MS) { look ->
            if (look.packageName == null || !RideshareApps.isSupported(look.packageName)) null
            else look.find(REPORT_WORDS, "report button").also { if (it == null) miss = "no report button" }
        }
        return Frame(target, if (target == null) miss else null)
    }

    /** Clicks [node] (its clickable node); a refused click on a [visible] node becomes a gesture on its bounds. */
    suspend fun performTap(node: NodeTriple, visible: Boolean): Boolean {
        steps.add(Tap(node.node, node.why, node.node.bounds.takeUnless { it.isEmpty }, node.label))
        if (node.node.node.performAction(AccessibilityNodeInfo.ACTION_CLICK)) return true
        val b = node.node.bounds
        if (!visible || b.isEmpty) return false
        val path = Path().apply { moveTo((b.left + b.right) / 2f, (b.top + b.bottom) / 2f) }
        val gesture = GestureDescription.Builder().addStroke(GestureDescription.StrokeDescription(path, 0L, 60L)).build()
        return withTimeoutOrNull(1_000L) {
            suspendCancellableCoroutine { cont ->
                val sent = service.dispatchGesture(gesture, object : AccessibilityService.GestureResultCallback() {
                    override fun onCompleted(gestureDescription: GestureDescription?) { if (cont.isActive) cont.resume(true) }
                    override fun onCancelled(gestureDescription: GestureDescription?) { if (cont.isActive) cont.resume(false) }
                }, null)
                if (!sent && cont.isActive) cont.resume(false)
            }
        } ?: false
    }

    /** The screen once no report type shows any more (the panel closed), or null when it stays open. */
    suspend fun waitForPanelClosed(): ScreenSnapshot? =
        poll(CLOSE_MS) { look -> look.takeIf { l -> ActionCallback.values().none { l.find(typeWords(it), "") != null } } }

    /** Waits [ms]; false as soon as an offer card is on screen. */
    suspend fun delayUnlessOffer(ms: Long): Boolean {
        var waited = 0L
        while (waited < ms) {
            if (OfferAccessibilityService.offerOnScreen.value) return false
            delay(POLL_MS)
            waited += POLL_MS
        }
        return !OfferAccessibilityService.offerOnScreen.value
    }

    /** The words the driver app shows for [type]: its name on this app's screens and its code. */
    fun typeWords(type: ActionCallback): List<String> = listOf(service.getString(type.label), type.code.replace('_', ' '))

    private suspend fun <T : Any> poll(timeoutMs: Long, read: (ScreenSnapshot) -> T?): T? =
        withTimeoutOrNull(timeoutMs) {
            while (true) {
                service.rootInActiveWindow?.let { r -> read(ScreenSnapshot.read(r))?.let { return@withTimeoutOrNull it } }
                delay(POLL_MS)
            }
            @Suppress("UNREACHABLE_CODE")
            null
        }

    companion object {
        const val POLL_MS = 150L
        const val FIND_MS = 3_000L
        const val PANEL_MS = 3_000L
        const val CLOSE_MS = 4_000L
        const val SETTLE_MS = 300L

        val REPORT_WORDS = listOf("Report", "Signaler", "Reportar", "Melden")
        val CONFIRM_WORDS = listOf("Submit", "Send", "Confirm", "Envoyer", "Enviar", "Senden")

        /** The panel after the report button: the type, then its confirm button when the app asks for one. */
        @JvmStatic
        suspend fun tapReportFlow(owner: ReportButtonTapper, callback: ActionCallback): MapState {
            val type = owner.poll(PANEL_MS) { it.find(owner.typeWords(callback), "type ${callback.code}") }
                ?: return Missed("no ${callback.code} in the report panel")
            if (!owner.delayUnlessOffer(SETTLE_MS)) return Missed("offer on screen")
            if (!owner.performTap(type, type.node.node.isVisibleToUser)) return Missed("type not tapped")
            owner.poll(SETTLE_MS * 2) { it.find(CONFIRM_WORDS, "confirm") }?.let { owner.performTap(it, it.node.node.isVisibleToUser) }
            val look = owner.waitForPanelClosed() ?: return Missed("report panel still open")
            return Done(look)
        }
    }
}
