package app.decline

// One delay ratio sample with its zone and hour of day
data class DelaySample(val ratio: Double, val fsa: String?, val hourOfDay: Int)
