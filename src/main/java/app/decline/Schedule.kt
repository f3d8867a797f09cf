package app.decline

/**
 * Nothing here checks hour or minute ranges.
 */
data class Schedule(
    val hour: Int,
    val minute: Int,
    @JvmField val days: Set<Int>,
    val mode: ScheduleMode,
) {
    companion object {
        /** [copy] with its `$default` mask as Java callers pass it: bit 0 keeps [s]'s hour, 1 its minute, 2 its days, 3 its mode. */
        @JvmStatic
        fun copy(s: Schedule, hour: Int, minute: Int, days: Set<Int>?, mode: ScheduleMode?, mask: Int): Schedule = Schedule(
            if (mask and 1 != 0) s.hour else hour,
            if (mask and 2 != 0) s.minute else minute,
            if (mask and 4 != 0) s.days else days!!,
            if (mask and 8 != 0) s.mode else mode!!,
        )
    }
}
