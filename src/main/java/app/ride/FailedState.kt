package app.ride

/** Failure carrying an error message. */
data class FailedState(val error: String) : RideSink {
    /**
     * Log form labels the state Failed and prints the error text as given.
     */
    override fun toString(): String = "Failed(error=$error)"
}
