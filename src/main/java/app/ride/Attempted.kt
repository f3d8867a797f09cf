package app.ride

/** Result of a successful attempt, with the number of attempts it took. */
internal data class Attempted<T>(val value: T, val attempts: Int)
