package app.decline

// One trip sample: earnings per hour, tip, zone and hour of day
data class TripSample(val perHour: Double, val tip: Double, val fsa: String?, val hourOfDay: Int)
