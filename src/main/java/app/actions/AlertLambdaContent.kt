/*
 * Packs a kind and up to four captured values into one two-argument function object, so one class
 * can serve as several different callbacks. When invoked, kinds 0 to 4 cast the stored values back
 * and call a composable, using the first argument as the Composer. Any other kind treats the first
 * argument as a Canvas and the second as a Float row offset, then draws two texts and an
 * underline. Each constructor decides which slot holds which type, so the casts in invoke only
 * hold when the kind matches the constructor used.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.material3.ExperimentalMaterial3Api::class, androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.actions

import android.graphics.Canvas
import android.graphics.Paint
import advisor.showDateRangeList
import advisor.showOverlay
import app.advisor.Advice
import app.decline.PassTakeStats
import app.earnings.TimelineUtils
import app.market.Market
import app.receipt.UndoKeepBar
import app.ride.Thresholds
import app.ui.GoalTarget
import app.ui.showCloseSheet
import app.ui.showGoalEditor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import java.time.ZoneId
import app.compose.*

/**
 * Kinds 0 to 4 re-run a composable with the captured arguments; any other kind draws a
 * two-column text row with an underline on a canvas.
 */
class AlertLambdaContent : Function2<Any?, Any?, Unit> {

    // Picks the branch in invoke; any value outside 0 to 4 takes the canvas-drawing path.
    val kind: Int

    // The four slots have no fixed types; a slot that does not match its kind's cast throws
    // ClassCastException when invoked.
    val first: Any?

    val second: Any?

    val third: Any?

    val fourth: Any?

    constructor(paint: Paint, leftText: String, rightText: String, lineStyle: P.t_2) {
        // Kind 5 is not matched in invoke, so this constructor always leads to the drawing branch.
        this.kind = 5
        this.first = paint
        this.second = leftText
        this.third = rightText
        this.fourth = lineStyle
    }

    // The trailing Int is ignored; the caller must supply a kind whose branch casts the slots in
    // the order given here.
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, unused: Int, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    // Title goes into second and message into first; the kind 2 branch reads second and then
    // first, so showCloseSheet still receives title, message and detail in that order.
    constructor(title: String, message: String, detail: String, onClose: () -> Unit, unused: Int) {
        this.kind = 2
        this.second = title
        this.first = message
        this.third = detail
        this.fourth = onClose
    }

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(target: Any?, value: Any?) {
        when (kind) {
            0 -> runContent(target) {
                showDateRangeList(first as List<Nothing>, second as String, third as ZoneId, fourth as (Any?, Any?) -> Unit)
            }
            1 -> runContent(target) {
                showOverlay(first as Advice, second as Thresholds, third as () -> Unit, fourth as () -> Unit)
            }
            2 -> runContent(target) {
                showCloseSheet(second as String, first as String, third as String, fourth as () -> Unit)
            }
            3 -> runContent(target) {
                UndoKeepBar(first as PassTakeStats, second as () -> Unit, third as () -> Unit, fourth as Modifier)
            }
            4 -> runContent(target) {
                showGoalEditor(first as Market, second as GoalTarget, third as () -> Unit, fourth as (Any?) -> Unit)
            }
            else -> {
                val canvas = target as Canvas
                // The second argument is the row's top y; everything below is placed relative to
                // it.
                val y = value as Float
                val paint: Paint = this.first as Paint
                // For y = 100, both texts sit at y 111.5: the left text starts at x 44 and fits
                // within 309, and the right text starts at 551 and fits within 202.
                TimelineUtils.drawFittedText(canvas, paint, this.second as String, 44f, y + 11.5f, 309f, false)
                TimelineUtils.drawFittedText(canvas, paint, this.third as String, 551f, y + 11.5f, 202f, true)
                // The underline uses a paint taken from the fourth slot's i field, not the text
                // paint; for y = 100 it runs from x 40 to 555 at y 116.
                canvas.drawLine(40f, y + 16f, 555f, y + 16f, (this.fourth as P.t_2).i as Paint)
            }
        }
    }

    // A composable lambda is compiled to a (Composer, Int) function, so it can be run with the composer handed in here.
    @Suppress("UNCHECKED_CAST")
    private fun runContent(composer: Any?, content: @Composable () -> Unit) {
        (content as (Composer, Int) -> Unit).invoke(composer as Composer, 1)
    }
}
