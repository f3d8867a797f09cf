package app.earnings

/**
 * Amounts are whole cents in a Long; as a data class, equality compares all five fields, id
 * included.
 */
data class RideRef(val atMs: Long, val cents: Long, val source: EntrySource, val platform: Bucket, val id: String)
