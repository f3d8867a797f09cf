package io.sentry.config

import android.text.format.DateUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.ImageVector
import app.ui.OfferUiHelpers
import app.ui.ReviewStatusTally
import app.util.currentLocale
import com.galletia.ridesentinel.R
import com.galletia.ridesentinel.data.AppDb
import screens.UiUtils
import screens.WatchState
import java.util.Locale
import verdict.Decision

/**
 * R8's merged holder of app functions (no source in the tree): each member is written from its
 * callers. Helpers append the members their own callers need at the end.
 */
object a_2 {
    /**
     * The agreement tally of the A/B records (the engine's verdict beside the driver's own
     * choice, newest 5000): how many, how many both took, how many both passed.
     */
    @JvmStatic
    suspend fun f0(db: AppDb): ReviewStatusTally {
        val records = db.abRecordDao().getRecent()
        return ReviewStatusTally(
            total = records.size,
            accepted = records.count { it.engineAccept && it.userAccept },
            partial = records.count { !it.engineAccept && !it.userAccept },
        )
    }

    /**
     * How long ago [at] was, seen from [now] ("just now" under 5 s, then seconds, minutes and
     * hours); "just now" also for a time in the future. Null [at] reads as now.
     */
    @JvmStatic
    fun O(at: Long?, now: Long, composer: Composer): String {
        val res = UiUtils.resources(composer)
        val age = (now - (at ?: now)).coerceAtLeast(0L)
        return when {
            age < 5_000L -> res.getString(R.string.age_just_now)
            age < DateUtils.MINUTE_IN_MILLIS -> res.getString(R.string.age_seconds, (age / 1000L).toInt())
            age < DateUtils.HOUR_IN_MILLIS -> res.getString(R.string.age_minutes, (age / DateUtils.MINUTE_IN_MILLIS).toInt())
            else -> res.getString(R.string.age_hours, (age / DateUtils.HOUR_IN_MILLIS).toInt())
        }
    }

    /**
     * The reader's state on the offer screens: OFF unless it runs; OFFER_READ while the newest
     * offer ([capturedAt]) is at most 45 s old at [now]; WATCHING otherwise. [status] is the
     * reader's status line, shown beside it by the callers.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun n0(running: Boolean?, status: String?, capturedAt: Long?, now: Long, composer: Composer): WatchState = when {
        running != true -> WatchState.OFF
        capturedAt != null && now - capturedAt in 0L..45_000L -> WatchState.OFFER_READ
        else -> WatchState.WATCHING
    }

    /** The text of a [WatchState]. */
    @JvmStatic
    fun l0(state: WatchState): Int = when (state) {
        WatchState.OFF -> R.string.watch_off
        WatchState.WATCHING -> R.string.watch_watching
        WatchState.OFFER_READ -> R.string.watch_offer_read
    }

    /**
     * The accent colour (packed) of the offer screens: the decision's colour; the outline colour
     * while there is an offer with no decision, the primary colour while there is none.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun s0(decision: Decision?, hasOffer: Boolean, composer: Composer): Long {
        val body: @Composable () -> Long = {
            when {
                decision != null -> OfferUiHelpers.verdictColor(decision)
                hasOffer -> MaterialTheme.colorScheme.outline
                else -> MaterialTheme.colorScheme.primary
            }.value.toLong()
        }
        return (body as (Composer, Int) -> Long)(composer, 0)
    }

    /** The location icon (Icons.Filled.LocationOn). */
    @JvmStatic
    fun a0(): ImageVector = Icons.Filled.LocationOn

    /** The locale of the configuration, read on [composer] (app.util.currentLocale). */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun r0(composer: Composer): Locale {
        val body: @Composable () -> Locale = { currentLocale() }
        return (body as (Composer, Int) -> Locale)(composer, 0)
    }

    /** Room's query run off the main thread with a cancellation signal (R8's name for CoroutinesRoom.execute, not in a transaction). */
    @JvmStatic
    suspend fun <R> X(db: androidx.room.RoomDatabase, signal: android.os.CancellationSignal, callable: java.util.concurrent.Callable<R>): R =
        androidx.room.CoroutinesRoom.execute(db, false, signal, callable)

