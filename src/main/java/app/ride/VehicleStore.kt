package app.ride

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/** The vehicle settings DataStore (its own file). */
val Context.vds: DataStore<Preferences>
        by preferencesDataStore("vehicle")

/** Energy cost plus other cost per km, clamped to 0..2.
 *  0 when off or without net earnings. */
fun VehicleConfig.healthScore(): Double {
    if (!enabled || !useNetEarnings) return 0.0
    // Example: 18 kWh per 100 km at 0.30 per kWh gives 0.054 per km.
    val energy = (kwhPer100Km / 100.0) * energyCostPerKwh
    return (energy + otherCostPerKm).coerceIn(0.0, 2.0)
}

/** Fixed monthly cost per driving hour (hours at least 1), clamped to 0..100.
 *  0 when off, without net earnings or without fixed cost. */
fun VehicleConfig.wearPercent(): Double {
    if (!enabled || !useNetEarnings || fixedMonthlyCost <= 0.0) return 0.0
    // Example: 600 monthly over 150 hours gives 4.0. Fewer than one hour counts as one.
    return (fixedMonthlyCost / drivingHoursPerMonth.coerceAtLeast(1.0)).coerceIn(0.0, 100.0)
}
