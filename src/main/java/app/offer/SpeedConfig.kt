package app.offer

/** What a speed warning needs from the settings: the market's unit. */
data class SpeedConfig(val usesMiles: Boolean)
