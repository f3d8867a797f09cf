/*
 * Identifies one vehicle by id, display name and powertrain.
 */
package app.offer

data class VehicleInfo(val id: String, val displayName: String, val powertrain: String) {
    override fun toString(): String = "Vehicle(id=$id, displayName=$displayName, powertrain=$powertrain)"
}
