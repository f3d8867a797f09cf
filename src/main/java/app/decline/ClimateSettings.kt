/*
 * Holds the climate plan's settings and builds a range-checked copy of them. Non-finite
 * temperatures get a fallback before they are clamped, so a NaN heating threshold becomes 5.0.
 * Hours, minutes and seat level are clamped too, so a gapHours of 0 becomes 1 and a seatLevel of 5
 * becomes 3. The five boolean switches pass through unchanged.
 */
package app.decline

/**
 * The climate plan's settings. Temperatures are degrees Celsius.
 */
data class ClimateSettings(
    val enabled: Boolean,
    val gapHours: Int,
    val heatAtOrBelowC: Double,
    val defogAtOrBelowC: Double,
    val alwaysDefog: Boolean,
    val stopAfterMin: Int,
    val coolEnabled: Boolean,
    val coolAtOrAboveC: Double,
    val seatHeat: Boolean,
    val seatLevel: Int,
    val wheelHeat: Boolean,
) {
    /**
     * Clamps each value into range, replaces non-finite temperatures with fallbacks, and keeps
     * [coolAtOrAboveC] at least 3 degrees above the normalized [heatAtOrBelowC].
     */
    fun normalized(): ClimateSettings = copy(
        gapHours = gapHours.coerceIn(1, 24),
        heatAtOrBelowC = (heatAtOrBelowC.takeIf(Double::isFinite) ?: 5.0).coerceIn(-20.0, 15.0),
        defogAtOrBelowC = (defogAtOrBelowC.takeIf(Double::isFinite) ?: 0.0).coerceIn(-20.0, 15.0),
        stopAfterMin = stopAfterMin.coerceIn(5, 40),
        coolAtOrAboveC = (coolAtOrAboveC.takeIf(Double::isFinite) ?: 26.0)
            .coerceIn(18.0, 40.0)
            .coerceAtLeast((heatAtOrBelowC.takeIf(Double::isFinite) ?: 5.0).coerceIn(-20.0, 15.0) + 3.0),
        seatLevel = seatLevel.coerceIn(1, 3),
    )

    /**
     * Lists every property by name under the label Settings, where a data class would otherwise
     * print its class name, ClimateSettings.
     */
    override fun toString(): String =
        "Settings(enabled=$enabled, gapHours=$gapHours, heatAtOrBelowC=$heatAtOrBelowC, " +
            "defogAtOrBelowC=$defogAtOrBelowC, alwaysDefog=$alwaysDefog, stopAfterMin=$stopAfterMin, " +
            "coolEnabled=$coolEnabled, coolAtOrAboveC=$coolAtOrAboveC, seatHeat=$seatHeat, " +
            "seatLevel=$seatLevel, wheelHeat=$wheelHeat)"
}
