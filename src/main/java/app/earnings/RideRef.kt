/*
 * Holds one ride's timestamp, cents, source, platform and id as values.
 */
package app.earnings

data class RideRef(@JvmField val atMs: Long, @JvmField val cents: Long, @JvmField val source: EntrySource, @JvmField val platform: Bucket, @JvmField val id: String)
