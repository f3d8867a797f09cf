package app.ride

/** One parsed trip: the trip plus its join inputs. */
internal data class ParsedTrip(
    val trip: UberTrip,
    val join: JoinTrip,
)
