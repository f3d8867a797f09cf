package io.sentry.config

import android.text.format.DateUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp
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
import kotlinx.coroutines.launch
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

    /**
     * Each platform's share of the day's earnings (SectionContentRenderer kinds 0 and 1,
     * ListActionLambda): its name, amount in [currency] and share, over a bar of that share.
     */
    @Composable
    @JvmStatic
    fun q(bars: java.util.ArrayList<app.actions.PlatformBar>, currency: String) {
        val locale = Locale.getDefault()
        for (bar in bars) {
            androidx.compose.material3.Text(
                androidx.compose.ui.res.stringResource(
                    R.string.day_report_platform, bar.platform.label,
                    app.receipt.formatCurrency(bar.cents, currency, locale), Math.round(bar.share * 100).toInt(),
                ),
                style = MaterialTheme.typography.bodyMedium,
            )
            androidx.compose.material3.LinearProgressIndicator(
                progress = { bar.share.toFloat().coerceIn(0f, 1f) },
                modifier = androidx.compose.ui.Modifier.fillMaxWidth().padding(bottom = 6.dp),
            )
        }
    }

    /**
     * The goals reached (SectionContentRenderer kinds 2 and 3, SentryConfigLambda): today's
     * ([todayCents] of the daily goal), the open shift's (started at [shiftStart]; shown only while
     * one is open) and the week's ([weekCents] of the weekly goal, with its pace), each as its share
     * and a bar; a goal that is not set is left out, and with none set the card says so.
     */
    @Composable
    @JvmStatic
    fun i(progress: app.earnings.GoalProgress, goals: app.earnings.Goals, shiftStart: Long?, todayCents: Long, weekCents: Long, currency: String) {
        val locale = Locale.getDefault()
        val rows = listOf(
            Triple(R.string.goal_daily, progress.daily, todayCents to goals.dailyCents),
            Triple(R.string.goal_shift, progress.shift.takeIf { shiftStart != null }, null),
            Triple(R.string.goal_weekly, progress.weekly, weekCents to goals.weeklyCents),
        ).filter { it.second != null }
        if (rows.isEmpty()) {
            androidx.compose.material3.Text(androidx.compose.ui.res.stringResource(R.string.goals_none), style = MaterialTheme.typography.bodyMedium)
            return
        }
        for ((label, ratio, amounts) in rows) {
            androidx.compose.material3.Text(
                androidx.compose.ui.res.stringResource(R.string.goal_progress, androidx.compose.ui.res.stringResource(label), Math.round(ratio!! * 100).toInt()),
                style = MaterialTheme.typography.bodyMedium,
            )
            val target = amounts?.second
            if (amounts != null && target != null) {
                androidx.compose.material3.Text(
                    androidx.compose.ui.res.stringResource(
                        R.string.goal_amount, app.receipt.formatCurrency(amounts.first, currency, locale), app.receipt.formatCurrency(target, currency, locale),
                    ),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            if (label == R.string.goal_shift && shiftStart != null) {
                val since = java.time.Instant.ofEpochMilli(shiftStart).atZone(java.time.ZoneId.systemDefault())
                    .format(java.time.format.DateTimeFormatter.ofLocalizedTime(java.time.format.FormatStyle.SHORT))
                androidx.compose.material3.Text(
                    androidx.compose.ui.res.stringResource(R.string.earnings_shift_since, since),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            androidx.compose.material3.LinearProgressIndicator(
                progress = { ratio.toFloat().coerceIn(0f, 1f) },
                modifier = androidx.compose.ui.Modifier.fillMaxWidth().padding(bottom = 6.dp),
            )
        }
        if (progress.weekly != null && progress.onPace != null) {
            androidx.compose.material3.Text(
                androidx.compose.ui.res.stringResource(if (progress.onPace == true) R.string.goal_on_pace else R.string.goal_behind_pace),
                color = if (progress.onPace == true) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }

    /**
     * A titled card (the report cards' frame; MultiCallAction is its restart): [title] when given,
     * over [content], in [modifier] (the full width when null).
     */
    @Composable
    @JvmStatic
    fun z(title: String?, modifier: androidx.compose.ui.Modifier?, content: @Composable () -> Unit) {
        androidx.compose.material3.Card(modifier ?: androidx.compose.ui.Modifier.fillMaxWidth()) {
            androidx.compose.foundation.layout.Column(androidx.compose.ui.Modifier.padding(12.dp)) {
                if (title != null) app.components.SectionTitle(title)
                content()
            }
        }
    }

    /** A release note's body style: [style] with room between its lines. */
    @JvmStatic
    fun L(style: androidx.compose.ui.text.TextStyle): androidx.compose.ui.text.TextStyle =
        style.copy(lineHeight = style.fontSize * 1.4f)
    /**
     * The settings tab of the cache page (CachePageContent tab 0; ScreenLambda kind 1 is its
     * restart), written from its callers alone: the stored profiles of [profiles] (name, on or
     * off), Edit ([onEdit]: the page's edit mode) or Done ([onDone]) and Refresh ([onRefresh]),
     * over the page's [snackbar]. The tab's other callbacks name nothing it shows.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun l(
        settings: app.ride.SettingsRepository, profiles: app.ride.ProfileRepository, onRefresh: Function0<*>, onSet: Function0<*>,
        onHome: Function0<*>, onRetry: Function0<*>, onDelete: Function0<*>, onOpenDialog: Function0<*>, onCloseDialog: Function0<*>,
        onEdit: Function0<*>, snackbar: androidx.compose.material3.SnackbarHostState, onDone: Function0<*>, composer: Composer, changed: Int,
    ) = app.components.composeOn(composer) {
        val stored = androidx.compose.runtime.produceState(emptyList<app.ride.ContextProfile>(), profiles) {
            (profiles.profilesFlow as kotlinx.coroutines.flow.Flow<List<app.ride.ContextProfile>>).collect { value = it }
        }
        androidx.compose.foundation.layout.Column(androidx.compose.ui.Modifier.fillMaxWidth().padding(12.dp)) {
            for (profile in stored.value) {
                app.components.BodyText(profile.name + " · " + androidx.compose.ui.res.stringResource(if (profile.enabled) R.string.auto_state_on else R.string.auto_state_off))
            }
            app.components.ActionRow(androidx.compose.ui.res.stringResource(R.string.button_edit), { onEdit.invoke() })
            app.components.ActionRow(androidx.compose.ui.res.stringResource(R.string.button_done), { onDone.invoke() })
            app.components.ActionRow(androidx.compose.ui.res.stringResource(R.string.action_refresh), { onRefresh.invoke() })
            androidx.compose.material3.SnackbarHost(snackbar)
        }
    }

    /** The cached Filled.CalendarMonth icon, built on first use by app/actions/ScreenContentLambda.java. */
    @JvmField
    var a_3: ImageVector? = null

    /** The outcome of a logged offer: its decision and the driver's answer (app function in this merge target). */
    @JvmStatic
    fun U(entry: app.ride.OfferLogEntry): app.decline.DecisionOutcome =
        app.decline.TripDecisionCodes.outcomeOf(entry.decision, entry.driverOutcome)

    /**
     * The judged badge of an offer-log row: the outcome's word in its colour (app composable in
     * this merge target, lowered form: outcome, composer, changed).
     */
    @JvmStatic
    fun b(outcome: app.decline.DecisionOutcome, composer: Composer, changed: Int) =
        app.widgets.Buttons.showTimedLabel(
            0, 4, OfferUiHelpers.judgedColor(outcome, composer), composer, null,
            app.compose.stringResource(OfferUiHelpers.judgedToStringRes(outcome), composer),
        )

    /**
     * Where the trip goes, after a place mark: the offer-log row's drop-off label (app composable
     * in this merge target, lowered form: text, modifier, composer, changed, defaults).
     */
    @JvmStatic
    fun e(text: String, modifier: androidx.compose.ui.Modifier?, composer: Composer, changed: Int, default: Int) =
        app.components.composeOn(composer) { app.ui.LocationLabel(text, modifier ?: androidx.compose.ui.Modifier) }

    /**
     * The what's-new notice's dismissal (SyncCallback with a [app.decline.Show]'s version,
     * ScreenActionEffect with an open target): in [scope], marks [version] as seen
     * ([app.ui.WhatsNewSaver], as the what's-new page's Close does), then clears [state].
     */
    @JvmStatic
    fun H(scope: kotlinx.coroutines.CoroutineScope, state: androidx.compose.runtime.MutableState<Boolean>, context: android.content.Context, version: String) {
        scope.launch {
            app.ui.WhatsNewSaver(context, version)
            state.value = false
        }
    }
}
