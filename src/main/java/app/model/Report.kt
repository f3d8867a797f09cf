package app.model

/** A map report as its card shows it: its type (the server's code) and when it was made (epoch ms). */
data class Report(val type: String, val timestamp: Long)
