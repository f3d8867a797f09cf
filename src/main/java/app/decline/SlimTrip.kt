package app.decline

import app.ride.UberTrip

/**
 * A finished trip placed in its week bucket: [dayOfWeek] 1 (Sunday) to 7 (Saturday) and [hour]
 * 0..23 of its local request time. The trip statistics ([TripSummary]) group these into
 * [SlimSlice]s.
 */
data class SlimTrip(val trip: UberTrip, val dayOfWeek: Int, val hour: Int) {

    /**
     * One group of trips with its pay per hour: an hour of the week ([dayOfWeek], [hour]) or a
     * drop-off zone ([fsa], [name]); the fields of the other kind stay at their defaults.
     */
    data class SlimSlice(
        val trips: Int,
        val avgPerHour: Double,
        val dayOfWeek: Int = 0,
        val hour: Int = -1,
        val fsa: String = "",
        val name: String = "",
    ) {
        /** One line for the advisor's prompt, e.g. "Fri 17:00 $42/hr (6 trips)" or
         *  "M5V Downtown $38/hr (4 trips)". */
        fun describe(currencySymbol: String): String {
            val rate = "$currencySymbol${String.format("%.0f", avgPerHour)}/hr ($trips trips)"
            if (fsa.isNotEmpty()) return listOf(fsa, name).filter { it.isNotBlank() }.joinToString(" ") + " " + rate
            val i = (dayOfWeek.coerceIn(1, 7) - 1) * 3
            return "${"SunMonTueWedThuFriSat".substring(i, i + 3)} ${String.format("%02d:00", hour)} $rate"
        }
    }
}
