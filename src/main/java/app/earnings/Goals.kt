package app.earnings

/** Goal targets in cents: daily, per shift and weekly; null when not set. */
data class Goals(
    val dailyCents: Long?,
    val shiftCents: Long?,
    val weeklyCents: Long?
)
