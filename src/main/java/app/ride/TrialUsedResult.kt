package app.ride

/** The server said this install already used its trial. */
object TrialUsedResult : RideSink {
    override fun toString(): String = "TrialUsed"
}
