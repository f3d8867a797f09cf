package app.ride

/**
 * Outcome of a licence activation request (trial start): the server started it with the given
 * state, said this install already used its trial, or failed with an error text.
 */
sealed class StartResult {
    data class Started(val state: LicenseState) : StartResult()

    object TrialUsed : StartResult()

    data class Failed(val error: String) : StartResult()
}
