package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import app.components.SettingsCard as SectionCard
import app.ride.BrokerSessionStore
import app.ride.VehicleConfig
import java.util.Locale

// The vehicle settings card's names (VehicleSettingsCardContent) for the fields of VehicleConfig,
// the ones the decision engine's range check reads, and their writes through the vehicle store.

/** "Consider the range left": the range check runs at all. */
val VehicleConfig.subOptionEnabled: Boolean get() = considerRange

/** The range check turns a short range into a pass, not only a warning. */
val VehicleConfig.extraOptionEnabled: Boolean get() = rejectIfInsufficientRange

/** Full range, km (the card's 200..650 slider). */
val VehicleConfig.baseThreshold: Double get() = fullRangeKm

/** Reserve range, km (0..80). */
val VehicleConfig.lowThreshold: Double get() = reserveRangeKm

/** Energy use, kWh per 100 km (5..40). */
val VehicleConfig.stepThreshold: Double get() = kwhPer100Km

suspend fun BrokerSessionStore.setEnabled(value: Boolean) = applyChange { it.copy(enabled = value) }
suspend fun BrokerSessionStore.setSubOptionEnabled(value: Boolean) = applyChange { it.copy(considerRange = value) }
suspend fun BrokerSessionStore.setExtraOptionEnabled(value: Boolean) = applyChange { it.copy(rejectIfInsufficientRange = value) }
suspend fun BrokerSessionStore.setBaseThreshold(value: Double) = applyChange { it.copy(fullRangeKm = value) }
suspend fun BrokerSessionStore.setLowThreshold(value: Double) = applyChange { it.copy(reserveRangeKm = value) }
suspend fun BrokerSessionStore.setStepThreshold(value: Double) = applyChange { it.copy(kwhPer100Km = value) }

/** The labels name the unit, so the sliders show plain numbers: whole km, kWh to one decimal. */
fun formatBaseThreshold(value: Double): String = String.format(Locale.getDefault(), "%.0f", value)
fun formatLowThreshold(value: Double): String = String.format(Locale.getDefault(), "%.0f", value)
fun formatStepThreshold(value: Double): String = String.format(Locale.getDefault(), "%.1f", value)

/**
 * The Vehicle page's car settings card: the stored vehicle config as the card's state; the car
 * counts as active while a Tesla or Smartcar session is stored, and the options under the main
 * switch are editable while car data is on and a car is linked.
 */
@Composable
internal fun VehicleSettingsSection(store: BrokerSessionStore) {
    val scope = rememberCoroutineScope()
    val stored by store.vehicle.collectAsState(VehicleConfig())
    val config = remember { mutableStateOf(VehicleConfig()) }
    LaunchedEffect(stored) { config.value = stored }
    val linked = stored.hasSmartcarToken || stored.hasTeslaToken
    val card = VehicleSettingsCardContent(scope, store, linked, stored.enabled && linked, config)
    SectionCard { with(card) { Content() } }
}
