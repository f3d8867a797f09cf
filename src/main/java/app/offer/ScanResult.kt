/*
 * Outcome of one scan: optional vehicle state, optional error text and an auth-expired flag.
 */
package app.offer

import app.ride.VehicleState

data class ScanResult(
    val state: VehicleState?,
    val error: String?,
    val authExpired: Boolean,
) {
    override fun toString(): String = "Result(state=$state, error=$error, authExpired=$authExpired)"
}
