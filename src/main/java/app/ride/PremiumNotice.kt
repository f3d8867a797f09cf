/*
 * Keeps a one-time notice for when premium turns off. updatePremiumState compares the new result
 * with the last one stored in the premium_notice prefs. It then writes the result and the pending
 * flag, mirrors that state into premiumFlow, and posts the notice on a drop. Posting and both
 * cancel paths share id 4431, so they act on the same notice.
 */
package app.ride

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
import app.offer.OfferCaptureLog
import com.galletia.ridesentinel.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The one-time "premium inactive" notice: raised once when premium drops off,
 *  with its pending state kept in prefs and mirrored in [premiumFlow]. */
object PremiumNotice {

    /**
     * True while premium is off and a notice is still pending; false until the first update.
     */
    private val premiumState = MutableStateFlow(false)
    val premiumFlow = premiumState.asStateFlow()

    /** Clears the pending state (not last_premium) and cancels the notice. */
    fun dismissNotice(ctx: Context) {
        // Because last_premium stays as it was, a later update with premium still off does not
        // raise the notice again.
        ctx.getSharedPreferences("premium_notice", Context.MODE_PRIVATE)
            .edit().putBoolean("pending", false).apply()
        premiumState.value = false
        runCatching { NotificationManagerCompat.from(ctx).cancel(4431) }
    }

    /** Posts the notice when notifications are allowed; opens the main screen on tap. */
    fun showNotice(context: Context) {
        runCatching {
            // On Android 13 and later, posting needs the runtime notification permission; without
            // it nothing is posted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                ContextCompat.checkSelfPermission(
                    context, Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) return@runCatching

            val nm = NotificationManagerCompat.from(context)
            if (!nm.areNotificationsEnabled()) return@runCatching

            // Re-creating an existing channel id only refreshes its name and description, so this
            // can run on every post.
            context.getSystemService(NotificationManager::class.java)
                ?.createNotificationChannel(
                    NotificationChannel(
                        "rs_health",
                        context.getString(R.string.warning_channel_title),
                        NotificationManager.IMPORTANCE_DEFAULT
                    ).apply {
                        description = context.getString(R.string.warning_channel_desc)
                    })

            // FLAG_UPDATE_CURRENT reuses the pending intent held under request code 4431 and
            // refreshes its contents.
            val openPi = PendingIntent.getActivity(
                context,
                4431,
                Intent().setClassName(context, "com.galletia.ridesentinel.ui.MainActivity")
                    .addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_SINGLE_TOP
                    ),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
            )

            val text = context.getString(R.string.notice_body)
            val n = NotificationCompat.Builder(context, "rs_health")
                .setSmallIcon(R.drawable.ic_shield)
                .setContentTitle(context.getString(R.string.notice_title))
                .setContentText(text)
                .setStyle(NotificationCompat.BigTextStyle().bigText(text))
                .setContentIntent(openPi)
                .setSilent(true)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setAutoCancel(true)
                .build()
            nm.notify(4431, n)
        }
    }

    /** Records the premium result and raises the one-time notice when premium drops off. */
    @Synchronized
    fun updatePremiumState(context: Context, premium: Boolean, accessibilityIntact: Boolean) {
        val prefs = context.getSharedPreferences("premium_notice", Context.MODE_PRIVATE)
        // Null when no result has ever been stored, which the drop check below treats as a first
        // run.
        val lastPremium = if (prefs.contains("last_premium")) prefs.getBoolean("last_premium", false) else null
        // With no stored result, premium counts as previously on unless battery exempt; e.g. a
        // first update with premium off and no exemption raises the notice.
        val batteryExempt = LifecycleWatchdog.isBatteryExempt(context)

        // When the caller passes false, nothing is recorded and no notice state changes.
        if (!accessibilityIntact) return
        // Raise only on a drop from (last known or assumed) premium to no premium.
        val step = Step(premium, (lastPremium ?: !batteryExempt) && !premium, premium)
        if (step.cancelNotification) {
            runCatching { NotificationManagerCompat.from(context).cancel(4431) }
        }

        val editor = prefs.edit().putBoolean("last_premium", step.lastPremium)
        if (step.raise) editor.putBoolean("pending", true)
        // A premium result clears any pending notice.
        if (premium) editor.putBoolean("pending", false)
        editor.apply()
        // apply() updates the in-memory prefs at once, so this reads the pending flag just
        // written; e.g. premium off with an older pending notice keeps the flow true.
        premiumState.value = !premium && (step.raise || prefs.getBoolean("pending", false))

        if (step.raise) {
            OfferCaptureLog.log("premium turned off: one-time notice raised")
            showNotice(context)
        }
    }
}
