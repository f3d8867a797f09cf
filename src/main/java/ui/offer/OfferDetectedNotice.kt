package ui.offer

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat

/**
 * In debug mode, tells the driver an offer was captured ([fare] names the source and the fare)
 * before its verdict arrives. It posts on the offer channel under the verdict's id (7102), so
 * the verdict notification replaces it; the lock screen shows only that an offer was detected.
 * (OfferComposables.notifyOfferDetected is the same notice in the screens' code.)
 */
fun showOfferNotification(context: Context, fare: String, debugMode: Boolean) {
    if (!debugMode) return
    val manager = context.getSystemService(NotificationManager::class.java) ?: return
    manager.createNotificationChannel(
        NotificationChannel("ridesentinel_offer_alert", "RideSentinel offer detected", NotificationManager.IMPORTANCE_HIGH)
            .apply { enableVibration(true) },
    )
    val publicVersion = NotificationCompat.Builder(context, "ridesentinel_offer_alert")
        .setSmallIcon(android.R.drawable.ic_menu_compass)
        .setContentTitle("RideSentinel detected an offer")
        .setContentText("Unlock to view details")
        .build()
    val notification = NotificationCompat.Builder(context, "ridesentinel_offer_alert")
        .setSmallIcon(android.R.drawable.ic_menu_compass)
        .setContentTitle("\u2605 UBER OFFER DETECTED \u2605")
        .setContentText("Captured for analysis: $fare")
        .setPublicVersion(publicVersion)
        .setPriority(NotificationCompat.PRIORITY_HIGH)
        .setAutoCancel(true)
        .setTimeoutAfter(20_000L)
        .build()
    runCatching { manager.notify(7102, notification) }
}
