package app.widgets

import androidx.compose.runtime.Composable
import app.components.BodyText
import app.components.SettingsCard
import app.ride.RideState

/** The driver's ride state (AlertScreenLambda kind 6) in a card, worded as map reports store it. */
@Composable
fun RideStateCard(state: RideState) {
    SettingsCard { BodyText(state.name.lowercase().replace('_', ' ')) }
}
