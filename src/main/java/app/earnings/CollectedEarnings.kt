package app.earnings

/**
 * Input for earnings derivation: verified trips, collected rides, activity spans,
 * the times of "offline" events and the unconfirmed rides. Times are epoch-ms.
 */
data class CollectedEarnings(
    val verified: List<VerifiedTrip>,
    val rides: List<CollectedRide>,
    val activity: List<ActivitySpan>,
    val offlineAtMs: List<Long>,
    val unconfirmed: List<CollectedRide>,
) {
    /**
     * One shared instance with all five lists empty, for callers that have nothing collected yet.
     */
    companion object {
        val EMPTY =
            CollectedEarnings(
                emptyList(), emptyList(), emptyList(), emptyList(), emptyList(),
            )
    }
}
