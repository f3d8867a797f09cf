package app.geo

/** An airport of the market, with the windows in which it is usually busy. */
data class Airport(val code: String, val name: String, val busy: List<TimeWindow>)
