package app.ui

/** A single A/B metric sample: what the engine would do vs. what the user did. */
data class AbSample(
    val fare: Double,
    val pickupKm: Double,
    val resolvedAtMs: Long,
    val engineAccept: Boolean,
    val userAccept: Boolean,
    val offerId: Long?,
)
