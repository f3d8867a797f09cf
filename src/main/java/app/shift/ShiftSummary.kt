package app.shift

/** Totals of the shifts of the day the editor opened on (minor units for money). */
data class ShiftSummary(val shifts: Int, val earnings: Long, val tips: Long, val hours: Double, val trips: Int) {
    companion object {
        /** The totals of [entries]. */
        fun of(entries: List<ShiftEntry>) = ShiftSummary(
            entries.size, entries.sumOf { it.earnings }, entries.sumOf { it.tips },
            entries.sumOf { it.hours ?: 0.0 }, entries.sumOf { it.trips ?: 0 },
        )
    }
}