    /** Room's statement run in a transaction off the main thread (R8's name for CoroutinesRoom.execute(db, true, callable)). */
    @JvmStatic
    suspend fun <R> Y(db: androidx.room.RoomDatabase, callable: java.util.concurrent.Callable<R>): R =
        androidx.room.CoroutinesRoom.execute(db, true, callable)
    /**
     * The OCR card's head line: when the reader took its last offer ([lastAt]), seen from [now],
     * in the primary colour while it runs ([status] RUNNING).
     */
    @Composable
    @JvmStatic
    fun w(status: app.ui.ServiceStatus, lastAt: Long?, now: Long) {
        if (lastAt == null) return
        androidx.compose.material3.Text(
            androidx.compose.ui.res.stringResource(R.string.offer_captured_ago, O(lastAt, now, androidx.compose.runtime.currentComposer)),
            color = if (status == app.ui.ServiceStatus.RUNNING) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
        )
    }

    /**
     * The OCR card's last-fix row: how old the last location fix ([timeMs]) is at [now] (tap:
     * [onTap]), and its button ("Not set" without a fix, else "Change": [onOpen]).
     */
    @Composable
    @JvmStatic
    fun j(timeMs: Long?, now: Long, onOpen: () -> Unit, onTap: () -> Unit) {
        androidx.compose.foundation.layout.Row(verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
            val age = if (timeMs == null) androidx.compose.ui.res.stringResource(R.string.ocr_time_not_set)
                else O(timeMs, now, androidx.compose.runtime.currentComposer)
            androidx.compose.material3.Text(
                androidx.compose.ui.res.stringResource(R.string.last_fix_label, age),
                androidx.compose.ui.Modifier.weight(1f).clickable(onClick = onTap),
                style = MaterialTheme.typography.bodyMedium,
            )
            androidx.compose.material3.TextButton(onClick = onOpen) {
                androidx.compose.material3.Text(
                    androidx.compose.ui.res.stringResource(if (timeMs == null) R.string.ocr_time_not_set else R.string.ocr_time_change),
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.labelLarge,
                )
            }
        }
    }

    /**
     * A round marker of [size] dp in [color] (packed): the leading dot of a banner row and of a
     * ride card with a linked offer. Lowered form: bit 2 of [default] leaves the size at 10 dp.
     */
    @JvmStatic
    fun p(color: Long, size: Float, composer: Composer, changed: Int, default: Int) {
        val dp = if (default and 2 != 0) 10f else size
        app.components.composeOn(composer) { p(androidx.compose.ui.graphics.Color(color.toULong()), androidx.compose.ui.unit.Dp(dp)) }
    }

    /** [p] as the idiomatic callers draw it. */
    @Composable
    fun p(color: androidx.compose.ui.graphics.Color, size: androidx.compose.ui.unit.Dp = androidx.compose.ui.unit.Dp(10f)) {
        androidx.compose.foundation.layout.Box(
            androidx.compose.ui.Modifier.size(size).background(color, androidx.compose.foundation.shape.CircleShape),
        )
    }

    /** A card's title line, above its secondary text (StringActionLambda kind 0, the replay report's rows). */
    @Composable
    @JvmStatic
    fun A(text: String) = app.components.SectionTitle(text)

    /** Launches one settings edit in [scope] (the automation switch turning the engine's taps off). */
    @JvmStatic
    fun J(scope: kotlinx.coroutines.CoroutineScope, repository: app.ride.SettingsRepository, edit: (Any?) -> Any?) {
        app.ui.launchSettingsEdit(scope, repository, edit)
    }

    /** A release note's body style: [style] with room between its lines. */
    @JvmStatic
    fun L(style: androidx.compose.ui.text.TextStyle): androidx.compose.ui.text.TextStyle =
        style.copy(lineHeight = style.fontSize * 1.4f)
}
