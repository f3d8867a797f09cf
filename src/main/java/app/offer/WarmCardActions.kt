package app.offer

import android.content.Context
import app.ride.Thresholds
import com.galletia.ridesentinel.R
import kotlin.math.roundToInt

/** No Tesla sign-in has run yet: the warm-up card shows no sign-in line for it. */
object ConfigEmpty : Load

/** A warm-up card row's action that has nothing to run: the "not available" row (kind 26) only informs. */
class SimpleAction(val kind: Int) : () -> Unit {
    override fun invoke() = Unit
}

/** The warm-up card's slider values in words: kind 4 minutes, kind 5 hours. */
class UiFormatter(private val context: Context, private val kind: Int) : (Double) -> Any? {
    override fun invoke(value: Double): Any? =
        context.getString(if (kind == 4) R.string.warm_minutes_value else R.string.warm_hours_value, value.roundToInt())
}

/**
 * A warm-up card control's new value as an edit of the settings, handed to [onAction] (the page's
 * settings update). [kind] names the setting; sliders give whole numbers, the seat level picker an
 * index from 0 (levels are 1 to 3).
 */
class ValueEventMapper(private val kind: Int, private val onAction: (Any?) -> Unit) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val edit: (Thresholds) -> Thresholds = when (kind) {
            4 -> { t -> t.copy(warmCarEnabled = value as Boolean) }
            5 -> { t -> t.copy(warmCarStopAfterMin = (value as Double).roundToInt()) }
            6 -> { t -> t.copy(warmCarGapHours = (value as Double).roundToInt()) }
            7 -> { t -> t.copy(warmCarHeatAtOrBelowC = (value as Double).roundToInt().toDouble()) }
            8 -> { t -> t.copy(warmCarDefogAtOrBelowC = (value as Double).roundToInt().toDouble()) }
            9 -> { t -> t.copy(warmCarAlwaysDefog = value as Boolean) }
            10 -> { t -> t.copy(warmCarSeatHeat = value as Boolean) }
            11 -> { t -> t.copy(warmCarSeatLevel = (value as Int) + 1) }
            12 -> { t -> t.copy(warmCarWheelHeat = value as Boolean) }
            13 -> { t -> t.copy(warmCarCoolEnabled = value as Boolean) }
            else -> { t -> t.copy(warmCarCoolAtOrAboveC = (value as Double).roundToInt().toDouble()) }
        }
        onAction(edit)
    }
}
