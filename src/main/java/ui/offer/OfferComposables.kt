/*
 * Collects static helpers and composables for the offer screens. Two vector icons are built on
 * first request and then served from static fields. Numeric helpers pack two 32-bit values into a
 * Long, clamp values, reject NaN when rounding, and step per-distance rates on a 0.05 grid in
 * either kilometres or miles. Offer alerts pass to a full-screen activity as flat intent extras:
 * bigAlertIntent writes them and parseAlertDetails reads the same keys back, so both sides must
 * change together. The screen composables combine service flows, the latest stored offer and a
 * remembered clock into text, colours and a spoken summary. The abstract instance part turns a
 * global lazy-list index into an interval and a local index for keys and content types.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.material3.ExperimentalMaterial3Api::class, androidx.compose.foundation.ExperimentalFoundationApi::class)

package ui.offer

import M.O5
import M.P5
import M.R4_2
import M.Z3
import M.e3_2
import M.e5_2
import M.l5
import M.s2_2
import M.x0_2
import M.z0_2
import P.a0_2
import P.g0_2
import alert.AlertLine
import alert.OfferAlert
import alert.OfferRater
import app.offer.PillTone as Pill
import app.offer.LabelProvider as PillLabels
import app.offer.SummaryLabels as PillTexts
import alert.RatedOffer
import app.speed.SpeedLimitTracker
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.EdgeEffect
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.work.C_2
import com.galletia.ridesentinel.data.AppDb
import com.galletia.ridesentinel.service.LocationService
import com.galletia.ridesentinel.service.OfferAccessibilityService
import com.galletia.ridesentinel.ui.BigAlertActivity
import com.galletia.ridesentinel.work.AutoTuneWorker
import app.earnings.EarningsData as CostEntry
import app.earnings.TaxRates as CostModels
import editor.AmountFieldInit
import editor.ComposableRestart
import editor.EditDialogContent
import editor.EntryFieldInit
import editor.ModelFieldInit
import editor.OptionRowRestart
import editor.RateFieldInit
import effects.ScreenEffects
import app.colorspace.P_2
import app.colorspace.u_2
import io.sentry.j0_2
import java.util.Calendar
import java.util.Currency
import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.regex.Matcher
import parsing.NumberParsing
import app.ui.AlertRecord as AlertDetails
import screens.ClockTicker
import screens.DecisionUtils
import screens.Freshness
import screens.FreshnessRestart
import app.ui.KeepScreenOnEffect
import screens.MainScreenContent
import screens.ProfileFlow
import screens.ScreenRestart
import screens.SnackbarSlot
import screens.StatusCardContent
import screens.StatusClockTicker
import screens.UiUtils
import app.speed.SpeedLevel as LimitState
import app.speed.DisplaySpeed as SpeedLimitDisplay
import app.speed.DisplaySpeed as SpeedLimitReading
import app.ride.Thresholds
import app.ride.CardStyle
import store.DatabaseProvider
import app.ride.OfferLogEntry as OfferRecord
import app.ride.ProfileRepository
import store.RepoEvent
import app.ride.SettingsRepository
import app.theme.AppColors as SentinelColors
import app.theme.AppTheme as SentinelTheme
import app.market.Market
import app.market.MarketRegistry as MarketSettings
import units.MoneyFormat
import verdict.Decision
import app.decline.BadgeColor as RangeColor
import verdict.RateGrade
import x.d0_2
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.core.app.NotificationCompat
import androidx.core.widget.EdgeEffectCompat
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkRequest
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.TextRecognizerOptionsInterface
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.activity.findViewTreeOnBackPressedDispatcherOwner
import androidx.lifecycle.LifecycleOwner
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.saveable.Saver
import androidx.compose.ui.semantics.Role
import kotlinx.coroutines.flow.Flow
import androidx.compose.foundation.lazy.layout.IntervalList
import androidx.compose.foundation.lazy.layout.LazyLayoutIntervalContent
import androidx.compose.foundation.lazy.layout.getDefaultLazyLayoutKey
import app.compose.*
import P.*
import M.*

/**
 * Offer screen helpers: cached icons, value packing, range checks and the composables of the offer screens.
 */
abstract class OfferUiSupport {

