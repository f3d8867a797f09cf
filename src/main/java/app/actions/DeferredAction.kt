/*
 * Stores up to three captured values and a kind code, then replays a call from them through a
 * two-argument function object. For the composable kinds, invoke reads its first argument as the
 * Composer, ignores the second, casts the stored values to the types that kind's callee needs, and
 * passes a changed mask computed from a fixed constant. The drawing kind instead takes a Canvas
 * and a row y position. Every path returns Unit, and a stored value of the wrong type fails with
 * ClassCastException only when invoke runs.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.material3.ExperimentalMaterial3Api::class, androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.actions

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import app.account.AccountViewModel
import app.account.VouchScreens
import advisor.DateRangeContent
import advisor.NumberInputField
import app.sentinel.ui.ReportSummaryCard
import app.sentinel.ui.SubscriptionScreenContent
import app.earnings.ShiftStore
import app.earnings.TimelineUtils
import app.market.Market
import app.ride.BrokerSessionStore
import app.ride.CarPullStatus
import app.ride.DepartureStatus
import app.ride.OfferLogEntry
import app.ride.SettingsRepository
import app.ride.VehicleConfig
import app.ride.VehicleState
import app.ui.AppHelpers
import app.ui.BackupImportViewModel
import app.ui.CloseSuppressor
import app.ui.OfferScreens
import app.ui.OfferSender
import io.sentry.config.ComposeUtils
import org.json.JSONObject as JsonObject
import paint.PaintRefs
import app.compose.*

// Kinds 0-10 re-invoke a composable with its captured arguments; kind 11 draws a table header row.
internal class DeferredAction : (Any?, Any?) -> Any? {
    // Chooses the branch in invoke; any value outside 0-10 falls into the drawing branch, not only
    // 11.
    private val kind: Int
    private val first: Any?
    private val second: Any?
    private val third: Any?

    constructor(first: Any?, second: Any?, third: Any?, flags: Int, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    // Fixes kind 11, so invoke draws with these paint refs and the two cell strings.
    constructor(first: PaintRefs, second: String, third: String) {
        this.kind = 11
        this.first = first
        this.second = second
        this.third = third
    }

    // Always builds kind 3. The Modifier is stored as third and the third string as first,
    // matching case 3, which casts first to String and third to Modifier.
    constructor(second: String, third: String, first: Modifier, kind: Int) {
        this.kind = 3
        this.first = third
        this.second = second
        this.third = first
    }

    // The function-type casts below can only check the function interface at runtime, not its
    // parameter or return types.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = p1 as Composer
                // Most kinds pass updateChangedFlags(1); kinds 1 and 10 use 9 and 49 instead.
                val changed = updateChangedFlags(1)
                val second = second as String
                val third = third as Modifier.Companion
                // This bare cast smart-casts the stored first for the call on the next line and
                // throws if first is not a DayReport.
                first as DayReport
                ReportSummaryCard(first, second, third, composer, changed)
            }

            1 -> {
                val composer = p1 as Composer
                val changed = updateChangedFlags(9)
                val second = second as OfferSender
                val third = third as Modifier
                first as ShiftStore
                DateRangeContent(first, second, third, composer, changed)
            }

            // first is cast to Double?, so a null stored value is accepted here.
            2 -> {
                val composer = p1 as Composer
                val changed = updateChangedFlags(1)
                val second = second as () -> Any?
                val third = third as (Any?, Any?) -> Any?
                first as Double?
                NumberInputField(first, second, third, composer, changed)
            }

            3 -> {
                val composer = p1 as Composer
                val changed = updateChangedFlags(1)
                val first = first as String
                val third = third as Modifier
                // The stored strings are passed in the order second, then first, then the
                // modifier.
                ComposeUtils.LabeledValue(second as String, first, third, composer, changed)
            }

            4 -> {
                val composer = p1 as Composer
                val changed = updateChangedFlags(1)
                VouchScreens.StatusSection(first as AccountViewModel, second as JsonObject, third as Context, composer, changed)
            }

            5 -> {
                val composer = p1 as Composer
                val changed = updateChangedFlags(1)
                val second = second as BrokerSessionStore
                val third = third as Context
                first as SettingsRepository
                OfferScreens.OfferScreen(first, second, third, composer, changed)
            }

            6 -> {
                val composer = p1 as Composer
                val changed = updateChangedFlags(1)
                // A map cast can only be checked as Map<*, *>; key and value types are not
                // verified.
                CloseSuppressor.MarketValuesSection(first as Map<*, *>, second as Market, third as (Any?) -> Any?, composer, changed)
            }

            7 -> {
                val composer = p1 as Composer
                val changed = updateChangedFlags(1)
                val second = second as VehicleState
                val third = third as CarPullStatus
                first as VehicleConfig
                ComposeUtils.UsageBar(first, second, third, composer, changed)
            }

            8 -> {
                val composer = p1 as Composer
                val changed = updateChangedFlags(1)
                AppHelpers.ShowTripRow(first as OfferLogEntry, second as DepartureStatus, third as (Any?) -> Any?, composer, changed)
            }

            9 -> {
                val composer = p1 as Composer
                val changed = updateChangedFlags(1)
                val second = second as () -> Any?
                val third = third as () -> Any?
                first as BackupImportViewModel
                SubscriptionScreenContent(first, second, third, composer, changed)
            }

            10 -> {
                val composer = p1 as Composer
                val changed = updateChangedFlags(49)
                val second = second as () -> Any?
                val third = third as (Any?) -> Any?
                first as Market
                CloseSuppressor.MarketSection(first, second, third, composer, changed)
            }

            else -> {
                val canvas = p1 as Canvas
                // p2 must be a boxed Float; an Int or Double throws here.
                val y = p2 as Float
                val paints = first as PaintRefs
                val textPaint = paints.textPaint as Paint
                // The text baseline is y + 11.5. The first cell starts at x = 44 with width 360.5,
                // and the second starts at x = 551 with width 150.5 and the flag set to true.
                TimelineUtils.drawFittedText(canvas, textPaint, second as String, 40.0f + 4.0f, y + 11.5f, 200.0f + 160.5f, false)
                TimelineUtils.drawFittedText(canvas, textPaint, third as String, 420.0f + 131.0f, y + 11.5f, 80.0f + 70.5f, true)
                // With y = 100, the text sits at 111.5 and the rule is drawn at 116 from x = 40 to
                // 555.
                canvas.drawLine(40.0f, y + 16.0f, 555.0f, y + 16.0f, paints.linePaint as Paint)
            }
        }

        return Unit
    }
}
