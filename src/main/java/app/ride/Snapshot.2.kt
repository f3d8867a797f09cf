/*
 * Bundles settings, profiles, vehicle config and state, and optional earnings data.
 */
package app.ride

import app.earnings.EarningsData

data class Snapshot(
    val settings: Thresholds,
    val profiles: List<Any>,
    val vehicle: VehicleConfig,
    val vehicleState: VehicleState,
    val earnings: EarningsData?
)
