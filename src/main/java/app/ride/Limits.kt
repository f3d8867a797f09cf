/*
 * Groups byte and row caps, each with a default that callers may override per field.
 */
package app.ride

data class Limits(
    val entryBytes: Long = 26_214_400L,
    val archiveBytes: Long = 104_857_600L,
    val paymentRows: Int = 2_000_000,
    val drainBytes: Long = 2_147_483_648L,
)
