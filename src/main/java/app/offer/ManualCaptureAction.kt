/*
 * Gathers up to three candidate accessibility snapshots, keeps those that look like an offer or
 * carry at least four texts, and picks the highest treeScore. Separately it picks a window id for
 * pixel OCR and forces one request, aiming at that window only on API 34 and above. The chosen
 * snapshot is always kept in the capture log, and the selection plus the request outcome decide
 * the status text.
 */
package app.offer

import android.accessibilityservice.AccessibilityService
import android.os.Build
import app.earnings.parse.OfferTextParser
import com.galletia.ridesentinel.service.OfferAccessibilityService

/**
 * The "manual tree/screenshot capture" action.
 *
 * Picks the best available accessibility tree (a fresh window scan, a cached
 * tree from the last 15 s, or one from the last 45 s), requests pixel OCR,
 * logs the result, and posts a status line.
 */
class ManualCaptureAction(private val service: OfferAccessibilityService) {
    suspend operator fun invoke() {
        val now = System.currentTimeMillis()
        // Windows rank by valid distance layout first, then text count, then a non-negative window
        // id, with package name as the last tie-break; a negative id is stored as null.
        val directTexts = service.windows()
            .maxWithOrNull(
                compareBy(
                    { OfferTextParser.hasValidDistanceLayout(it.texts) },
                    { it.texts.size },
                    { it.windowId >= 0 },
                    { it.packageName }
                )
            )
            ?.let { w ->
                CaptureSnapshot(now, w.windowId.takeIf { it >= 0 }, w.packageName, "fresh-window", w.texts, OfferTextParser.hasValidDistanceLayout(w.texts))
            }

        val recent = service.recentTree?.takeIf { now - it.atMs <= 15_000L }
        val fallback = service.fallbackTree?.takeIf { now - it.atMs <= 45_000L }
        // A snapshot with fewer than four texts that does not look like an offer is dropped,
        // however fresh it is.
        val selected = listOf(directTexts, recent, fallback)
            .filter { it != null }
            .filter { it!!.looksLikeOffer || it.texts.size >= 4 }
            .maxByOrNull { treeScore(now, it!!) }

        // The recent and fallback ids here are only age-filtered, so they can come from snapshots
        // the selection above rejected.
        val notificationWindow = service.notificationId()
            ?: recent?.windowId
            ?: fallback?.windowId
        val usedNotificationWindow = notificationWindow != null && Build.VERSION.SDK_INT >= 34

        // Without a targetable window, a system UI surface in front is dismissed with Back, then
        // 350 ms pass and state is refreshed before the display-wide request.
        if (!usedNotificationWindow && service.currentPackage() == "com.android.systemui") {
            service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK)
            kotlinx.coroutines.delay(350)
            service.refreshState()
        }

        val reason = if (usedNotificationWindow) "manual-notification-window" else "manual-notification-display"
        // The returned flag is used just to choose the log and status text.
        val requested = service.canUsePixelOcr().requestPixelOcr(
            reason = reason,
            force = true,
            preferredWindowId = notificationWindow.takeIf { usedNotificationWindow }
        )

        if (selected != null) {
            val age = now - selected.atMs
            OfferCaptureLog.writeSection("MANUAL TREE CAPTURE pkg=${selected.pkg} source=${selected.source} age=${age}ms", selected.texts)
            OfferCaptureLog.writeCapture(
                service.applicationContext,
                "MANUAL TREE CAPTURE pkg=${selected.pkg} source=${selected.source} age=${age}ms looksLikeOffer=${selected.looksLikeOffer}",
                selected.texts,
                selected.looksLikeOffer,
                forceKeep = true
            )
            OfferCaptureLog.log("MANUAL TREE CAPTURE: ${selected.texts.size} nodes, age=${age}ms, pixelRequested=$requested")
            if (requested) OfferAccessibilityService.statusFlow.value = "Tree saved (${selected.texts.size} nodes); pixel OCR requested"
            else OfferAccessibilityService.statusFlow.value = "Manual tree capture saved (${selected.texts.size} nodes)"
        } else {
            if (requested) {
                OfferCaptureLog.log("MANUAL CAPTURE: no useful tree; pixel OCR requested")
                OfferAccessibilityService.statusFlow.value = "Manual pixel OCR requested"
            } else {
                OfferCaptureLog.log("MANUAL CAPTURE: no useful Uber tree or pixel path")
                OfferAccessibilityService.statusFlow.value = "Manual capture failed \u2014 no useful Uber tree or screenshot"
            }
        }
    }

    /**
     * Each text node is worth one second of age. Example: a fresh offer-looking window with 10
     * texts at age 0 scores 10,000 + 1,000,000 + 50,000 = 1,060,000, while a 30-text recent tree
     * that is not offer-like and 5,000 ms old scores 30,000 - 5,000 = 25,000.
     */
    private companion object {
        /** Score a snapshot for selection: offer-looking + fresh windows win, age penalised. */
        fun treeScore(now: Long, snapshot: CaptureSnapshot): Long =
            (snapshot.texts.size * 1_000L) + (if (snapshot.looksLikeOffer) 1_000_000L else 0L) +
                (if (snapshot.source == "fresh-window") 50_000L else 0L) - (now - snapshot.atMs).coerceAtLeast(0L)
    }
}
