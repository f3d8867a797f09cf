package app.ride

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

// The vehicle DataStore and its keys under the names BrokerSessionStore uses: the store is
// [vds] (its own "vehicle" file), the keys are SettingsStore's vehicle keys.

/** The vehicle settings DataStore ([vds]). */
fun Context.vehicleDataStore(): DataStore<Preferences> = vds

val SettingsStore.ENABLED get() = profileEnabled
val SettingsStore.KIND get() = kind
val SettingsStore.NAME get() = name
val SettingsStore.FULL_RANGE get() = fullRange
val SettingsStore.CONSIDER_RANGE get() = considerRange
val SettingsStore.RESERVE_KM get() = reserveKm
val SettingsStore.LOW_BATT get() = lowBatt
val SettingsStore.REJECT_INSUFFICIENT get() = rejectInsufficient
val SettingsStore.KWH_100KM get() = kwh100Km
val SettingsStore.ENERGY_PRICE get() = energyPrice
val SettingsStore.OTHER_COST_KM get() = otherCostKm
val SettingsStore.FIXED_MONTHLY_COST get() = fixedMonthlyCost
val SettingsStore.DRIVING_HOURS_MONTH get() = drivingHoursMonth
val SettingsStore.USE_NET get() = useNet
val SettingsStore.CHARGER_FSAS get() = chargerFsas
val SettingsStore.PREFER_CHARGER_BELOW get() = preferChargerBelow
val SettingsStore.AUTO_PULL_ONLINE get() = autoPullOnline
val SettingsStore.TESLA_BROKER_SESSION get() = teslaBrokerSession
val SettingsStore.TESLA_VIN get() = teslaVin
val SettingsStore.TESLA_DISPLAY_NAME get() = teslaDisplayName
val SettingsStore.TESLA_BROKER_URL get() = teslaBrokerUrl
val SettingsStore.SMARTCAR_SESSION get() = smartcarSession
val SettingsStore.SMARTCAR_VEHICLE_ID get() = smartcarVehicleId
val SettingsStore.SMARTCAR_VEHICLE_NAME get() = smartcarVehicleName
