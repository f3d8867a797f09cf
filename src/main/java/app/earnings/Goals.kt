package app.earnings

/** Goal targets in cents: daily, per shift and weekly; null when not set. */
data class Goals(
    @JvmField val dailyCents: Long?,
    @JvmField val shiftCents: Long?,
    @JvmField val weeklyCents: Long?
)
