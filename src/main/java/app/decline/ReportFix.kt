/*
 * One location fix: coordinates, optional accuracy, speed and bearing, timestamp.
 */
package app.decline

internal data class ReportFix(
    val lat: Double,
    val lng: Double,
    val accuracyM: Float?,
    val speedMps: Float?,
    val bearingDeg: Float?,
    val timeMs: Long,
)
