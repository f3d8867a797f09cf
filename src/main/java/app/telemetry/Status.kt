package app.telemetry

// Whether something is active, and until when.

data class Status(
    val active: Boolean,
    val untilMs: Long
)
