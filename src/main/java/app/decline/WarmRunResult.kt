package app.decline

import app.ride.Thresholds

/** The warm-up settings of [t] as the climate plan reads them. */
internal fun climateSettingsFrom(t: Thresholds): ClimateSettings = ClimateSettings(
    enabled = t.warmCarEnabled,
    gapHours = t.warmCarGapHours,
    heatAtOrBelowC = t.warmCarHeatAtOrBelowC,
    defogAtOrBelowC = t.warmCarDefogAtOrBelowC,
    alwaysDefog = t.warmCarAlwaysDefog,
    stopAfterMin = t.warmCarStopAfterMin,
    coolEnabled = t.warmCarCoolEnabled,
    coolAtOrAboveC = t.warmCarCoolAtOrAboveC,
    seatHeat = t.warmCarSeatHeat,
    seatLevel = t.warmCarSeatLevel,
    wheelHeat = t.warmCarWheelHeat,
)

/** The result of a warm-up run started from the Vehicle page, for its result dialog. */
data class WarmRunResult(val run: WarmCarRun) {
    /** "Climate started" or the outcome, in words. */
    fun title(isUs: Boolean): String =
        if (run.outcome == CarRunOutcome.ACTED) "Climate started"
        else run.outcome.name.lowercase().replace('_', ' ').replaceFirstChar { it.uppercase() }

    /** What the run did under [climate]: the reading, then the heat, defogger and stop time. */
    internal fun describe(climate: ClimateSettings, isUs: Boolean): String {
        val s = climate.normalized()
        val parts = mutableListOf<String>()
        run.temp?.let { parts += "${if (it.source == TempSource.CAR) "Car" else "Outside"}: ${formatTemperature(it.celsius, isUs)}" }
        if (run.outcome == CarRunOutcome.ACTED) {
            if (run.defrost) parts += "Defogger on"
            if (run.seatHeaters) parts += "Seat heat level ${s.seatLevel}"
            if (run.wheelHeater) parts += "Wheel heat on"
            parts += "Stops after ${s.stopAfterMin} min"
        } else {
            parts += "Heats at or below ${formatTemperature(s.heatAtOrBelowC, isUs)}"
        }
        return parts.joinToString("\n")
    }

    companion object {
        /** [celsius] in °C, or in °F for US drivers, without decimals. */
        fun formatTemperature(celsius: Double, isUs: Boolean): String =
            if (isUs) String.format("%.0f°F", celsius * 9 / 5 + 32) else String.format("%.0f°C", celsius)
    }
}