    // Every helper sits in the companion and is marked @JvmStatic, so it can be called as a static
    // method on OfferUiSupport without an instance. The icon fields below are shared by the whole
    // process.
    companion object {
        /**
         * Holds the bug-report icon once bugReportIcon has built it, and stays null until then.
         * Setting it back to null makes the next call rebuild the path.
         */
        @JvmField
        var cachedBugReport: ImageVector? = null

        /**
         * Holds the car icon once directionsCarIcon has built it, and stays null until then.
         */
        @JvmField
        var cachedDirectionsCar: ImageVector? = null

        @JvmField
        var cachedExtraIcon: ImageVector? = null

        @JvmField
        var cachedSpareIcon: ImageVector? = null

        @JvmField
        var cachedReserveIcon: ImageVector? = null

        /**
         * The first call builds the bug-report vector and stores it in cachedBugReport. Each later
         * call returns that same ImageVector instance without touching the path commands again.
         */
        @JvmStatic
        fun bugReportIcon(): ImageVector {
            // Reads the field into a local once, so the null check and the return use the same
            // value.
            val cached = cachedBugReport
            if (cached != null) {
                return cached
            }
            // Sets a 24 by 24 dp size on a 24 by 24 unit viewport, so one path unit maps to one
            // dp. The mirroring flag is false, so the shape is not flipped in right-to-left
            // layouts.
            val builder = ImageVector.Builder("Filled.BugReport", Dp(24f), Dp(24f), 24f, 24f, autoMirror = false)
            val fill = P_2(u_2.b)
            val path = j0_2(2)
            path.k(20.0f, 8.0f)
            path.h(-2.81f)
            path.c(-0.45f, -0.78f, -1.07f, -1.45f, -1.82f, -1.96f)
            path.i(17.0f, 4.41f)
            path.i(15.59f, 3.0f)
            path.j(-2.17f, 2.17f)
            path.b(12.96f, 5.06f, 12.49f, 5.0f, 12.0f, 5.0f)
            path.c(-0.49f, 0.0f, -0.96f, 0.06f, -1.41f, 0.17f)
            path.i(8.41f, 3.0f)
            path.i(7.0f, 4.41f)
            path.j(1.62f, 1.63f)
            path.b(7.88f, 6.55f, 7.26f, 7.22f, 6.81f, 8.0f)
            path.i(4.0f, 8.0f)
            path.q(2.0f)
            path.h(2.09f)
            path.c(-0.05f, 0.33f, -0.09f, 0.66f, -0.09f, 1.0f)
            path.q(1.0f)
            path.i(4.0f, 12.0f)
            path.q(2.0f)
            path.h(2.0f)
            path.q(1.0f)
            path.c(0.0f, 0.34f, 0.04f, 0.67f, 0.09f, 1.0f)
            path.i(4.0f, 16.0f)
            path.q(2.0f)
            path.h(2.81f)
            path.c(1.04f, 1.79f, 2.97f, 3.0f, 5.19f, 3.0f)
            path.o(4.15f, -1.21f, 5.19f, -3.0f)
            path.i(20.0f, 18.0f)
            path.q(-2.0f)
            path.h(-2.09f)
            path.c(0.05f, -0.33f, 0.09f, -0.66f, 0.09f, -1.0f)
            path.q(-1.0f)
            path.h(2.0f)
            path.q(-2.0f)
            path.h(-2.0f)
            path.q(-1.0f)
            path.c(0.0f, -0.34f, -0.04f, -0.67f, -0.09f, -1.0f)
            path.i(20.0f, 10.0f)
            path.i(20.0f, 8.0f)
            path.a()
            path.k(14.0f, 16.0f)
            path.h(-4.0f)
            path.q(-2.0f)
            path.h(4.0f)
            path.q(2.0f)
            path.a()
            path.k(14.0f, 12.0f)
            path.h(-4.0f)
            path.q(-2.0f)
            path.h(4.0f)
            path.q(2.0f)
            path.a()
            builder.addPath(path.a, fill = fill)
            // The icon is built only after every path command has been added, because the builder
            // output is fixed from this point on.
            val icon = builder.build()
            // Stores the icon before returning, so the next call takes the early return at 166.
            cachedBugReport = icon
            return icon
        }

        /** Halves both signed 32-bit halves of a packed value. */
        @JvmStatic
        fun halvePacked(packed: Long): Long {
            // Works on two signed 32-bit halves. For the low half, shl 32 moves it to the top and
            // the arithmetic shr 33 halves it with sign extension. The mask then drops the copied
            // sign bits so they cannot spill into the high word. The high half is halved by shr 33
            // and moved back up by shl 32. For example, high 6 and low 10 give 3 and 5, and a high
            // half of -3 gives -2, because the arithmetic shift rounds toward negative infinity.
            return (((packed shl 32) shr 33) and 0xffffffffL) or ((packed shr 33) shl 32)
        }

        /**
         * A thin pass-through that returns an ML Kit TextRecognition client for the given
         * recognizer options. Callers own the returned recognizer.
         */
        @JvmStatic
        fun createTextRecognizer(options: TextRecognizerOptionsInterface): TextRecognizer {
            return TextRecognition.getClient(options)
        }

        /**
         * Follows the same build-once pattern as bugReportIcon, but uses Compose's own
         * PathBuilder. The node list is stored through cachedDirectionsCar.
         */
        @JvmStatic
        fun directionsCarIcon(): ImageVector {
            // Same local read as in bugReportIcon, so the check and the return see one value.
            val cached = cachedDirectionsCar
            if (cached != null) {
                return cached
            }
            val builder = ImageVector.Builder("Filled.DirectionsCar", Dp(24f), Dp(24f), 24f, 24f, autoMirror = false)
            val fill = P_2(u_2.b)
            // Absolute commands (moveTo, lineTo, curveTo) use viewport coordinates. Relative ones
            // offset from the current point.
            val path = PathBuilder().moveTo(18.92f, 6.01f)
            path.curveTo(18.72f, 5.42f, 18.16f, 5.0f, 17.5f, 5.0f)
            // The pen is at (17.5, 5) after the curve, so a relative -11 ends the line at x = 6.5.
            path.horizontalLineToRelative(-11.0f)
            path.curveToRelative(-0.66f, 0.0f, -1.21f, 0.42f, -1.42f, 1.01f)
            // An absolute line down to (3, 12). The following relative vertical 8 then reaches y =
            // 20.
            path.lineTo(3.0f, 12.0f)
            path.verticalLineToRelative(8.0f)
            path.curveToRelative(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f)
            path.horizontalLineToRelative(1.0f)
            path.curveToRelative(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
            path.verticalLineToRelative(-1.0f)
            path.horizontalLineToRelative(12.0f)
            path.verticalLineToRelative(1.0f)
            path.curveToRelative(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f)
            path.horizontalLineToRelative(1.0f)
            path.curveToRelative(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
            path.verticalLineToRelative(-8.0f)
            path.lineToRelative(-2.08f, -5.99f)
            path.close()
            // Starts a second closed subpath. Four curves pass through (5, 14.5), (6.5, 13), (8,
            // 14.5) and back to (6.5, 16), a round shape of radius 1.5 around (6.5, 14.5).
            path.moveTo(6.5f, 16.0f)
            path.curveToRelative(-0.83f, 0.0f, -1.5f, -0.67f, -1.5f, -1.5f)
            // A reflective curve reuses the previous curve's second control point, mirrored
            // through the current point, as its first control point. That is why only one control
            // point and the end point are given.
            path.reflectiveCurveTo(5.67f, 13.0f, 6.5f, 13.0f)
            path.reflectiveCurveToRelative(1.5f, 0.67f, 1.5f, 1.5f)
            path.reflectiveCurveTo(7.33f, 16.0f, 6.5f, 16.0f)
            path.close()
            // The same round shape again, centred at (17.5, 14.5). This time it is written fully
            // in relative reflective curves.
            path.moveTo(17.5f, 16.0f)
            path.curveToRelative(-0.83f, 0.0f, -1.5f, -0.67f, -1.5f, -1.5f)
            path.reflectiveCurveToRelative(0.67f, -1.5f, 1.5f, -1.5f)
            path.reflectiveCurveToRelative(1.5f, 0.67f, 1.5f, 1.5f)
            path.reflectiveCurveToRelative(-0.67f, 1.5f, -1.5f, 1.5f)
            path.close()
            // The last subpath is a closed band from (5, 11) up to (6.5, 6.5), across to (17.5,
            // 6.5) and down to (19, 11), and then back along y = 11.
            path.moveTo(5.0f, 11.0f)
            path.lineToRelative(1.5f, -4.5f)
            path.horizontalLineToRelative(11.0f)
            path.lineTo(19.0f, 11.0f)
            path.lineTo(5.0f, 11.0f)
            path.close()
            // All three subpaths share one fill, because they go in as one node list.
            builder.addPath(path.nodes, fill = fill)
            val icon = builder.build()
            cachedDirectionsCar = icon
            return icon
        }

        /**
         * On API 31 and above, it returns the stretch distance stored in the EdgeEffect through
         * EdgeEffectCompat. On older versions it always reports 0, so callers see nothing left to
         * release.
         */
        @JvmStatic
        fun edgeEffectDistance(effect: EdgeEffect): Float {
            if (Build.VERSION.SDK_INT >= 31) {
                return EdgeEffectCompat.getDistance(effect)
            }
            return 0.0f
        }

        /**
         * Checks the permission for the calling process's own pid and uid rather than for another
         * package.
         */
        @JvmStatic
        fun hasNetworkStatePermission(context: Context): Boolean {
            UiUtils.requireNonNull(context, "The application context is required.")
            // Compares the result with 0, the value of PackageManager.PERMISSION_GRANTED. Any
            // other result, including denial, gives false.
            return context.checkPermission(
                "android.permission.ACCESS_NETWORK_STATE", android.os.Process.myPid(),
                android.os.Process.myUid()
            ) == 0
        }

        /**
         * Builds an explicit intent for BigAlertActivity that carries the alert as flat extras.
         * parseAlertDetails reads back the keys pill, pill_text, fare, product, note, labels,
         * values, nid and range. A renamed or retyped key must be changed in both methods, or
         * parsing returns null or drops the field.
         */
        @JvmStatic
        fun bigAlertIntent(ctx: Context, alert: OfferAlert, notificationId: Int): Intent {
            // The pill goes in as its enum name, so the receiver can turn it back with valueOf. A
            // renamed enum constant breaks alerts that were already sent.
            val intent = Intent(ctx, BigAlertActivity::class.java).addFlags(268697600).putExtra("pill", alert.pill.name)
                .putExtra("pill_text", alert.pillText).putExtra("fare", alert.fare).putExtra("product", alert.product)
            val noteOverride = alert.noteOverride
            // A non-null noteOverride replaces the alert's own note. When it is null, the plain
            // note is sent, which may itself be null.
            val withNote = intent.putExtra("note", noteOverride ?: alert.note)
            val lines = alert.lines
            // The alert lines are split into two parallel arrays. Index i of labels pairs with
            // index i of values, so both lists must keep the same order.
            val withLabels = withNote.putExtra("labels", lines.map { line: AlertLine -> line.label }.toTypedArray())
            val withValues = withLabels.putExtra("values", lines.map { line: AlertLine -> line.value }.toTypedArray())
                .putExtra("nid", notificationId)
            // The range text is forwarded only when it exists and the alert's range colour is RED.
            // In every other case the range extra is put as null, and the receiver cannot tell
            // that apart from a missing extra.
            var range: String? = null
            val rangeText = alert.rangeText
            if (rangeText != null) {
                val red = RangeColor.RED
                if (alert.rangeColor == red) {
                    range = rangeText
                }
            }
            return withValues.putExtra("range", range)
        }

        /**
         * A null value returns the caller's fallback. Otherwise only finite values from 0.0 to 1.0
         * inclusive pass. For example, 1.0 gives true and 1.0001 gives false. NaN fails because
         * its comparison is made false explicitly.
         */
        @JvmStatic
        fun isValidFraction(value: Double?, fallback: Boolean): Boolean {
            if (value == null) {
                return fallback
            }
            return !value.isNaN() && value >= 0.0 && value <= 1.0
        }

        /**
         * Does nothing when enabled is false. Otherwise it registers the channel and posts one
         * notification that carries the summary text.
         */
        @JvmStatic
        fun notifyOfferDetected(context: Context, summary: String, enabled: Boolean) {
            if (!enabled) {
                return
            }
            // The channel is created on every call, before anything is posted, so the channel
            // exists even on the first alert after install.
            val channel = NotificationChannel("ridesentinel_offer_alert", "RideSentinel offer detected", 4)
            channel.enableVibration(true)
            context.getSystemService(NotificationManager::class.java)!!.createNotificationChannel(channel)
            // This second, generic notification is set as the public version. Where the system
            // hides private content, only this text is shown and the summary stays hidden.
            val publicBuilder = NotificationCompat.Builder(context, "ridesentinel_offer_alert")
            publicBuilder.setSmallIcon(android.R.drawable.ic_menu_compass)
            publicBuilder.setContentTitle("RideSentinel detected an offer")
            publicBuilder.setContentText("Unlock to view details")
            val publicVersion: Notification = publicBuilder.build()
            val builder = NotificationCompat.Builder(context, "ridesentinel_offer_alert")
            builder.setSmallIcon(android.R.drawable.ic_menu_compass)
            builder.setContentTitle("\u2605 UBER OFFER DETECTED \u2605")
            builder.setContentText("Captured for analysis: $summary")
            // Attaching the public version here is what keeps the summary out of redacted views.
            // Dropping this call would show the full text there.
            builder.setPublicVersion(publicVersion)
            builder.setPriority(1)
            // Auto-cancel removes the notification when it is tapped. The 20000 ms timeout removes
            // it after 20 seconds even if nobody touches it.
            builder.setAutoCancel(true)
            builder.setTimeoutAfter(20000L)
            val notification: Notification = builder.build()
            // A fixed notification id is used, so each new offer replaces the previous
            // notification instead of stacking a new one.
            context.getSystemService(NotificationManager::class.java)!!.notify(7102, notification)
        }

        /**
         * Returns how much of deltaDistance the edge effect took. On API 31 and above,
         * EdgeEffectCompat.onPullDistance decides that amount. Older versions call onPull and
         * report the whole delta as taken.
         */
        @JvmStatic
        fun pullEdgeEffect(effect: EdgeEffect, deltaDistance: Float, displacement: Float): Float {
            if (Build.VERSION.SDK_INT >= 31) {
                return EdgeEffectCompat.onPullDistance(effect, deltaDistance, displacement)
            }
            effect.onPull(deltaDistance, displacement)
            return deltaDistance
        }

        /**
         * Reverses bigAlertIntent. It returns null unless the pill name parses and both fare and
         * pill_text are present. Product, note and range may stay null, and the label and value
         * arrays default to empty.
         */
        @JvmStatic
        fun parseAlertDetails(intent: Intent): AlertDetails? {
            // A missing pill extra becomes the empty string. valueOf then throws, and runCatching
            // turns that failure, like any unknown name, into null.
            val pill = runCatching {
                val stringExtra = intent.getStringExtra("pill")
                Pill.valueOf(stringExtra ?: "")
            }.getOrNull()
            if (pill != null) {
                val fare = intent.getStringExtra("fare")
                if (fare != null) {
                    // Missing arrays become empty arrays, so the row loop simply adds nothing.
                    val labels = intent.getStringArrayExtra("labels") ?: arrayOf()
                    val values = intent.getStringArrayExtra("values") ?: arrayOf()
                    val pillText = intent.getStringExtra("pill_text")
                    if (pillText != null) {
                        val product = intent.getStringExtra("product")
                        val note = intent.getStringExtra("note")
                        // Rows are cut to the shorter array. For example, 3 labels and 2 values
                        // give 2 rows, and the third label is dropped.
                        val count = Math.min(labels.size, values.size)
                        val rows = ArrayList<Pair<String, String>>(count)
                        for (index in 0 until count) {
                            val label = labels[index]
                            val value = values[index]
                            rows.add(Pair(label, value))
                        }
                        // A missing nid reads as 0.
                        val notificationId = intent.getIntExtra("nid", 0)
                        val range = intent.getStringExtra("range")
                        return AlertDetails(pill, pillText, fare, product, note, rows, notificationId, range)
                    }
                }
            }
            return null
        }

        /**
         * Picks a font size at which the widest word fits the given width. Word width is estimated
         * in units of the font size and scaled by widthFactor. The result never exceeds maxSize
         * and never drops below 10.
         */
        @JvmStatic
        fun fitFontSize(text: String, maxSize: Float, width: Float, widthFactor: Float): Float {
            // Splits on runs of whitespace. An empty text yields one empty word of width 0, which
            // leads to the maxSize return.
            val words = text.split(Regex("\\s+"))
            // CJK and later characters count as full width, the rest as 0.62 of it.
            val widest: Double? = words.maxOfOrNull { word ->
                var wordWidth = 0.0
                for (ch in word) {
                    wordWidth += if (ch >= '\u2e80') 1.0 else 0.62f.toDouble()
                }
                wordWidth
            }
            // With no words, or only empty ones, the widest width is 0.
            val widestWord: Float = if (widest != null) widest.toFloat() else 0.0f
            // A zero width would divide by zero below, so maxSize is returned instead.
            if (widestWord <= 0.0f) {
                return maxSize
            }
            // A widthFactor below 0.5 is raised to 0.5. For example, the words "Take" (4 × 0.62 =
            // 2.48) and "12.50" (5 × 0.62 = 3.1) give a widest width of 3.1. With a width of 300,
            // a factor of 1.0 and a maxSize of 120, the result is min(120, 300 / 3.1) ≈ 96.8.
            val size = Math.min(maxSize, width / (widestWord * (if (!(widthFactor < 0.5f)) widthFactor else 0.5f)))
            // Very long words would shrink the text without limit, so sizes below 10 are floored
            // at 10.
            if (size < 10.0f) {
                return 10.0f
            }
            return size
        }

        /**
         * Maps a decision to a pill. DecisionUtils.takeOrPass returning true gives TAKE and false
         * gives PASS. Null gives YOUR_CALL only when the decision is Decision.YOUR_CALL, and any
         * other decision gets no pill.
         */
        @JvmStatic
        fun pillFor(decision: Decision): Pill? {
            return when (DecisionUtils.takeOrPass(decision)) {
                true -> Pill.TAKE
                false -> Pill.PASS
                // This null result is what lets StatusCard show no pill label and fall back to the
                // detail text.
                null -> if (decision == Decision.YOUR_CALL) Pill.YOUR_CALL else null
            }
        }

        /**
         * Looks up a quantity string. The count chooses the plural form for the current locale,
         * and formatArgs are spread into its placeholders.
         */
        @JvmStatic
        fun pluralStringResource(id: Int, count: Int, formatArgs: Array<Any?>, composer: P.p_2): String {
            return UiUtils.resources(composer).getQuantityString(id, count, *formatArgs)
        }

        /**
         * Forwards to the app.compose helper but keeps only bits 7 through 12 of changed (mask
         * 0x1f80). The lower seven bits are cleared before the call.
         */
        @JvmStatic
        fun rememberSaveableMutableState(
            inputs: Array<Any?>, stateSaver: Saver<Any?, Any>?, init: Function0<*>, composer: Composer, changed: Int
        ): a0_2 {
            // writes to the caller's array out of the comparison.
            return app.compose.rememberSaveableMutableState(inputs, stateSaver, init, composer, changed and 0x1f80)
        }

        /**
         * Passes every argument through unchanged. Each call in CostEntryDialog uses an empty
         * inputs array, a null saver, changed 0 and defaults 6.
         */
        @JvmStatic
        fun rememberSaveable(
            inputs: Array<Any?>, saver: Saver<Any?, Any>?, init: Function0<*>, composer: Composer, changed: Int, defaults: Int
        ): Any? {
            // The library's rememberSaveable. Bit 2 of defaults means no saver was passed, and the
            // default one replaces whatever saver argument arrived.
            return app.compose.rememberSaveable(inputs, saver, init, composer, changed, defaults)
        }

        /**
         * NaN throws. Values above Int.MAX_VALUE or below Int.MIN_VALUE clamp to those bounds.
         * Everything else goes through Math.round, which rounds halves toward positive infinity,
         * so 2.5 gives 3 and -2.5 gives -2.
         */
        @JvmStatic
        fun roundToInt(value: Double): Int {
            if (value.isNaN()) {
                throw IllegalArgumentException("Cannot round NaN value.")
            }
            // The clamp comes first, so the Long from Math.round always fits in an Int and toInt
            // cannot wrap around.
            if (value > 2.147483647E09) {
                return Int.MAX_VALUE
            }
            if (value < -2.147483648E09) {
                return Int.MIN_VALUE
            }
            return Math.round(value).toInt()
        }

        /**
         * NaN throws. Math.round(Float) already returns an Int and saturates at the Int bounds, so
         * no explicit clamp is needed.
         */
        @JvmStatic
        fun roundFloatToInt(value: Float): Int {
            if (value.isNaN()) {
                throw IllegalArgumentException("Cannot round NaN value.")
            }
            return Math.round(value)
        }

        /**
         * NaN throws. Math.round(Double) saturates at Long.MIN_VALUE and Long.MAX_VALUE for values
         * out of range.
         */
        @JvmStatic
        fun roundToLong(value: Double): Long {
            if (value.isNaN()) {
                throw IllegalArgumentException("Cannot round NaN value.")
            }
            return Math.round(value)
        }

        /**
         * Schedules AutoTuneWorker to repeat every intervalDays days, only while a network
         * connection is available. Repeated calls replace the schedule rather than adding to it.
         */
        @JvmStatic
        fun scheduleAutoTune(ctx: Context, intervalDays: Int) {
            val interval = intervalDays.toLong()
            // Intervals below one day are raised to one. For example, 0 or -3 both schedule daily
            // runs, while 7 stays weekly.
            val repeatDays = if (interval < 1L) 1L else interval
            val workerClass = AutoTuneWorker::class.java
            val unit = TimeUnit.DAYS
            // Typed as the generic WorkRequest.Builder, which is why setConstraints needs the cast
            // back at 492.
            val request: WorkRequest.Builder<*, *> = PeriodicWorkRequest.Builder(workerClass, repeatDays, unit)
            // Content URI triggers are an empty set, so only the network requirement governs when
            // the work runs.
            val contentUriTriggers = LinkedHashSet<Constraints.ContentUriTrigger>().toSet()
            // Only NetworkType.CONNECTED is required. The four boolean requirements passed
            // alongside it are all false.
            val work = (request.setConstraints(
                Constraints(NetworkType.CONNECTED, false, false, false, false, -1L, -1L, contentUriTriggers)
            ) as PeriodicWorkRequest.Builder).build() as PeriodicWorkRequest
            // The unique name together with ExistingPeriodicWorkPolicy.UPDATE makes a second call
            // change the existing periodic work in place. Without the unique name, a second copy
            // would be added.
            WorkManager.getInstance(ctx).enqueueUniquePeriodicWork("ridesentinel_autotune", ExistingPeriodicWorkPolicy.UPDATE, work)
        }

        /**
         * Behaves like Kotlin's step on a range and keeps its direction. For example, 1..10 with
         * step 3 gives 1, 4, 7, 10. A range with a non-positive step is treated as descending, so
         * the step is negated.
         */
        @JvmStatic
        fun stepBy(range: IntRange, step: Int): IntProgression {
            // A step of 0 or below throws IllegalArgumentException before any progression is
            // built.
            checkStepIsPositive(step > 0, step)
            val signedStep = if (range.step <= 0) -step else step
            // fromClosedRange moves the last element to the final reachable value. For example,
            // 1..10 with step 4 ends at 9.
            return IntProgression.fromClosedRange(range.first, range.last, signedStep)
        }

        /**
         * Registers a back-press callback that calls the newest onBack while enabled. Bit 0 of
         * defaults replaces the enabled argument with true. The dispatcher owner is looked up in
         * turn from the composition, then the view tree, then the context chain. If all three
         * lookups fail, the call throws.
         */
        @JvmStatic
        fun BackHandler(enabled: Boolean, onBack: Function0<*>, composer: Composer, changed: Int, defaults: Int) {
            var isEnabled = enabled
            composer.Z(-361453782)
            // Bit 0 of defaults marks enabled as not supplied. MainScreen passes false with
            // defaults 1, so its handler ends up enabled.
            val enabledDefault = defaults and 1
            val dirtyEnabled: Int = if (enabledDefault != 0) {
                changed or 6
            } else if ((changed and 6) == 0) {
                (if (composer.h(isEnabled)) 4 else 2) or changed
            } else {
                changed
            }
            // The onBack flags live at 16 and 32 in changed, the slot that MainScreen fills by
            // shifting its own onExit bits.
            val dirty = if ((changed and 0x30) == 0) dirtyEnabled or (if (composer.g(onBack)) 32 else 16) else dirtyEnabled
            if ((dirty and 0x13) == 18 && composer.E()) {
                composer.S()
            } else {
                if (enabledDefault != 0) {
                    isEnabled = true
                }
                // The wrapped onBack is what the callback gets, rather than the raw lambda, so a
                // new onBack takes effect without building the callback again.
                val currentOnBack = P.d_2.V(onBack, composer)
                composer.Y(-971159753)
                // The callback object is made only when its slot holds the empty marker P.l_2.a.
                // Recompositions after that reuse the same instance, and the registration step
                // below depends on that identity.
                var callbackSlot = composer.N()
                val empty = P.l_2.a
                if (callbackSlot === empty) {
                    callbackSlot = d.e_2(currentOnBack, isEnabled)
                    composer.h0(callbackSlot)
                }
                val callback = callbackSlot as d.e_2
                composer.r(false)
                composer.Y(-971159481)
                // The second slot is rebuilt whenever the callback or the enabled flag changes, so
                // a toggled enabled value is pushed to the existing callback.
                val enabledChanged = composer.g(callback) or composer.h(isEnabled)
                var syncSlot = composer.N()
                if (enabledChanged || syncSlot === empty) {
                    syncSlot = d.c_2(callback, isEnabled)
                    composer.h0(syncSlot)
                }
                val syncEnabled = syncSlot as Function0<*>
                composer.r(false)
                P.d_2.i(syncEnabled, composer)
                composer.Y(-2068013981)
                // The first lookup uses onBackPressedDispatcherOwner, and the view tree is tried
                // only when it yields null.
                var owner = onBackPressedDispatcherOwner(composer)
                composer.Y(1680121597)
                if (owner == null) {
                    val view = composer.l(AndroidCompositionLocals_androidKt.f) as View
                    owner = view.findViewTreeOnBackPressedDispatcherOwner()
                }
                composer.r(false)
                if (owner == null) {
                    // Walk the context wrappers until one is a dispatcher owner.
                    var context: Context? = composer.l(AndroidCompositionLocals_androidKt.b) as Context
                    // Unwraps ContextWrapper layers through baseContext until it reaches a
                    // dispatcher owner. Reaching a context that is not a wrapper stops the search
                    // with null.
                    while (true) {
                        if (context is ContextWrapper) {
                            if (context !is OnBackPressedDispatcherOwner) {
                                context = context.baseContext
                                continue
                            }
                        } else {
                            context = null
                        }
                        // The cast of a null context gives a null owner, which leads to the throw
                        // below.
                        owner = context as OnBackPressedDispatcherOwner?
                        break
                    }
                }
                composer.r(false)
                // Without any owner there is nowhere to register, so composition fails here with
                // IllegalStateException.
                if (owner == null) {
                    throw IllegalStateException("No OnBackPressedDispatcherOwner was provided via LocalOnBackPressedDispatcherOwner")
                }
                val dispatcher = owner.onBackPressedDispatcher
                val lifecycleOwner = composer.consume(AndroidCompositionLocals_androidKt.getLocalLifecycleOwner()) as LifecycleOwner
                composer.Y(-971159120)
                // Registration is rebuilt when the dispatcher, the lifecycle owner or the callback
                // instance changes. Otherwise the earlier registration is kept.
                val keysChanged = composer.g(dispatcher) or composer.g(lifecycleOwner) or composer.g(callback)
                var registerSlot = composer.N()
                if (keysChanged || registerSlot === empty) {
                    registerSlot = E.i(dispatcher, lifecycleOwner, callback, 10)
                    composer.h0(registerSlot)
                }
                val register = registerSlot as Function1<Any?, Any?>
                composer.r(false)
                P.d_2.d(lifecycleOwner, dispatcher, register, composer)
            }
            // The restart lambda runs BackHandler again with the resolved enabled value and the
            // original onBack and defaults, and sets bit 0 of changed.
            val scope = composer.v()
            if (scope != null) {
                scope.updateScope { c, _ -> BackHandler(isEnabled, onBack, c, ComposeInternals.updateChangedFlags(changed or 1), defaults) }
            }
        }

        /**
         * Moves a per-distance rate one 0.05 step up or down in the market's display unit and
         * returns it in the stored unit. For a km market, 1.23 up gives 1.23 / 0.05 = 24.6,
         * rounded to 25, plus 1 is 26, so the result is 1.30. Going down gives 1.20, a move of
         * only 0.03, because the value snaps to the grid first. For a miles market, a stored 1.0
         * shows as 1.609344. That snaps to 32, steps to 33 (1.65 shown), and returns 1.65 /
         * 1.609344 ≈ 1.0253.
         */
        @JvmStatic
        fun stepRate(rate: Double, market: Market, up: Boolean): Double {
            var value = rate
            // Infinite and NaN rates restart from the 0.05 floor instead of spreading NaN through
            // the arithmetic.
            if (value.isInfinite() || value.isNaN()) {
                value = 0.05
            }
            // The stepped value is clamped to the range 0.05 to 20.0. Multiplying by 10000,
            // rounding and dividing by 10000 then trims float noise such as 26 × 0.05 =
            // 1.3000000000000003 back to 1.3.
            val stepped = roundToLong(
                coerceDouble(
                    (roundToLong((if (market.isMiles()) value * 1.609344 else value) / 0.05) + (if (up) 1 else -1)) * 0.05,
                    0.05, 20.0
                ) * 10000.0
            ) / 10000.0
            // Dividing by 1.609344 undoes the display conversion, so stored values stay in per-km
            // terms for miles markets.
            return if (market.isMiles()) stepped / 1.609344 else stepped
        }

        /**
         * Draws a full-width row with a checkbox and a label, where the whole row acts as the
         * toggle. The current checked state and the change callback are attached to the row
         * modifier with Role.Checkbox.
         */
        @JvmStatic
        fun CheckboxRow(label: String, checked: Boolean, onCheckedChange: Function1<Any?, Any?>, composer: Composer, changed: Int) {
            composer.Z(-165505739)
            val dirty = changed or (if (composer.g(label)) 4 else 2) or (if (composer.h(checked)) 32 else 16) or
                (if (composer.i(onCheckedChange)) 256 else 128)
            if ((dirty and 0x93) == 146 && composer.E()) {
                composer.S()
            } else {
                val modifierRoot = b0.n_2.a
                // The change callback reaches only this row modifier. The checkbox call at 639
                // gets no callback, so taps are handled by the row.
                val rowModifier = androidx.compose.foundation.selection.b_2.c(
                    androidx.compose.foundation.layout.c_2.h(
                        androidx.compose.foundation.layout.c_2.d(modifierRoot, 1.0f), 48.0f, 0.0f, 2
                    ), checked, Role.Checkbox, onCheckedChange
                )
                val alignment = b0.b_2.r
                val measurePolicy = d0_2.b(x.j_2.a, alignment, composer, 48)
                val keyHash = composer.P_3
                val locals = composer.n()
                val materialized = b0.a_2.c(composer, rowModifier)
                val factory = z0.j_2.b
                composer.b0()
                if (composer.O) {
                    composer.m(factory)
                } else {
                    composer.k0()
                }
                P.d_2.Z(z0.j_2.f, composer, measurePolicy)
                P.d_2.Z(z0.j_2.e, composer, locals)
                val setHash = z0.j_2.g
                if (composer.O || composer.N() != keyHash) {
                    composer.updateRememberedValue(keyHash); composer.apply(keyHash, setHash as Any?.(Int) -> Unit)
                }
                P.d_2.Z(z0.j_2.d, composer, materialized)
                // The checked state passed here comes from shifting the dirty bits right by 3 and
                // masking with 0xe.
                M.a0_2.a(checked, null, null, false, null, composer, ((dirty shr 3) and 0xe) or 0x30, 60)
                val style = (composer.l(P5.a) as O5).j
                val textColor = (composer.l(z0_2.a) as x0_2).q
                l5.b(
                    label, androidx.compose.foundation.layout.b_2.k(modifierRoot, 12.0f, 0.0f, 0.0f, 0.0f, 14), textColor, 0L,
                    null, null, null, 0L, null, 0L, 0, false, 0, 0, null, style, composer, (dirty and 0xe) or 0x30, 0, 65528
                )
                // Closes the row node that was opened after the layout pieces were set up above.
                composer.r(true)
            }
            val scope = composer.v()
            if (scope != null) {
                // The restart uses OptionRowRestart with 1 as its last argument. SwitchRow uses
                // the same class with 0, and that value is the only difference between the two.
                scope.d = OptionRowRestart(label, checked, onCheckedChange, changed, 1)
            }
        }

        /**
         * Reads a plain string through the resources from UiUtils.resources for this composer.
         */
        @JvmStatic
        fun stringResource(id: Int, composer: P.p_2): String {
            return UiUtils.resources(composer).getString(id)
        }

        /**
         * The same lookup with formatArgs spread into the string's placeholders.
         */
        @JvmStatic
        fun formattedStringResource(id: Int, formatArgs: Array<Any?>, composer: P.p_2): String {
            return UiUtils.resources(composer).getString(id, *formatArgs)
        }

        /**
         * The high 32 bits become the first IntSize argument and the low 32 bits the second. For
         * example, (3 shl 32) or 5 gives width 3 and height 5.
         */
        @JvmStatic
        fun unpackSize(packed: Long): Long {
            return ComposeInternals.IntSize((packed shr 32).toInt(), (packed and 0xffffffffL).toInt())
        }

        /**
         * Stores the raw IEEE bits of first in the high word and of second in the low word.
         * toRawBits keeps NaN payloads exactly.
         */
        @JvmStatic
        fun packFloats(first: Float, second: Float): Long {
            val high = first.toRawBits().toLong()
            // Negative floats have negative raw bits. For example, -1f is 0xBF800000, so without
            // the mask the sign extension would overwrite the high word.
            return (second.toRawBits().toLong() and 0xffffffffL) or (high shl 32)
        }

        /**
         * Builds the half-open range from start up to end, excluding end. For example, until(0, 3)
         * gives 0..2, and start >= end gives an empty range.
         */
        @JvmStatic
        fun until(start: Int, end: Int): IntRange {
            // End Int.MIN_VALUE is handled separately, because end - 1 would wrap to Int.MAX_VALUE
            // and produce a huge range.
            if (end <= Int.MIN_VALUE) {
                return IntRange.EMPTY
            }
            return IntRange(start, end - 1)
        }

        /**
         * Shows an icon and a text whose content and colour depend on how old the last location
         * fix is.
         */
        @JvmStatic
        fun LocationFreshnessRow(lastFixAt: Long?, now: Long, composer: P.p_2, changed: Int) {
            composer.Z(-1707582837)
            if (((changed or (if (composer.g(lastFixAt)) 4 else 2) or (if (composer.f(now)) 32 else 16)) and 0x13) == 18 &&
                composer.E()
            ) {
                composer.S()
            } else {
                // A null fix gives NONE. An age of 60000 ms or less gives LIVE, so 60000 ms is
                // still LIVE and 60001 ms is LAST_KNOWN.
                val freshness: Freshness = if (lastFixAt == null) {
                    Freshness.NONE
                } else if (now - lastFixAt <= 60000L) {
                    Freshness.LIVE
                } else {
                    Freshness.LAST_KNOWN
                }
                val text: String
                // Branches on the ordinal, so reordering the Freshness constants changes which
                // text each state gets. Ordinals 0 and 1 format an age from lastFixAt and now, and
                // ordinal 2 uses a fixed string.
                when (freshness.ordinal) {
                    0 -> {
                        composer.X(1937016361)
                        text = formattedStringResource(
                            2131756569, arrayOf(io.sentry.config.a_2.O(lastFixAt, now, composer)), composer
                        )
                        composer.r(false)
                    }
                    1 -> {
                        composer.X(1937019535)
                        text = formattedStringResource(
                            2131756568, arrayOf(io.sentry.config.a_2.O(lastFixAt, now, composer)), composer
                        )
                        composer.r(false)
                    }
                    2 -> { composer.startReplaceGroup(1937022672); text = stringResource(2131756570, composer); composer.endReplaceGroup() }
                    else -> { composer.startReplaceGroup(1937015052); composer.endReplaceGroup(); throw NoWhenBranchMatchedException() }
                }
                val color: Long
                // The colour follows the same ordinals: 0 uses primaryStatus, 1 uses
                // secondaryStatus and 2 uses tertiaryStatus from the theme colours.
                when (freshness.ordinal) {
                    0 -> {
                        composer.X(1937026578)
                        composer.X(-190159068)
                        val colors = composer.l(SentinelTheme.localColors) as SentinelColors
                        composer.r(false)
                        // Color.value is the packed colour as a ULong. Converting it to Long keeps
                        // the bits, which is how the colour reaches the icon call.
                        color = colors.primaryStatus.value.toLong()
                        composer.r(false)
                    }
                    1 -> {
                        composer.X(1937028467)
                        composer.X(-190159068)
                        val colors = composer.l(SentinelTheme.localColors) as SentinelColors
                        composer.r(false)
                        color = colors.secondaryStatus.value.toLong()
                        composer.r(false)
                    }
                    2 -> {
                        composer.X(1937030191)
                        composer.X(-190159068)
                        val colors = composer.l(SentinelTheme.localColors) as SentinelColors
                        composer.r(false)
                        color = colors.tertiaryStatus.value.toLong()
                        composer.r(false)
                    }
                    else -> { composer.startReplaceGroup(1937024741); composer.endReplaceGroup(); throw NoWhenBranchMatchedException() }
                }
                val alignment = b0.b_2.r
                val modifierRoot = b0.n_2.a
                val measurePolicy = d0_2.b(x.j_2.a, alignment, composer, 48)
                val keyHash = composer.P_3
                val locals = composer.n()
                val materialized = b0.a_2.c(composer, modifierRoot)
                val factory = z0.j_2.b
                composer.b0()
                if (composer.O) {
                    composer.m(factory)
                } else {
                    composer.k0()
                }
                P.d_2.Z(z0.j_2.f, composer, measurePolicy)
                P.d_2.Z(z0.j_2.e, composer, locals)
                val setHash = z0.j_2.g
                if (composer.O || composer.N() != keyHash) {
                    composer.updateRememberedValue(keyHash); composer.apply(keyHash, setHash as Any?.(Int) -> Unit)
                }
                P.d_2.Z(z0.j_2.d, composer, materialized)
                s2_2.b(
                    io.sentry.config.a_2.a0(), null, androidx.compose.foundation.layout.c_2.n(modifierRoot, 18.0f), color,
                    composer, 432, 0
                )
                x.b_2.b(composer, androidx.compose.foundation.layout.c_2.r(modifierRoot, 6.0f))
                val style = (composer.l(P5.a) as O5).k
                l5.b(
                    text, null, (composer.l(z0_2.a) as x0_2).s, 0L, null, null, null, 0L, null, 0L, 0, false, 2, 0, null,
                    style, composer, 0, 3072, 57338
                )
                composer.r(true)
            }
            val scope = composer.v()
            if (scope != null) {
                // The restart receives lastFixAt, now and changed, so the row can be recomposed
                // with the same inputs.
                scope.d = FreshnessRestart(lastFixAt, now, changed, 2)
            }
        }

        /**
         * Puts first in the high word and second in the low word. For example, packInts(1, -1)
         * gives 0x00000001FFFFFFFF.
         */
        @JvmStatic
        fun packInts(first: Int, second: Int): Long {
            // The mask stops a negative second value from sign-extending over the first value in
            // the high word.
            return (second.toLong() and 0xffffffffL) or (first.toLong() shl 32)
        }

        /**
         * Builds a one-card status summary from several sources: whether the service is running,
         * its status and pause state, the latest stored offer, the current speed reading, and a
         * remembered clock. Each source is turned into pill, detail, payout and speed texts, and
         * these are joined into one summary string for the card.
         */
        @JvmStatic
        fun StatusCard(modifier: b0.q_2?, composer: P.p_2, changed: Int) {
            var currentModifier = modifier
            composer.Z(-1340622101)
            if (((changed or 6) and 3) == 2 && composer.E()) {
                composer.S()
            } else {
                val modifierRoot = b0.n_2.a
                val context = composer.l(AndroidCompositionLocals_androidKt.b) as Context
                val view = composer.l(AndroidCompositionLocals_androidKt.f) as View
                composer.X(1679073038)
                val viewChanged = composer.i(view)
                var keepOnSlot = composer.N()
                val empty = P.l_2.a
                if (viewChanged || keepOnSlot === empty) {
                    // The keep-screen-on effect object is rebuilt only when the View instance
                    // changes.
                    keepOnSlot = KeepScreenOnEffect(view, 0)
                    composer.h0(keepOnSlot)
                }
                val keepOn = keepOnSlot as Function1<Any?, Any?>
                composer.r(false)
                P.d_2.c(view, keepOn, composer)
                val runningState = collectAsState(OfferAccessibilityService.isRunning, composer)
                val statusState = collectAsState(OfferAccessibilityService.statusMessage, composer)
                val pausedState = collectAsState(OfferAccessibilityService.pausedFlag, composer)
                composer.X(1679084713)
                val contextChanged = composer.g(context)
                var dbSlot = composer.N()
                // The database is fetched from the application context, and fetched again only
                // when the composition's context object changes.
                if (contextChanged || dbSlot === empty) {
                    val provider = AppDb
                    val applicationContext = context.applicationContext
                    dbSlot = provider.getInstance(applicationContext)
                    composer.h0(dbSlot)
                }
                val db = dbSlot as AppDb
                composer.r(false)
                composer.X(1679086939)
                val dbChanged = composer.g(db)
                var offersSlot = composer.N()
                // The latest-offers flow is made again only when the database instance changes.
                // Making it on every recomposition would restart the collection each time.
                if (dbChanged || offersSlot === empty) {
                    offersSlot = db.offerDao().observeLatest()
                    composer.h0(offersSlot)
                }
                val offers = offersSlot as Flow<*>
                composer.r(false)
                // Collection starts from an empty list, so the first frame shows no offer. Only
                // the first element of each emitted list is used.
                val latest = (collectAsState(offers, emptyList<OfferRecord>(), composer, 48).value as List<*>).firstOrNull()
                    as OfferRecord?
                val speedReading = collectAsState(SpeedLimitTracker.current, composer).value as SpeedLimitReading?
                val usesMiles = MarketSettings.currentMarket.isMiles()
                // With no reading the card shows no speed. Otherwise km/h values are turned into
                // mph for miles markets. For example, 100 becomes 62 and a limit of 80 becomes 50.
                val speedDisplay: SpeedLimitDisplay?
                if (speedReading == null) {
                    speedDisplay = null
                    currentModifier = modifierRoot
                } else {
                    var speed = speedReading.speed
                    if (usesMiles) {
                        speed = roundToInt(speed / 1.609344)
                    }
                    val rawLimit: Int = speedReading.limit
                    currentModifier = modifierRoot
                    val limit: Int = if (usesMiles) roundToInt(rawLimit / 1.609344) else rawLimit
                    val normal = LimitState.NORMAL
                    val state = speedReading.state
                    // A NORMAL state is raised to AT_LIMIT when the converted speed reaches the
                    // converted limit. Other states pass through unchanged.
                    val displayState = if (state == normal && speed >= limit) LimitState.AT_LIMIT else state
                    speedDisplay = SpeedLimitDisplay(speed, displayState, limit, speedReading.tag)
                }
                composer.X(1679100401)
                var clockSlot = composer.N()
                if (clockSlot === empty) {
                    // The clock state starts at the current time and is created only when its slot
                    // is empty. Later values come from the ticker effect that is keyed on Unit.
                    clockSlot = P.d_2.M(System.currentTimeMillis())
                    composer.h0(clockSlot)
                }
                val clock = clockSlot as g0_2
                composer.r(false)
                val unit = Unit
                composer.X(1679109054)
                var tickSlot = composer.N()
                if (tickSlot === empty) {
                    tickSlot = StatusClockTicker(clock, null)
                    composer.h0(tickSlot)
                }
                val tick = tickSlot as Function2<Any?, Any?, Any?>
                composer.r(false)
                P.d_2.e(tick, composer, unit)
                val watchState = io.sentry.config.a_2.n0(
                    runningState.value as Boolean?, statusState.value as String?,
                    if (latest != null) latest.capturedAt else null, clock.h(), composer
                )
                // An offer captured more than 45000 ms ago is stale. For example, one captured 46
                // seconds ago hides its pill and payout, and the detail line shows its age
                // instead.
                val stale = latest != null && clock.h() - latest.capturedAt > 45000L
                // The decision is taken from the latest record even when it is stale. It still
                // feeds the accent at 888.
                val decision: Decision? = if (latest != null) {
                    DecisionUtils.decisionOf(latest.verdictCode, latest.manualVerdict)
                } else {
                    null
                }
                val pill: Pill?
                if (decision != null) {
                    // A stale record removes the pill but leaves the decision itself unchanged.
                    val currentDecision: Decision? = if (!stale) decision else null
                    pill = if (currentDecision != null) pillFor(currentDecision) else null
                } else {
                    pill = null
                }
                val accent = io.sentry.config.a_2.s0(decision, latest != null, composer)
                val configuration = context.resources.configuration
                composer.X(1679125662)
                val configurationChanged = composer.g(configuration)
                var labelsSlot = composer.N()
                if (configurationChanged || labelsSlot === empty) {
                    // Pill labels are loaded again when the Configuration object changes, so a
                    // change of locale refreshes them.
                    labelsSlot = PillLabels.cardLabels(context)
                    composer.h0(labelsSlot)
                }
                val labels = labelsSlot as PillTexts
                composer.r(false)
                val pillLabel: String? = when (pill) {
                    Pill.TAKE -> labels.pillTake
                    Pill.PASS -> labels.pillPass
                    Pill.YOUR_CALL -> labels.pillYourCall
                    else -> null
                }
                // The watch state from 871 picks the string resource for the state line.
                val stateText = stringResource(io.sentry.config.a_2.l0(watchState), composer)
                val pausedText = stringResource(2131755592, composer)
                // Only a fresh record produces a payout text. The payout is formatted with
                // MoneyFormat using the arguments null, 0 and 2, followed by a suffix string.
                val shownRecord: OfferRecord? = if (latest != null && !stale) latest else null
                composer.X(1679139234)
                val payoutText: String? = if (shownRecord == null) {
                    null
                } else {
                    MoneyFormat.format(shownRecord.payout, null, 0, 2) + stringResource(2131756618, composer)
                }
                composer.r(false)
                val detailText: String
                // Stale records show a formatted age. Otherwise the text is the decision's label,
                // then a non-blank status message, then a fixed fallback string.
                if (stale && latest != null) {
                    composer.X(1679144192)
                    detailText = formattedStringResource(
                        2131756619, arrayOf(io.sentry.config.a_2.O(latest.capturedAt, clock.h(), composer)), composer
                    )
                    composer.r(false)
                } else {
                    composer.X(513952178)
                    composer.X(1679147232)
                    var text: String? = if (decision == null) null else stringResource(DecisionUtils.labelRes(decision), composer)
                    composer.r(false)
                    // A blank status message counts the same as none, so a string of only
                    // whitespace falls through to the fallback.
                    if (text == null) {
                        text = statusState.value as String
                        if (text.isBlank()) {
                            text = null
                        }
                    }
                    if (text == null) {
                        text = stringResource(2131756694, composer)
                    }
                    composer.r(false)
                    detailText = text
                }
                composer.X(1679152813)
                val speedText: String? = if (speedDisplay == null) null else C_2.Z(speedDisplay, composer)
                composer.r(false)
                // Null parts are dropped and the rest are joined with ", ". For example, with no
                // pill, no payout, no speed and no pause, the result is the detail text followed
                // by the state text.
                val summary = listOfNotNull(
                    pillLabel ?: detailText, payoutText, speedText,
                    if (pausedState.value as Boolean) pausedText else null, stateText
                ).joinToString(", ")
                e5_2.a(
                    androidx.compose.foundation.layout.c_2.c, null, (composer.l(z0_2.a) as x0_2).n, 0L, 0.0f, 0.0f, null,
                    X.f_2.b(
                        882381958,
                        StatusCardContent(
                            summary, pausedText, watchState, stateText, pill, pillLabel, stale, accent, detailText,
                            payoutText, latest, speedDisplay, clock, pausedState
                        ), composer
                    ), composer, 12582912, 122
                )
            }
            // When the body ran, this is modifierRoot. When the body was skipped, it is the
            // modifier that came in, and the restart keeps that value.
            val finalModifier = currentModifier
            val scope = composer.v()
            if (scope != null) {
                scope.d = ScreenRestart(finalModifier, changed, 3)
            }
        }

        /**
         * Edits a cost entry through a dialog with three money fields, two rate fields, two model
         * fields, a flag and a selection. It parses them and passes the parsed values and a
         * canSave result to the dialog content.
         */
        @JvmStatic
        fun CostEntryDialog(
            data: CostEntry, modelKey: String?, currency: String, onSave: Function3<Any?, Any?, Any?, Any?>, onDismiss: Function0<*>, composer: Composer,
            changed: Int
        ) {
            composer.Z(-1651434885)
            val dirty = changed or (if (composer.i(data)) 4 else 2) or (if (composer.g(modelKey)) 32 else 16) or
                (if (composer.g(currency)) 256 else 128) or (if (composer.i(onSave)) 2048 else 1024) or
                (if (composer.i(onDismiss)) 16384 else 8192)
            if ((dirty and 0x2493) == 9362 && composer.E()) {
                composer.S()
            } else {
                // The locale from this call is what amounts and rates are parsed with, and the
                // field initializers are keyed on it.
                val locale = io.sentry.config.a_2.r0(composer)
                var fractionDigits: Int? = null
                try {
                    // The code is trimmed and upper-cased. For example, " usd" becomes USD with 2
                    // digits and JPY gives 0. An unknown code makes Currency.getInstance throw
                    // IllegalArgumentException.
                    val code = currency.trim().uppercase(Locale.ROOT)
                    fractionDigits = Currency.getInstance(code).defaultFractionDigits
                } catch (e: IllegalArgumentException) {
                    // Unknown currency code: the default below applies.
                }
                // Pseudo-currencies report -1 fraction digits, and unknown codes leave the value
                // null. In both cases 2 digits are used.
                val digits: Int = if (fractionDigits != null && fractionDigits >= 0) fractionDigits else 2
                // The country model from modelKey is used only when the entry has no stored tax
                // model. It is still passed to the dialog content as a fallback.
                val fallbackModel = CostModels.forCountry(modelKey)
                val storedModel = data.tax
                val model = storedModel ?: fallbackModel
                val empty = P.l_2.a

                // Each of the nine fields follows one pattern: an initializer lambda is kept only
                // while its keys stay the same, and that lambda is passed to rememberSaveable with
                // an empty inputs array.
                val firstAmountInputs = arrayOf<Any?>()
                composer.X(-653248469)
                val firstAmountChanged = composer.i(data) or composer.i(locale) or composer.e(digits)
                var firstAmountSlot = composer.N()
                // The amount initializers are keyed on data, locale and digits, and their last
                // argument (0, 1 or 2) picks which amount they read.
                if (firstAmountChanged || firstAmountSlot === empty) {
                    firstAmountSlot = AmountFieldInit(data, locale, digits, 0)
                    composer.h0(firstAmountSlot)
                }
                val firstAmountInit = firstAmountSlot as Function0<*>
                composer.r(false)
                val firstAmountField = rememberSaveable(firstAmountInputs, null, firstAmountInit, composer, 0, 6) as a0_2

                val secondAmountInputs = arrayOf<Any?>()
                composer.X(-653243861)
                val secondAmountChanged = composer.i(data) or composer.i(locale) or composer.e(digits)
                var secondAmountSlot = composer.N()
                if (secondAmountChanged || secondAmountSlot === empty) {
                    secondAmountSlot = AmountFieldInit(data, locale, digits, 1)
                    composer.h0(secondAmountSlot)
                }
                val secondAmountInit = secondAmountSlot as Function0<*>
                composer.r(false)
                val secondAmountField = rememberSaveable(secondAmountInputs, null, secondAmountInit, composer, 0, 6) as a0_2

                val thirdAmountInputs = arrayOf<Any?>()
                composer.X(-653239316)
                val thirdAmountChanged = composer.i(data) or composer.i(locale) or composer.e(digits)
                var thirdAmountSlot = composer.N()
                if (thirdAmountChanged || thirdAmountSlot === empty) {
                    thirdAmountSlot = AmountFieldInit(data, locale, digits, 2)
                    composer.h0(thirdAmountSlot)
                }
                val thirdAmountInit = thirdAmountSlot as Function0<*>
                composer.r(false)
                val thirdAmountField = rememberSaveable(thirdAmountInputs, null, thirdAmountInit, composer, 0, 6) as a0_2

                val firstRateInputs = arrayOf<Any?>()
                composer.X(-653234703)
                val firstRateChanged = composer.g(model) or composer.i(locale)
                var firstRateSlot = composer.N()
                if (firstRateChanged || firstRateSlot === empty) {
                    firstRateSlot = RateFieldInit(model, locale, 0)
                    composer.h0(firstRateSlot)
                }
                val firstRateInit = firstRateSlot as Function0<*>
                composer.r(false)
                val firstRateField = rememberSaveable(firstRateInputs, null, firstRateInit, composer, 0, 6) as a0_2

                val firstModelInputs = arrayOf<Any?>()
                composer.X(-653230901)
                val firstModelChanged = composer.g(model)
                var firstModelSlot = composer.N()
                if (firstModelChanged || firstModelSlot === empty) {
                    firstModelSlot = ModelFieldInit(model, 0)
                    composer.h0(firstModelSlot)
                }
                val firstModelInit = firstModelSlot as Function0<*>
                composer.r(false)
                val firstModelField = rememberSaveable(firstModelInputs, null, firstModelInit, composer, 0, 6) as a0_2

                val secondRateInputs = arrayOf<Any?>()
                composer.X(-653228433)
                val secondRateChanged = composer.g(model) or composer.i(locale)
                var secondRateSlot = composer.N()
                if (secondRateChanged || secondRateSlot === empty) {
                    secondRateSlot = RateFieldInit(model, locale, 1)
                    composer.h0(secondRateSlot)
                }
                val secondRateInit = secondRateSlot as Function0<*>
                composer.r(false)
                val secondRateField = rememberSaveable(secondRateInputs, null, secondRateInit, composer, 0, 6) as a0_2

                val secondModelInputs = arrayOf<Any?>()
                composer.X(-653224858)
                val secondModelChanged = composer.g(model)
                var secondModelSlot = composer.N()
                if (secondModelChanged || secondModelSlot === empty) {
                    secondModelSlot = ModelFieldInit(model, 1)
                    composer.h0(secondModelSlot)
                }
                val secondModelInit = secondModelSlot as Function0<*>
                composer.r(false)
                val secondModelField = rememberSaveable(secondModelInputs, null, secondModelInit, composer, 0, 6) as a0_2

                val flagInputs = arrayOf<Any?>()
                composer.X(-653222363)
                val flagChanged = composer.i(data)
                var flagSlot = composer.N()
                if (flagChanged || flagSlot === empty) {
                    flagSlot = EntryFieldInit(data, 0)
                    composer.h0(flagSlot)
                }
                val flagInit = flagSlot as Function0<*>
                composer.r(false)
                val flagField = rememberSaveable(flagInputs, null, flagInit, composer, 0, 6) as a0_2

                val selectionInputs = arrayOf<Any?>()
                composer.X(-653220006)
                val selectionChanged = composer.i(data)
                var selectionSlot = composer.N()
                if (selectionChanged || selectionSlot === empty) {
                    selectionSlot = EntryFieldInit(data, 1)
                    composer.h0(selectionSlot)
                }
                val selectionInit = selectionSlot as Function0<*>
                composer.r(false)
                val selectionField = rememberSaveable(selectionInputs, null, selectionInit, composer, 0, 6) as a0_2

                // A blank amount counts as not entered and becomes null. Only text that is not
                // blank is parsed into minor units, using the currency's digits.
                val firstAmountText = firstAmountField.value as String
                val firstMinor: Long? = if (firstAmountText.isBlank()) {
                    null
                } else {
                    NumberParsing.parseMinorUnits(firstAmountText, locale, digits)
                }
                val secondAmountText = secondAmountField.value as String
                val secondMinor: Long? = if (secondAmountText.isBlank()) {
                    null
                } else {
                    NumberParsing.parseMinorUnits(secondAmountText, locale, digits)
                }
                val thirdAmountText = thirdAmountField.value as String
                val thirdMinor: Long? = if (thirdAmountText.isBlank()) {
                    null
                } else {
                    NumberParsing.parseMinorUnits(thirdAmountText, locale, digits)
                }
                // The rates are parsed without a blank check, so an empty rate field reaches
                // canSave as whatever parseDecimal returns for it.
                val firstRate = NumberParsing.parseDecimal(firstRateField.value as String, locale)
                val secondRate = NumberParsing.parseDecimal(secondRateField.value as String, locale)
                val firstLabel = stringResource(2131755280, composer)
                val secondLabel = stringResource(2131755282, composer)
                val firstBlank = (firstAmountField.value as String).isBlank()
                // An amount is invalid only when it has text that fails to parse. A blank amount
                // is never flagged invalid.
                val firstInvalid = !firstBlank && firstMinor == null
                val secondInvalid = !(secondAmountField.value as String).isBlank() && secondMinor == null
                val thirdInvalid = !(thirdAmountField.value as String).isBlank() && thirdMinor == null
                // Saving is blocked when any amount is invalid, or when the flag is false and
                // either rate is null, or when the selection list is empty. With the flag true,
                // missing rates do not block saving.
                val canSave = !(firstInvalid || secondInvalid || thirdInvalid ||
                    !readFlag(flagField) && (firstRate == null || secondRate == null) ||
                    (selectionField.value as List<*>).isEmpty())
                // onDismiss is the first argument here and is also passed to the content, so both
                // dismissal paths use the same callback.
                e3_2.a(
                    onDismiss, null, e3_2.f(6, 2, composer), 0.0f, null, 0L, 0L, 0.0f, 0L, null, null, null,
                    X.f_2.b(
                        -1201643842,
                        EditDialogContent(
                            firstAmountField, firstInvalid, firstLabel, secondAmountField, secondInvalid, thirdAmountField,
                            thirdInvalid, flagField, firstRateField, fallbackModel, locale, firstModelField, secondRateField,
                            secondModelField, firstRate, secondLabel, secondRate, selectionField, onDismiss, model, onSave,
                            firstMinor, secondMinor, thirdMinor, canSave
                        ), composer
                    ), composer, (dirty shr 12) and 0xe, 4090
                )
            }
            val scope = composer.v()
            if (scope != null) {
                scope.d = ComposableRestart(data, modelKey, currency, onSave, onDismiss, changed)
            }
        }

        /**
         * Unboxes the state's value. A value that is null or not a Boolean makes the cast throw.
         */
        @JvmStatic
        fun readFlag(state: a0_2): Boolean {
            return state.value as Boolean
        }

        /**
         * Builds the main dashboard. It brings together settings, service state, location, speed,
         * the latest offer and its rating, profiles, a per-minute target rate and the remaining
         * lock time, and passes them all to MainScreenContent inside a scaffold.
         */
        @JvmStatic
        fun MainScreen(
            repo: SettingsRepository, profilesRepo: ProfileRepository, lockedUntil: Long?, onExit: Function0<*>,
            onDisarm: Function0<*>, composer: Composer, changed: Int
        ) {
            composer.Z(-1398743987)
            val dirty = changed or (if (composer.i(repo)) 4 else 2) or (if (composer.i(profilesRepo)) 32 else 16) or
                (if (composer.g(lockedUntil)) 256 else 128) or (if (composer.i(onExit)) 2048 else 1024) or
                (if (composer.i(onDisarm)) 16384 else 8192)
            if ((dirty and 0x2493) == 9362 && composer.E()) {
                composer.S()
            } else {
                val context = composer.l(AndroidCompositionLocals_androidKt.b) as Context
                val scopeSlot = composer.N()
                val empty = P.l_2.a
                // The coroutine scope is created only when its slot is empty, so the same scope
                // lives across recompositions.
                val coroutineScope = ComposeInternals.coroutineScope(if (scopeSlot === empty) ComposeInternals.rememberCanceller(ComposeInternals.createCompositionCoroutineScope(composer), composer) else scopeSlot)
                composer.X(-1237451939)
                var snackbarSlot = composer.N()
                // The snackbar host state is created once and shared with the snackbar slot and
                // the content.
                if (snackbarSlot === empty) {
                    snackbarSlot = R4_2()
                    composer.h0(snackbarSlot)
                }
                val snackbarHost = snackbarSlot as R4_2
                composer.r(false)
                composer.X(-190159068)
                val colors = composer.l(SentinelTheme.localColors) as SentinelColors
                composer.r(false)
                // enabled is false, but defaults 1 replaces it with true, so back always calls
                // onExit. Shifting dirty right by 6 moves onExit's 1024 and 2048 flags to 16 and
                // 32, the onBack slot that BackHandler checks.
                BackHandler(false, onExit, composer, (dirty shr 6) and 0x70, 1)
                val view = composer.l(AndroidCompositionLocals_androidKt.f) as View
                composer.X(-1237444075)
                val viewChanged = composer.i(view)
                var keepOnSlot = composer.N()
                if (viewChanged || keepOnSlot === empty) {
                    keepOnSlot = KeepScreenOnEffect(view, 1)
                    composer.h0(keepOnSlot)
                }
                val keepOn = keepOnSlot as Function1<Any?, Any?>
                composer.r(false)
                P.d_2.c(view, keepOn, composer)
                val unit = Unit
                composer.X(-1237440315)
                var screenEffectSlot = composer.N()
                if (screenEffectSlot === empty) {
                    // The screen effect is created once with the argument 25 and keyed on Unit.
                    screenEffectSlot = ScreenEffects(25)
                    composer.h0(screenEffectSlot)
                }
                val screenEffect = screenEffectSlot as Function1<Any?, Any?>
                composer.r(false)
                P.d_2.c(unit, screenEffect, composer)
                val settingsState = collectAsState(repo.settings, null, composer, 0)
                // Until the settings flow first emits, default Thresholds are used.
                val settings = (settingsState.value as Thresholds?) ?: Thresholds()
                val runningState = collectAsState(OfferAccessibilityService.isRunning, composer)
                val statusState = collectAsState(OfferAccessibilityService.statusMessage, composer)
                val captureState = collectAsState(OfferAccessibilityService.captureState, composer)
                val pausedState = collectAsState(OfferAccessibilityService.pausedFlag, composer)
                val locationState = collectAsState(LocationService.locationState, composer)
                val speedState = collectAsState(SpeedLimitTracker.current, composer)
                val usesMiles = settings.market.isMiles()
                val speedReading = speedState.value as SpeedLimitReading?
                val speedDisplay: SpeedLimitDisplay?
                if (settings.speedWarnings && speedReading != null) {
                    // A speed is shown here only when settings.speedWarnings is on, and the unit
                    // follows settings.market. StatusCard uses MarketSettings.currentMarket
                    // instead. For example, 100 km/h becomes 62 mph.
                    var speed = speedReading.speed
                    if (usesMiles) {
                        speed = roundToInt(speed / 1.609344)
                    }
                    val rawLimit: Int = speedReading.limit
                    val limit: Int = if (usesMiles) roundToInt(rawLimit / 1.609344) else rawLimit
                    val normal = LimitState.NORMAL
                    val state = speedReading.state
                    val displayState = if (state == normal && speed >= limit) LimitState.AT_LIMIT else state
                    speedDisplay = SpeedLimitDisplay(speed, displayState, limit, speedReading.tag)
                } else {
                    speedDisplay = null
                }
                composer.X(-1237403856)
                val contextChanged = composer.g(context)
                var dbSlot = composer.N()
                if (contextChanged || dbSlot === empty) {
                    val provider = AppDb
                    val applicationContext = context.applicationContext
                    dbSlot = provider.getInstance(applicationContext)
                    composer.h0(dbSlot)
                }
                val db = dbSlot as AppDb
                composer.r(false)
                composer.X(-1237401630)
                val dbChanged = composer.g(db)
                var offersSlot = composer.N()
                if (dbChanged || offersSlot === empty) {
                    offersSlot = db.offerDao().observeLatest()
                    composer.h0(offersSlot)
                }
                val offers = offersSlot as Flow<*>
                composer.r(false)
                val noItems = emptyList<Any?>()
                // Only the first element of the emitted list is used as the latest offer. The
                // initial value is an empty list, so there is none at first.
                val latest = (collectAsState(offers, noItems, composer, 48).value as List<*>).firstOrNull() as OfferRecord?
                val ratedState = collectAsState(OfferRater.latest, composer)
                val rateGrade: RateGrade?
                if (latest != null) {
                    // The rater's latest result counts only if its fare, distance and minutes are
                    // each within 0.005 of the stored offer's. For example, 12.50 against 12.504
                    // matches, while 12.51 does not.
                    val rated = ratedState.value as RatedOffer?
                    rateGrade = if (rated != null && (Math.abs(rated.fare - latest.fare) < 0.005 &&
                            Math.abs(rated.distanceKm - latest.distanceKm) < 0.005 &&
                            Math.abs(rated.minutes - latest.minutes) < 0.005)
                    ) {
                        rated.grade
                    } else {
                        null
                    }
                } else {
                    rateGrade = null
                }
                // Profiles start as an empty list, so the first plan is built with no profiles.
                val profilesState = collectAsState(profilesRepo.profilesFlow as ProfileFlow, noItems, composer, 48)
                composer.X(-1237383272)
                var clockSlot = composer.N()
                if (clockSlot === empty) {
                    clockSlot = P.d_2.M(System.currentTimeMillis())
                    composer.h0(clockSlot)
                }
                val clock = clockSlot as g0_2
                composer.endReplaceGroup(); composer.startReplaceGroup(-1237380544); var tickSlot = composer.rememberedValue()
                if (tickSlot === empty) {
                    tickSlot = ClockTicker(clock, null)
                    composer.h0(tickSlot)
                }
                val tick = tickSlot as Function2<Any?, Any?, Any?>
                composer.r(false)
                P.d_2.e(tick, composer, unit)
                val watchState = io.sentry.config.a_2.n0(
                    runningState.value as Boolean?, statusState.value as String?,
                    if (latest != null) latest.capturedAt else null, clock.h(), composer
                )
                val decision: Decision? = if (latest != null) {
                    DecisionUtils.decisionOf(latest.verdictCode, latest.manualVerdict)
                } else {
                    null
                }
                val accent = io.sentry.config.a_2.s0(decision, latest != null, composer)
                val scoreCardStyle = CardStyle.SCORE_CARD
                // The score-card layout is chosen only when cardStyle equals CardStyle.SCORE_CARD.
                val scoreCard = settings.cardStyle == scoreCardStyle
                val premium = DecisionUtils.rememberPremium(composer)
                val profiles = profilesState.value as List<*>
                // Integer division by 60000 turns the clock into whole minutes. The target rate
                // below is recomputed at most once per minute unless other inputs change.
                val minute = clock.h() / 60000L
                composer.X(-1237363655)
                val settingsChanged = composer.g(settings)
                // The plan is also recomputed when the settings, the profile list or the premium
                // value changes.
                val targetInputsChanged = composer.g(profiles) or settingsChanged or composer.g(premium) or composer.f(minute)
                var targetSlot = composer.N()
                if (targetInputsChanged || targetSlot === empty) {
                    val currentProfiles = profilesState.value as List<*>
                    val calendar = Calendar.getInstance()
                    // The calendar is read when the plan is computed, so time-based plan rules see
                    // the moment of recomputation.
                    targetSlot = DatabaseProvider.planFor(settings, currentProfiles, calendar, premium).targetRate
                    composer.h0(targetSlot)
                }
                val targetRate = (targetSlot as Number).toDouble()
                composer.r(false)
                val nowMs = clock.h()
                // A null lockedUntil gives null. Otherwise the remaining time is clamped to at
                // least 0 and floored to minutes. For example, 150000 ms gives 2, and a lock time
                // already past gives 0.
                val minutesLeft: Int? = if (lockedUntil != null) {
                    val remaining = lockedUntil - nowMs
                    ((if (remaining < 0L) 0L else remaining) / 60000L).toInt()
                } else {
                    null
                }
                val background = (composer.l(z0_2.a) as x0_2).n
                // The snackbar host goes into the scaffold's snackbar slot, and everything
                // computed above goes into MainScreenContent.
                Z3.a(
                    null, null, null, X.f_2.b(484232467, SnackbarSlot(snackbarHost, 2), composer), null, 0, background, 0L,
                    null,
                    X.f_2.b(
                        -1336537124,
                        MainScreenContent(
                            settings, minutesLeft, colors, speedDisplay, usesMiles, rateGrade, context, coroutineScope,
                            profilesRepo, profilesState, onDisarm, onExit, watchState, latest, clock, locationState,
                            pausedState, settingsState, scoreCard, decision, targetRate, accent, captureState, repo,
                            snackbarHost
                        ), composer
                    ), composer, 805309440, 439
                )
            }
            val scope = composer.v()
            if (scope != null) {
                // The restart receives all five arguments and changed, so the screen can be
                // recomposed with the same inputs.
                scope.d = ComposableRestart(repo, profilesRepo, lockedUntil, onExit, onDisarm, changed, 2)
            }
        }

        /**
         * Draws a label followed by a switch, in a full-width row that toggles as a whole under
         * Role.Switch, like CheckboxRow.
         */
        @JvmStatic
        fun SwitchRow(label: String, checked: Boolean, onCheckedChange: Function1<Any?, Any?>, composer: Composer, changed: Int) {
            composer.Z(247238525)
            val dirty = changed or (if (composer.g(label)) 4 else 2) or (if (composer.h(checked)) 32 else 16) or
                (if (composer.i(onCheckedChange)) 256 else 128)
            if ((dirty and 0x93) == 146 && composer.E()) {
                composer.S()
            } else {
                val modifierRoot = b0.n_2.a
                val weight = 1.0f
                // As in CheckboxRow, the checked state and the callback go on the row modifier and
                // not on the switch at 1377.
                val rowModifier = androidx.compose.foundation.selection.b_2.c(
                    androidx.compose.foundation.layout.c_2.h(
                        androidx.compose.foundation.layout.c_2.d(modifierRoot, 1.0f), 48.0f, 0.0f, 2
                    ), checked, Role.Switch, onCheckedChange
                )
                val alignment = b0.b_2.r
                val measurePolicy = d0_2.b(x.j_2.a, alignment, composer, 48)
                val keyHash = composer.P_3
                val locals = composer.n()
                val materialized = b0.a_2.c(composer, rowModifier)
                val factory = z0.j_2.b
                composer.b0()
                if (composer.O) {
                    composer.m(factory)
                } else {
                    composer.k0()
                }
                P.d_2.Z(z0.j_2.f, composer, measurePolicy)
                P.d_2.Z(z0.j_2.e, composer, locals)
                val setHash = z0.j_2.g
                if (composer.O || composer.N() != keyHash) {
                    composer.updateRememberedValue(keyHash); composer.apply(keyHash, setHash as Any?.(Int) -> Unit)
                }
                P.d_2.Z(z0.j_2.d, composer, materialized)
                val style = (composer.l(P5.a) as O5).j
                val textColor = (composer.l(z0_2.a) as x0_2).q
                if (!(1.0f > 0.0)) {
                    val message = "invalid weight " + 1.0f + "; must be greater than zero"
                    throw IllegalArgumentException(message.toString())
                }
                // The label gets weight 1 with fill, so it takes the free width and pushes the
                // switch to the end of the row.
                l5.b(
                    label, LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else weight, true), textColor, 0L,
                    null, null, null, 0L, null, 0L, 0, false, 0, 0, null, style, composer, dirty and 0xe, 0, 65528
                )
                // The switch gets no change callback, so a tap on it is handled by the row.
                androidx.compose.material3.d_2.a(checked, null, false, null, composer, 0x30 or ((dirty shr 3) and 0xe), 124)
                composer.r(true)
            }
            val scope = composer.v()
            if (scope != null) {
                // The restart uses OptionRowRestart with 0 as its last argument, where CheckboxRow
                // passes 1.
                scope.d = OptionRowRestart(label, checked, onCheckedChange, changed, 0)
            }
        }

        /**
         * Tells whether stepRate can move in the given direction, using the same display-unit
         * bounds of 0.05 and 20.0.
         */
        @JvmStatic
        fun canStepRate(rate: Double, market: Market, up: Boolean): Boolean {
            var value = rate
            // Non-finite rates are replaced by 0.05, as in stepRate, so both methods judge the
            // same value.
            if (value.isInfinite() || value.isNaN()) {
                value = 0.05
            }
            // The rate is rounded to four decimals in the display unit. For example, a stored 12.5
            // in a miles market becomes 20.1168.
            val rounded = roundToLong((if (market.isMiles()) value * 1.609344 else value) * 10000.0) / 10000.0
            // Up is allowed while the shown value is below 20.0, and down while it is above 0.05.
            // So 20.1168 cannot step up, and exactly 0.05 cannot step down.
            if (if (up) rounded < 20.0 else rounded > 0.05) {
                return true
            }
            return false
        }

        /**
         * Throws with the step in the message when isPositive is false. stepBy relies on this
         * check.
         */
        @JvmStatic
        fun checkStepIsPositive(isPositive: Boolean, step: Number) {
            if (!isPositive) {
                throw IllegalArgumentException("Step must be positive, was: $step.")
            }
        }

        /**
         * Clamps into the range from minimum to maximum and throws when the bounds are inverted. A
         * NaN value fails both comparisons and is returned unchanged as NaN.
         */
        @JvmStatic
        fun coerceDouble(value: Double, minimum: Double, maximum: Double): Double {
            // Equal bounds are allowed and always return that single value.
            if (minimum > maximum) {
                throw IllegalArgumentException(
                    "Cannot coerce value to an empty range: maximum $maximum is less than minimum $minimum."
                )
            }
            if (value < minimum) {
                return minimum
            }
            if (value > maximum) {
                return maximum
            }
            return value
        }

        /**
         * The Float version of coerceDouble, with the same bound check. A NaN value likewise
         * passes through.
         */
        @JvmStatic
        fun coerceFloat(value: Float, minimum: Float, maximum: Float): Float {
            if (minimum > maximum) {
                throw IllegalArgumentException(
                    "Cannot coerce value to an empty range: maximum $maximum is less than minimum $minimum."
                )
            }
            if (value < minimum) {
                return minimum
            }
            if (value > maximum) {
                return maximum
            }
            return value
        }

        /**
         * The Int version. coerceInt(15, 0, 10) gives 10, and coerceInt(-2, 0, 10) gives 0.
         */
        @JvmStatic
        fun coerceInt(value: Int, minimum: Int, maximum: Int): Int {
            if (minimum > maximum) {
                throw IllegalArgumentException(
                    "Cannot coerce value to an empty range: maximum $maximum is less than minimum $minimum."
                )
            }
            if (value < minimum) {
                return minimum
            }
            if (value > maximum) {
                return maximum
            }
            return value
        }

        /**
         * The Long version, with the same inverted-bound exception.
         */
        @JvmStatic
        fun coerceLong(value: Long, minimum: Long, maximum: Long): Long {
            if (minimum > maximum) {
                throw IllegalArgumentException(
                    "Cannot coerce value to an empty range: maximum $maximum is less than minimum $minimum."
                )
            }
            if (value < minimum) {
                return minimum
            }
            if (value > maximum) {
                return maximum
            }
            return value
        }

        /**
         * Clamps using the range's own lessThanOrEquals rather than plain < and >. The result is
         * boxed as a Comparable. For example, 1.5 in 0f..1f gives 1.0.
         */
        @JvmStatic
        fun coerceInRange(value: Float, range: ClosedFloatingPointRange<Float>): Comparable<*> {
            // An empty range, such as one whose start is above its end, throws before any
            // comparison.
            if (range.isEmpty()) {
                throw IllegalArgumentException("Cannot coerce value to an empty range: $range.")
            }
            val start = range.start
            // The value is moved to start only when it is strictly below start by the range's
            // ordering. Values equal to start fall through unchanged.
            if (range.lessThanOrEquals(value, start) && !range.lessThanOrEquals(start, value)) {
                return start
            }
            val end = range.endInclusive
            return if (range.lessThanOrEquals(end, value) && !range.lessThanOrEquals(value, end)) end else value
        }

        /** True when [current], with one pair of enclosing parentheses removed and trimmed, equals [other]. */
        @JvmStatic
        fun equalsIgnoringParens(current: String, other: String?): Boolean {
            // For example, "(abc)" against "abc" gives true. "(a)(b)" gives false, because depth
            // returns to 0 before the last character. "((x))" against "(x)" gives true, because
            // only the outer pair is removed.
            if (current == other) {
                return true
            }
            // An empty string reaches the end only when other differs from it, so it gives false.
            if (current.length != 0) {
                var depth = 0
                // The first character must be '(' or the answer is false at once.
                current.forEachIndexed { index, ch ->
                    if (index == 0 && ch != '(') {
                        return false
                    }
                    // Depth counts parentheses that are still open. Closing to depth 0 is allowed
                    // only on the last character, so the first parenthesis must wrap the whole
                    // string.
                    if (ch == '(') {
                        depth++
                    } else if (ch == ')' && --depth == 0 && index != current.length - 1) {
                        return false
                    }
                }
                // A nonzero depth, as in "(a", means an unclosed parenthesis and gives false.
                if (depth == 0) {
                    // Removes exactly the first and last characters and trims only the inside text
                    // before comparing with other.
                    val inner = current.substring(1, current.length - 1)
                    return inner.trim() == other
                }
                return false
            }
            return false
        }

        /**
         * Builds the message used when a value cannot be stored in the SaveableStateRegistry, with
         * the value inserted through string interpolation.
         */
        @JvmStatic
        fun notSaveableMessage(value: Any?): String {
            return "$value cannot be saved using the current SaveableStateRegistry. The default implementation only supports types which can be stored inside the Bundle. Please consider implementing a custom Saver for this class and pass it to rememberSaveable()."
        }
    }

    // Finds the interval that holds the global index and converts it to a local one. For example,
    // with intervals starting at 0 and 3, index 5 is item 2 of the second interval.
    open fun getContentType(index: Int): Any? {
        val interval = getIntervals().get(index)
        // The content's type lambda expects the position inside its interval, not the global
        // index.
        val localIndex = index - interval.startIndex
        return interval.value.type.invoke(localIndex)
    }

    abstract fun getIntervals(): IntervalList<LazyLayoutIntervalContent.Interval>

    // Uses the interval's own key for the local index. When the interval has no key lambda, or the
    // lambda returns null, it falls back to a default key built from the global index.
    open fun getKey(index: Int): Any {
        val interval = getIntervals().get(index)
        val localIndex = index - interval.startIndex
        val key = interval.value.key
        // Both a missing key function and a null result lead to the same default, so items without
        // keys still get distinct keys by position.
        if (key != null) {
            val value = key.invoke(localIndex)
            if (value != null) {
                return value
            }
        }
        // The default key depends on the global index, so inserting items before this one changes
        // its key.
        return getDefaultLazyLayoutKey(index)
    }

    abstract fun onError(error: Throwable)

    abstract fun onEvent(event: RepoEvent)
}
