/*
 * Flips one boolean setting by returning an updated copy of the value it is given, with the
 * integer mode choosing which setting. Because it implements (Any?) -> Any?, it can be passed
 * wherever a one-argument transform is expected. Most modes cast the input to Thresholds and copy
 * it with one field changed. Modes 4, 5 and 11 instead round a Double and pass it with the flag to
 * BoolMapper.map. Mode 2 may also fill in a schedule.
 */
package app.ui

import app.ride.copy
import app.edits.copy
import kotlin.jvm.functions.Function1 as Callback
import app.decline.ScheduleCodec
import ui.offer.OfferComposables
import app.ride.Thresholds

// Each mode writes [flag] into one boolean setting of the state it is given.
class FlagUpdater(@JvmField val mode: Int, @JvmField val flag: Boolean) : (Any?) -> Any? {
    /**
     * The input is never changed in place; the result is a new value. If the input type does not
     * match the mode, the cast throws ClassCastException.
     */
    override fun invoke(input: Any?): Any? {
        // Any mode not listed, including negative numbers or anything above 28, falls through to
        // the soundAlertEnabled branch.
        return when (mode) {
            0 -> (input as Thresholds).copy(autoAcceptEnabled = flag)
            1 -> (input as Thresholds).copy(vibrationEnabled = flag)
            // Mode 2 writes two fields in one copy, so the flag and its schedule string stay
            // consistent.
            2 -> {
                val car = input as Thresholds
                var newCarSchedules = car.warmCarSchedules
                // Turning warm-up on without any stored schedule falls back to the default one.
                if (flag && ScheduleCodec.parse(newCarSchedules).isEmpty()) {
                    // The default goes through ScheduleCodec.format as a one-element list, so the
                    // field holds the same encoded form that parse reads back.
                    newCarSchedules = ScheduleCodec.format(listOf(AppDefaults.defaultFare))
                }
                car.copy(warmUpEnabled = flag, warmCarSchedules = newCarSchedules)
            }
            3 -> (input as Thresholds).copy(warmOfferTimeoutFromManual = flag)
            // Modes 4, 5 and 11 run identical code. Their input must be a Double, not Thresholds,
            // and it is rounded to an Int before mapping.
            4 -> BoolMapper.map(OfferComposables.roundDoubleToInt(input as Double), flag)
            5 -> BoolMapper.map(OfferComposables.roundDoubleToInt(input as Double), flag)
            6 -> (input as Thresholds).copy(autoRejectEnabled = flag)
            7 -> (input as Thresholds).copy(enablePersonalSchedule = flag)
            8 -> (input as Thresholds).copy(enableStartupSchedule = flag)
            9 -> (input as Thresholds).copy(enableOfferTimeout = flag)
            10 -> (input as Thresholds).copy(warmEnabledColumnMiss = flag)
            11 -> BoolMapper.map(OfferComposables.roundDoubleToInt(input as Double), flag)
            12 -> (input as Thresholds).copy(extendedFilterEnabled = flag)
            13 -> (input as Thresholds).copy(strictModeEnabled = flag)
            14 -> (input as Thresholds).copy(blockHighways = flag)
            15 -> (input as Thresholds).copy(blockManualSelection = flag)
            16 -> (input as Thresholds).copy(blockWifi = flag)
            17 -> (input as Thresholds).copy(dynamicStepEnabled = flag)
            18 -> (input as Thresholds).copy(exactStepEnabled = flag)
            19 -> (input as Thresholds).copy(cappedStepEnabled = flag)
            20 -> (input as Thresholds).copy(checkAppraiseLocation = flag)
            21 -> (input as Thresholds).copy(enableCustomPriceDialog = flag)
            22 -> (input as Thresholds).copy(rideWhileDispatching = flag)
            23 -> (input as Thresholds).copy(highFareCAR = flag)
            24 -> (input as Thresholds).copy(notificationsEnabled = flag)
            25 -> (input as Thresholds).copy(keepScreenOn = flag)
            26 -> (input as Thresholds).copy(overlayEnabled = flag)
            27 -> (input as Thresholds).copy(showStatistics = flag)
            28 -> (input as Thresholds).copy(floatingButtonEnabled = flag)
            else -> (input as Thresholds).copy(soundAlertEnabled = flag)
        }
    }
}
