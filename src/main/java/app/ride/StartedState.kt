package app.ride

/** Started with the given state. */
data class StartedState(val state: LicenseState) : RideSink {
    /**
     * Log form labels the state Started and prints the wrapped license state.
     */
    override fun toString(): String = "Started(state=$state)"
}
