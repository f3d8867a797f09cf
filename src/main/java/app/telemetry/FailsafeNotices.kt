package app.telemetry

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.galletia.ridesentinel.R

/** Channel of the health and failsafe notices. */
const val FAILSAFE_CHANNEL = "rs_health"

/**
 * Posts a failsafe notice [id] with the given title and body; tapping it starts [intent].
 * Skipped quietly without the notification permission (Android 13+).
 */
fun FailsafeUtils.showNotification(context: Context, id: Int, titleRes: Int, bodyRes: Int, intent: Intent) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
        ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
    ) return
    val manager = context.getSystemService(NotificationManager::class.java) ?: return
    if (manager.getNotificationChannel(FAILSAFE_CHANNEL) == null) {
        manager.createNotificationChannel(
            NotificationChannel(FAILSAFE_CHANNEL, context.getString(R.string.warning_channel_title), NotificationManager.IMPORTANCE_DEFAULT)
                .apply { description = context.getString(R.string.warning_channel_desc) }
        )
    }
    val pending = PendingIntent.getActivity(
        context, id, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    )
    val body = context.getString(bodyRes)
    val notification = NotificationCompat.Builder(context, FAILSAFE_CHANNEL)
        .setSmallIcon(android.R.drawable.stat_sys_warning)
        .setContentTitle(context.getString(titleRes))
        .setContentText(body)
        .setStyle(NotificationCompat.BigTextStyle().bigText(body))
        .setContentIntent(pending)
        .setAutoCancel(true)
        .build()
    NotificationManagerCompat.from(context).notify(id, notification)
}
