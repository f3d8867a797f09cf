package app.speed

/**
 * A shift's earning rates, pay per mile and pay per hour (null while unknown), as the shift card's
 * rate row shows them under "Per mile" and "Per hour" (Buttons.WorkSpecRow).
 */
data class WorkSpec(val perMile: Double?, val perHour: Double?)
