/*
 * Bundles a sighted candidate's signature, sighting time, pickup and dropoff areas, addresses,
 * token sets and engineAccept flag.
 */
package app.decline

data class Candidate(
    val sig: String,
    val seenAtMs: Long,
    val dropoffFsa: String?,
    val dropoffAddress: String? = null,
    val engineAccept: Boolean,
    val pickupFsa: String? = null,
    val pickupAddress: String? = null,
    val pickupTokens: Set<String> = emptySet(),
    val dropoffTokens: Set<String> = emptySet(),
)
