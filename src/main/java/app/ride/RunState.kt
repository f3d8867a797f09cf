package app.ride

/**
 * State shared by the steps of one import run: the decompressed byte count of the archive (one
 * slot, shared by every entry stream), the trip ids stored by this run, and the join inputs of
 * each stored trip, by trip id, for matching the payments files afterwards.
 */
internal class RunState {
    val totalBytes: LongArray = LongArray(1)
    val seenIds: HashSet<String> = HashSet()
    val merged: LinkedHashMap<String, JoinTrip> = LinkedHashMap()
}
