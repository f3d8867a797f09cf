/*
 * Turns a single untyped value into a result chosen by `kind`: it masks or sanitizes text, formats
 * numbers and time windows, derives changed `Thresholds` copies, resolves screen and section
 * names, sets semantics, or ties `uiVisible` to a disposable effect. Each branch first casts its
 * input to the type it expects, so a value of another type throws ClassCastException.
 */
package app.telemetry

import app.ride.copy
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import app.format.formatCompact
import app.format.formatDecimal
import app.format.formatNumber
import app.format.formatPrice
import app.geo.TimeUtil
import app.geo.TimeWindow
import app.ride.AssistMode
import app.ride.MapReport
import app.ride.Thresholds
import app.ui.Screen
import app.ui.Section
import app.ui.uiVisible
import app.ui.wrapBidi

class DispatchFunction(private val kind: Int) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? = when (kind) {
        // Keeps the first capture group and replaces the rest of the match with the mask text.
        0 -> "${(value as MatchResult).groupValues[1]}[redacted]"
        1 -> FailsafeUtils.sanitize(value).toString()
        2 -> {
            // Only the entry's value is sanitized; the key is written as it is.
            val (key, entryValue) = value as Map.Entry<*, *>
            "$key=${FailsafeUtils.sanitize(entryValue)}"
        }
        3 -> formatNumber(value as Double)
        4 -> formatCompact(value as Double)
        5 -> formatDecimal(value as Double)
        6 -> formatPrice(value as Double)
        // No decimals and a literal percent sign, so 42.6 gives "43%".
        7 -> "%.0f%%".format(value as Double)
        // Enables the thresholds in auto-accept mode and clears any earlier confirmation, so a
        // separate confirming copy (kind 9) is still required.
        8 -> (value as Thresholds).copy(enabled = true, autoAcceptConfirmed = false, assistMode = AssistMode.AUTO_ACCEPT)
        9 -> (value as Thresholds).copy(autoAcceptConfirmed = true, assistMode = AssistMode.AUTO_ACCEPT)
        10 -> {
            (value as SemanticsPropertyReceiver)[SemanticsProperties.Heading] = Unit
            Unit
        }
        11 -> {
            (value as SemanticsPropertyReceiver)[SemanticsProperties.Heading] = Unit
            Unit
        }
        12 -> (value as Thresholds).copy(assistMode = AssistMode.SUGGEST)
        13 -> {
            val amount = value as Double
            // Rounds to the nearest half unit within 0..500; 8.00 when the input is not finite.
            val cents = if (!amount.isInfinite() && !amount.isNaN()) {
                // Works in whole cents so the rounding is exact; negative amounts clamp to 0.
                val raw = Math.round(amount.coerceIn(0.0, 500.0) * 100.0).toInt().coerceIn(0, 50000)
                val remainder = raw % 50
                var rounded = raw - remainder
                // An exact quarter rounds down: 12.25 gives remainder 25 and stays 1200, while
                // 12.37 gives 1237, remainder 37, and rounds up to 1250, shown as 12.50.
                if (remainder * 2 > 50) rounded += 50
                rounded
            } else {
                800
            }
            formatPrice(cents / 100.0)
        }
        14 -> (value as Thresholds).copy(note = "")
        15 -> {
            value as Int
            Unit
        }
        16 -> {
            val window = value as TimeWindow
            wrapBidi(TimeUtil.formatTime(window.start) + "\u2013" + TimeUtil.formatTime(window.end))
        }
        17 -> (value as Thresholds).copy(assistMode = AssistMode.SUGGEST)
        18 -> {
            val name = value as String
            // An unknown or stale name falls back to the home screen.
            Screen.entries.firstOrNull { it.name == name } ?: Screen.HOME
        }
        19 -> {
            val name = value as String
            // Unlike screens, an unknown section name yields null.
            Section.entries.firstOrNull { it.name == name }
        }
        20 -> (value as MapReport).id
        21 -> (value as Thresholds).copy(items = emptyList())
        22 -> {
            val entry = value as Map.Entry<*, *>
            "${entry.key}=${entry.value}"
        }
        23 -> {
            value as SemanticsPropertyReceiver
            Unit
        }
        24 -> (value as Thresholds).copy(offset = 0.0)
        25 -> {
            val scope = value as DisposableEffectScope
            // Visible while the effect is in composition; the dispose callback resets the flag
            // when it leaves.
            uiVisible.value = true
            scope.onDispose { uiVisible.value = false }
        }
        // Flips only `enabled`; every other field is carried over.
        26 -> (value as Thresholds).let { it.copy(enabled = !it.enabled) }
        27 -> {
            value as SemanticsPropertyReceiver
            Unit
        }
        28 -> {
            value as SemanticsPropertyReceiver
            Unit
        }
        else -> {
            value as SemanticsPropertyReceiver
            Unit
        }
    }
}
