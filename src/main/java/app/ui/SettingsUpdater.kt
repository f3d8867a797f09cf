/*
 * Used as a one-argument function that returns a copy of a settings object with the single field
 * chosen by mode set to value. Modes 0 to 7 cast the argument to Thresholds and all others to
 * VehicleConfig, so a mismatched argument makes the cast throw.
 */
package app.ui

import app.ride.copy
import app.edits.copy
import app.ride.Thresholds
import app.ride.VehicleConfig

@Suppress("UNCHECKED_CAST")
internal class SettingsUpdater(private val mode: Int, private val value: Double) : Function1<Any?, Any?> {
    override fun invoke(t: Any?): Any? {
        return when (mode) {
            0 -> (t as Thresholds).copy(ratePerKm = value)
            1 -> (t as Thresholds).copy(ratePerMin = value)
            // toInt truncates, so 2.9 stores 2 stops.
            2 -> (t as Thresholds).copy(maxStops = value.toInt())
            3 -> (t as Thresholds).copy(snoozeMinutes = value.toInt())
            // Divided by 100, so an input of 15 stores 0.15.
            4 -> (t as Thresholds).copy(feePercent = value / 100.0)
            5 -> (t as Thresholds).copy(minPerHour = value)
            6 -> (t as Thresholds).copy(shareDemand = value)
            7 -> (t as Thresholds).copy(maxPickupKm = value)
            8 -> (t as VehicleConfig).copy(lowBatteryPercent = value)
            9 -> (t as VehicleConfig).copy(fullRangeKm = value)
            10 -> (t as VehicleConfig).copy(reserveRangeKm = value)
            11 -> (t as VehicleConfig).copy(parkingFee = value)
            12 -> (t as VehicleConfig).copy(kwhPer100Km = value)
            13 -> (t as VehicleConfig).copy(energyCostPerKwh = value)
            14 -> (t as VehicleConfig).copy(fixedMonthlyCost = value)
            else -> (t as VehicleConfig).copy(overheadCost = value)
        }
    }
}
