/*
 * Holds an optional dow and area with a bucket, a per-hour value and a sample count.
 */
package app.geo

data class Suggestion(
    val dow: Int?,
    val bucket: Int,
    val area: String?,
    val perHour: Double,
    val samples: Int,
)
