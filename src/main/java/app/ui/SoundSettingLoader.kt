/*
 * Computes a Boolean from WarningNotifier.channel for one notification channel, given whether the
 * app's notifications are enabled. Any failure yields false.
 */
package app.ui

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import app.offer.WarningNotifier
import com.galletia.ridesentinel.service.OfferAccessibilityService
import kotlinx.coroutines.CoroutineScope

internal class SoundSettingLoader(
    private val context: Context,
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val result: Result<Boolean> = runCatching {
            val appContext = context.applicationContext
            val notificationManager = NotificationManagerCompat.from(appContext)
            val notificationsEnabled = notificationManager.areNotificationsEnabled()
            // Channels are created only when notifications are enabled. When they are disabled,
            // channel() is still called, with the flag set to false.
            if (notificationsEnabled) WarningNotifier.ensureChannels(appContext)
            // The channel id depends on whether an OfferAccessibilityService instance currently
            // exists.
            WarningNotifier.channel(
                notificationManager = notificationManager,
                notificationsEnabled = notificationsEnabled,
                channelId = if (OfferAccessibilityService.instance != null) {
                    "ridesentinel_speed_sound"
                } else {
                    "ridesentinel_speed_alert"
                },
            )
        }
        // Any exception thrown above, including one from the platform calls, gives false instead
        // of propagating.
        return result.getOrDefault(false)
    }
}
