/*
 * Holds one position fix; speed, accuracy and bearing are nullable.
 */
package app.speed

data class LocationFix(
    val lat: Double,
    val lng: Double,
    val speedMps: Float?,
    val timeMs: Long,
    val accuracyM: Float?,
    val bearingDeg: Float?,
) {
    /**
     * Prints under the shorter name Fix.
     */
    override fun toString(): String =
        "Fix(lat=$lat, lng=$lng, speedMps=$speedMps, timeMs=$timeMs, accuracyM=$accuracyM, bearingDeg=$bearingDeg)"
}
