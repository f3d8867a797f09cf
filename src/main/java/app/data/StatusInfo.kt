package app.data

/** A status shown on the map stats card: its optional [badge] text. */
data class StatusInfo(val badge: String?)
