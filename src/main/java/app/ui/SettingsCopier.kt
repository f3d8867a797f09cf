/*
 * Copies vehicle identity into a VehicleConfig. Kind 0 sets only the vin and display-name fields,
 * and any other kind also overwrites the config's name with the display name.
 */
package app.ui

import app.offer.TeslaVehicle
import app.ride.VehicleConfig

class SettingsCopier(private val names: TeslaVehicle, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        val v = value as VehicleConfig
        return when (kind) {
            0 -> v.copy(
                teslaVin = names.vin,
                teslaVehicleDisplayName = names.displayName
            )

            else -> v.copy(
                name = names.displayName,
                teslaVin = names.vin,
                teslaVehicleDisplayName = names.displayName,
            )
        }
    }
}
