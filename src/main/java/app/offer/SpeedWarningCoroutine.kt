package app.offer

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import app.speed.AlertMode
import app.speed.Warn
import app.telemetry.FailsafeReporter
import com.galletia.ridesentinel.service.OfferAccessibilityService

/**
 * Coroutine body that shows a speed warning through the overlay, a heads-up notification
 * or sound only, and logs the chosen mode.
 */
internal fun SpeedWarningCoroutine(context: Context, warn: Warn, config: SpeedConfig) {
    val usesMiles = config.usesMiles
    // Any failure goes to FailsafeReporter instead of propagating.
    runCatching {
        val header = WarningNotifier.buildWarningText(context, warn, usesMiles)
        // prefer the overlay; without a running service fall back to a heads-up notification
        val service = OfferAccessibilityService.instance
        // The overlay is tried only with a running service, and only while holding its
        // overlayLock.
        val overlayShowed = service != null && service.overlayPosition().let { (x, y) ->
            synchronized(service.overlayLock) { service.showOverlay(x, y, header) }
        }
        // No service means a heads-up notification; a refused overlay falls back to sound only.
        val mode = when {
            service == null -> AlertMode.HEADS_UP
            overlayShowed -> AlertMode.OVERLAY_AND_SOUND
            else -> AlertMode.SOUND_ONLY
        }
        // A heads-up is requested only when no service was running.
        WarningNotifier.postNotification(context, header, mode == AlertMode.HEADS_UP)
        val notificationsOn = NotificationManagerCompat.from(context).areNotificationsEnabled()
        DebugLog.log("speed warning: ${mode.name}, notifications ${if (notificationsOn) "on" else "off"}")
    }.onFailure { FailsafeReporter.reportFailure("speed warning", it) }
}
