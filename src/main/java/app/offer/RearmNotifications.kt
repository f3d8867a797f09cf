package app.offer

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
import app.decline.ActionKind
import app.decline.ArmState
import app.decline.Armed
import app.decline.Ended
import app.decline.TapRecordStore
import app.ride.Feature
import app.ride.LicenseClock
import app.ride.LicenseManager
import app.telemetry.SafeModeGuard
import app.telemetry.TelemetryManager
import prefs.PreferenceStore
import app.decline.describeSettings
import app.ride.SettingsRepository
import app.telemetry.FailsafeReporter
import com.galletia.ridesentinel.R
import com.galletia.ridesentinel.service.OfferAccessibilityService
import com.galletia.ridesentinel.ui.MainActivity
import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The arm window's notices. Every arm event of [OfferAutomation] comes here ([onArmEvent]): it is
 * counted and handled on one background thread. A window that ran out on its own leaves a re-arm
 * token beside the stored window ("ridesentinel_arm" preferences, [TapRecordStore]) and a
 * notification whose tap (REARM_DECLINE with the token) opens the arm screen; a new window takes
 * the token and the notification away.
 */
object RearmNotifications {
    const val CHANNEL = "ridesentinel_rearm"
    const val NOTIFICATION_ID = 7103
    const val ACTION_REARM = "com.galletia.ridesentinel.action.REARM_DECLINE"
    const val EXTRA_TOKEN = "com.galletia.ridesentinel.extra.REARM_TOKEN"
    private const val PREFS = "ridesentinel_arm"

    /** A re-arm token is honoured this long after the window ended. */
    const val TOKEN_TTL_MS = 12 * 60 * 60_000L

    /** Application context, set at start-up; without it events are counted but not handled. */
    @Volatile var context: Context? = null

    /** Arm events are handled here, in order, off the caller's thread. */
    val executor: Executor = Executors.newSingleThreadExecutor { r -> Thread(r, "rearm").apply { isDaemon = true } }

    /** Arm events seen since start. */
    val eventCount = AtomicLong(0)

    /** Completes once [start] has run. */
    val backgroundScope = CompletableDeferred<Unit>()

    /** The arm window kept across restarts (the "ridesentinel_arm" preferences). */
    @Volatile var armSession: TapRecordStore? = null

    /** The owner a window is armed for: this install. A stored window of another owner is stale. */
    fun ownerKey(context: Context): String = TelemetryManager.getOrCreateInstallId(context)

    /**
     * Start-up: keeps the context, listens to the arm window and brings back a window stored
     * before the restart (or ends it: expired, reboot, licence, safe mode).
     */
    fun start(context: Context) {
        val app = context.applicationContext
        this.context = app
        val store = TapRecordStore(
            PreferenceStore(prefs(app)), ownerKey(app), { true },
        ) { action -> executor.execute(action) }
        armSession = store
        OfferAutomation.actionListener = { onArmEvent(it) }
        executor.execute {
            try {
                store.restoreState(LicenseClock.provider(), LicenseManager.isEnabled(Feature.AUTO_TAPS), SafeModeGuard.isSafeModeActive())
            } catch (t: Throwable) {
                FailsafeReporter.reportFailure("arm restore", t)
            }
        }
        backgroundScope.complete(Unit)
    }

    fun onArmEvent(state: ArmState) {
        eventCount.incrementAndGet()
        // Every change of the window is stored, off the caller's thread.
        armSession?.scheduleOrPersist()
        val ctx = context ?: return
        executor.execute { handleArmEvent(ctx, state) }
    }

    /** A new window clears the re-arm offer; a window that ended without the driver leaves one. */
    fun handleArmEvent(context: Context, state: ArmState) {
        try {
            when (state) {
                is Armed -> {
                    clearToken(context)
                    NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID)
                }
                is Ended -> {
                    val end = state.ended
                    // Stopped by hand, by the licence or by safe mode: nothing to re-arm.
                    if (end.reason == ActionKind.USER || end.reason == ActionKind.LICENCE || end.reason == ActionKind.SAFE_MODE) return
                    val minutes = (end.durationMs / 60_000L).toInt().coerceIn(5, 480)
                    val token = UUID.randomUUID().toString()
                    prefs(context).edit().putString("rearm_token", "$token;$minutes;${end.atWallMs}").apply()
                    DebugLog.log("arm event: rearm offered reason=${end.reason.code} minutes=$minutes")
                    notify(context, token, minutes, end.reason)
                }
                else -> Unit
            }
        } catch (t: Throwable) {
            FailsafeReporter.reportFailure("rearm notice", t)
        }
    }

    /**
     * The minutes of the window [token] offers to open again, once: the token is used up. Null
     * for an unknown, used or expired token.
     */
    fun resolveRearmToken(context: Context, token: String?): Int? {
        if (token.isNullOrEmpty()) return null
        val stored = prefs(context).getString("rearm_token", null)?.split(';') ?: return null
        if (stored.size != 3 || stored[0] != token) return null
        clearToken(context)
        NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID)
        val endedAt = stored[2].toLongOrNull() ?: return null
        if (System.currentTimeMillis() - endedAt > TOKEN_TTL_MS) return null
        return stored[1].toIntOrNull()
    }

    /** Diagnostics switched on: a snapshot of the decline settings goes into the log. */
    fun scheduleDeclineRearm(enabled: Boolean) {
        if (!enabled) return
        val ctx = context ?: return
        executor.execute {
            try {
                // Bounded, so a settings store that never answers cannot hold up the arm events behind it.
                val t = runBlocking {
                    withTimeoutOrNull(5_000L) {
                        OfferAccessibilityService.instance?.thresholds()?.first() ?: SettingsRepository(ctx).settings.first()
                    }
                } ?: return@execute
                DebugLog.log(describeSettings(t, OfferAutomation.limitSetting.value))
            } catch (e: Throwable) {
                FailsafeReporter.reportFailure("decline settings line", e)
            }
        }
    }

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    private fun clearToken(context: Context) = armSession?.clearRearmToken() ?: prefs(context).edit().remove("rearm_token").apply()

    private fun notify(context: Context, token: String, minutes: Int, reason: ActionKind) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) return
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        if (manager.getNotificationChannel(CHANNEL) == null) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL, context.getString(R.string.rearm_channel_title), NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        val intent = Intent(context, MainActivity::class.java)
            .setAction(ACTION_REARM)
            .putExtra(EXTRA_TOKEN, token)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        val pending = PendingIntent.getActivity(
            context, NOTIFICATION_ID, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
        val body = context.getString(
            if (reason == ActionKind.EXPIRED) R.string.rearm_body_expired else R.string.rearm_body_stopped, minutes,
        )
        val notification = NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(R.drawable.ic_shield)
            .setContentTitle(context.getString(R.string.rearm_title))
            .setContentText(body)
            .setContentIntent(pending)
            .addAction(0, context.getString(R.string.rearm_action), pending)
            .setAutoCancel(true)
            .build()
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification)
    }

    /** The value stored under [key] in the arm window's preferences, once [start] has run (null if none). */
    suspend fun lookupAccount(context: Context, key: String): String? {
        backgroundScope.await()
        return prefs(context).getString(key, null)
    }
}
