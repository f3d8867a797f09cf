package app.ride

data class StoredState(
    val changes: List<String>,
    val windows: List<PendingWindow>,
    val open: PendingWindow?
) {
    /**
     * Replaces the generated data class toString to print the "Stored" prefix.
     */
    override fun toString(): String = "Stored(changes=$changes, windows=$windows, open=$open)"
}
