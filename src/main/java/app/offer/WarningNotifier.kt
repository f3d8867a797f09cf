package app.offer

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.speed.Warn
import com.galletia.ridesentinel.R
import kotlin.math.roundToInt

/** The speed warning's text and its notification on the two speed channels. */
object WarningNotifier {
    const val CHANNEL_ALERT = "ridesentinel_speed_alert"
    const val CHANNEL_SOUND = "ridesentinel_speed_sound"
    const val NOTIFICATION_ID = 4460

    /** Speed and limit in the market's unit, e.g. "72 km/h, limit 50"; a default limit says so. */
    fun buildWarningText(context: Context, warn: Warn, usesMiles: Boolean): String {
        val speed = if (usesMiles) (warn.speedKmh / 1.609344).roundToInt() else warn.speedKmh
        val limit = if (usesMiles) (warn.limitKmh / 1.609344).roundToInt() else warn.limitKmh
        val unit = context.getString(if (usesMiles) R.string.speed_unit_mph else R.string.speed_unit_kmh)
        val text = if (warn.fallback) R.string.speed_warning_text_default else R.string.speed_warning_text
        return context.getString(text, speed, limit, unit)
    }

    /** Creates both speed channels: the heads-up one and the sound-only one. */
    fun ensureChannels(context: Context) {
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ALERT, context.getString(R.string.speed_channel_alert), NotificationManager.IMPORTANCE_HIGH)
        )
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_SOUND, context.getString(R.string.speed_channel_sound), NotificationManager.IMPORTANCE_DEFAULT)
        )
    }

    /** True when notifications are on and [channelId] exists and is not blocked (SoundSettingLoader). */
    fun channel(notificationManager: NotificationManagerCompat, notificationsEnabled: Boolean, channelId: String): Boolean =
        notificationsEnabled && (notificationManager.getNotificationChannel(channelId)?.importance ?: NotificationManager.IMPORTANCE_NONE) != NotificationManager.IMPORTANCE_NONE

    /** Posts [header]: on the heads-up channel when [headsUp], else on the sound channel. */
    fun postNotification(context: Context, header: String, headsUp: Boolean) {
        ensureChannels(context)
        val notification = NotificationCompat.Builder(context, if (headsUp) CHANNEL_ALERT else CHANNEL_SOUND)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(context.getString(R.string.speed_warning_title))
            .setContentText(header)
            .setCategory(NotificationCompat.CATEGORY_NAVIGATION)
            .setPriority(if (headsUp) NotificationCompat.PRIORITY_HIGH else NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)
            .setTimeoutAfter(15_000L)
            .build()
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification)
    }
}
