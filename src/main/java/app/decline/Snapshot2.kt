package app.decline

internal data class CandidateSnapshot(
    val candidates: ArrayList<Candidate>,
    val rideStartedAtMs: Long?,
    val acceptedEdgeAtMs: Long?,
) {
    /** Removes the candidates seen at or before [windowMs]; returns the remaining snapshot
     *  and the signatures that were removed. */
    fun splitCandidates(windowMs: Long): Pair<CandidateSnapshot, List<String>> {
        // The bound is inclusive: with windowMs 100, a candidate seen at 100 is removed and one at
        // 101 is kept.
        val old = candidates.filter { it.seenAtMs <= windowMs }
        val seen = old.map { it.signature }
        // Filters by signature, so a newer candidate sharing an old one's signature is dropped
        // too.
        val kept = candidates.filterTo(ArrayList()) { it.signature !in seen }
        // The remaining snapshot always clears both timestamps.
        return CandidateSnapshot(kept, null, null) to seen
    }
}
