/*
 * Watches posted notifications from three driver-app packages and turns their text into offer
 * handling. Each notification's title, text, big text, sub text and text lines are collected,
 * trimmed and de-duplicated. The list must pass OfferTextParser.hasValidDistanceLayout before
 * OfferNotifyAction.handle is launched on a background scope. While DebugLog is capturing, the
 * text is also written out as a debug capture. The companion connectedState flow is set true when
 * the system binds the listener and false on disconnect or destroy.
 */
package com.galletia.ridesentinel.service

import android.content.ComponentName
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import app.offer.DebugLog
import app.offer.OfferNotifyAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.earnings.parse.OfferTextParser
import app.telemetry.ErrorReportingContinuation
import app.telemetry.FailsafeReporter

class OfferNotificationListener : NotificationListenerService() {
    /**
     * SupervisorJob keeps one failed handle coroutine from cancelling the others. The scope is
     * cancelled in onDestroy, which also stops any handling still in flight.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + ErrorReportingContinuation("OfferNotificationListener"))

    /**
     * Time of the last debug capture written, used by the 15-second throttle below.
     */
    @Volatile var lastParseTime = 0L

    companion object {
        /**
         * Shared across the process, so other code can observe whether the listener is bound
         * without holding the service.
         */
        val connectedState: MutableStateFlow<Boolean> = MutableStateFlow(false)
        val uberPackages = setOf(
            "com.ubercab.driver",
            "com.ubercab.carbon",
            "com.ubercab.partner.driver"
        )
    }

    override fun onListenerConnected() {
        connectedState.value = true
        DebugLog.log("Uber notification listener connected")
    }

    override fun onListenerDisconnected() {
        connectedState.value = false
        // Asks the system to bind the listener again after a disconnect. Any exception from the
        // request is swallowed so the callback cannot crash.
        runCatching { requestRebind(ComponentName(this, OfferNotificationListener::class.java)) }
    }

    override fun onNotificationPosted(sbn: StatusBarNotification) {
        val pkg = sbn.packageName ?: return
        if (pkg !in uberPackages) return
        try {
            val extras = sbn.notification.extras
            // Order is title, text, big text, sub text, then lines. Blank entries are dropped
            // after trimming, and duplicates keep only their first position. For example, title
            // "Trip" plus bigText " Trip" leaves one "Trip".
            val texts: List<String> = buildList {
                add(extras.getCharSequence("android.title")?.toString().orEmpty())
                add(extras.getCharSequence("android.text")?.toString().orEmpty())
                add(extras.getCharSequence("android.bigText")?.toString().orEmpty())
                add(extras.getCharSequence("android.subText")?.toString().orEmpty())
                extras.getCharSequenceArray("android.textLines")?.forEach {
                    val s = it?.toString()
                    if (s != null) add(s)
                }
            }.map { it.trim() }.filter { it.isNotEmpty() }.distinct()

            // With no readable text there is nothing to capture or parse.
            if (texts.isEmpty()) return

            val looksLikeOffer = OfferTextParser.hasValidDistanceLayout(texts)
            val now = System.currentTimeMillis()
            // Write a capture whenever offer-like text is found; other captures at most once per 15s
            if (DebugLog.capturing && (looksLikeOffer || now - lastParseTime >= 15_000L)) {
                // Offer captures also reset this time, so an offer starts a new 15-second window
                // for non-offer captures.
                lastParseTime = now
                DebugLog.writeCapture(
                    applicationContext,
                    "UBER NOTIFICATION pkg=$pkg looksLikeOffer=$looksLikeOffer",
                    texts,
                    looksLikeOffer
                )
            }

            if (!looksLikeOffer) {
                if (DebugLog.capturing) {
                    DebugLog.log("notification: parse: fails looksLikeOffer gate")
                }
                return
            }

            // Handling runs on the IO scope so the listener callback returns at once. Failures
            // inside this coroutine are not caught by the surrounding try.
            scope.launch {
                OfferNotifyAction.handle(
                    context = this@OfferNotificationListener,
                    texts = texts,
                    sourcePackage = pkg
                )
            }
        } catch (e: Exception) {
            DebugLog.log("Uber notification parse error: ${e.message}")
            FailsafeReporter.reportError(e, "Uber notification parse error", mapOf("where" to "OfferNotificationListener"))
        }
    }

    override fun onDestroy() {
        // Reset before cancelling so observers never see a destroyed listener as connected.
        connectedState.value = false
        scope.cancel()
        super.onDestroy()
    }
}
