package app.speed

/** On-disk representation of one road tile. */
data class DiskTile(
    val ways: ArrayList<Way>,
    val fetchedAtMs: Long,
    val stale: Boolean,
)
