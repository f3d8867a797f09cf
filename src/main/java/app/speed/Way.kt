/*
 * Holds a way's reference, an optional id and coordinates packed into a flat array, with equality
 * by contents.
 */
package app.speed

class Way(
    val ref: String,
    val wayId: Int?,
    coords: List<Pair<Double, Double>>,
) {
    /**
     * Pairs flatten in order, so [(1,2),(3,4)] becomes [1,2,3,4].
     */
    val coords = DoubleArray(coords.size * 2) { i -> if (i % 2 == 0) coords[i / 2].first else coords[i / 2].second }

    override fun equals(other: Any?): Boolean {
        return other is Way && other.ref == ref && other.wayId == wayId && other.coords.contentEquals(coords)
    }

    override fun hashCode(): Int {
        var result = ref.hashCode()
        // A null wayId hashes as -1.
        result = 31 * result + (wayId ?: -1)
        result = 31 * result + coords.contentHashCode()
        return result
    }

    override fun toString(): String {
        // Regroups the flat array into pairs for printing.
        return "Way($ref, $wayId, ${coords.asList().chunked(2) { it[0] to it[1] }})"
    }
}
