package app.format

/** Amounts as the ride cards word them. */
object Formats {
    /** [value] in the current market's currency, two decimals ([Amounts.format]). */
    @JvmStatic
    fun money(value: Double): String = Amounts.format(value)
}
