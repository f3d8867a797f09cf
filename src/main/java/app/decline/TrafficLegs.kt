/*
 * Optional seconds and kilometres for the pickup leg and the trip leg.
 */
package app.decline

data class TrafficLegs(
    val pickupSec: Int?,
    val pickupKm: Double?,
    val tripSec: Int?,
    val tripKm: Double?,
)
