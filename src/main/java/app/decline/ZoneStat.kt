package app.decline

// Trip count and per-hour average for one zone.
internal data class ZoneStat(val fsa: String, val name: String?, val trips: Int, val avgPerHour: Double)
