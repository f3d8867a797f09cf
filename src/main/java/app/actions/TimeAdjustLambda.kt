/*
 * Merges a value picked in a Material3 date or time picker with the current epoch-millisecond
 * value. It passes the result to onValue and then clears the pending flag. The date-picker
 * constructor selects row 0 and the time-picker constructor selects row 1. Both rows read the
 * current value in the given zone.
 */
package app.actions

import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.MutableState
import java.time.Instant
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset

@OptIn(ExperimentalMaterial3Api::class)
class TimeAdjustLambda private constructor(val row: Int,
                       val onValue: (Long) -> Unit,
                       val param1: Long,
                       val picker: Any,
                       val param2: ZoneId,
                       val pending: MutableState<Boolean>) : kotlin.jvm.functions.Function0<kotlin.Unit> {

    constructor(onValue: (Long) -> Unit, millis: Long, timeState: TimePickerState, zone: ZoneId, pending: MutableState<Boolean>) :
            this(1, onValue, millis, timeState, zone, pending)

    constructor(dateState: DatePickerState, onValue: (Long) -> Unit, millis: Long, zone: ZoneId, pending: MutableState<Boolean>) :
            this(0, onValue, millis, dateState, zone, pending)

    override fun invoke() {
        when (row) {
            0 -> {
                val selected = (picker as DatePickerState).selectedDateMillis
                if (selected != null) {
                    // Picked date (read in UTC) combined with the time of day of the current value
                    val time = Instant.ofEpochMilli(param1).atZone(param2).toLocalTime()
                    // The date picker reports the chosen day as UTC midnight, so reading it in UTC
                    // yields that day in any zone. A user in UTC-5 picking the 10th gets the 10th,
                    // not the 9th.
                    val date = Instant.ofEpochMilli(selected).atZone(ZoneOffset.UTC).toLocalDate()
                    // A resulting local time that falls in a daylight-saving gap is moved later by
                    // atZone.
                    onValue.invoke(date.atTime(time).atZone(param2).toInstant().toEpochMilli())
                }
                // The flag is cleared even when no date is selected, and in that case onValue is
                // not called.
                pending.value = false
            }
            else -> {
                // Seconds and milliseconds are dropped. For example, a value at 09:15:42 with 14
                // and 5 picked becomes 14:05:00 on the same local day.
                val state = picker as TimePickerState
                val hour = state.hour
                val minute = state.minute
                // Current date with the picked hour and minute
                val when0 = Instant.ofEpochMilli(param1).atZone(param2).toLocalDate().atTime(LocalTime.of(hour, minute))
                    .atZone(param2).toInstant().toEpochMilli()
                onValue.invoke(when0)
                pending.value = false
            }
        }
    }
}
