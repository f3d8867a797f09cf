package app.ui

import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.components.HintText
import app.decline.climateSettingsFrom
import app.ride.BrokerSessionStore
import app.ride.SettingsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** A line of the warm-up card that tells the driver something (a state, a message, a limit of the car). */
@Composable
fun ResponseText(text: String, modifier: Modifier = Modifier) = HintText(text, modifier)

/** What the warm-up card draws in place of its controls while they are off. */
@Composable
fun ScreenPadding(modifier: Modifier?) = Spacer((modifier ?: Modifier).height(8.dp))

/**
 * "Try it now" on the warm-up card: marks the card [busy] (closing the result dialog ends it) and starts the
 * climate on the linked car with the stored warm-up settings ([tryClimateNow]); its result goes to [result].
 */
class BackupRequestAction(
    private val scope: CoroutineScope,
    private val context: Context,
    private val busy: MutableState<Boolean>,
    private val result: MutableState<Any?>,
) : () -> Unit {
    override fun invoke() {
        busy.value = true
        scope.launch {
            val vehicle = BrokerSessionStore(context).vehicle.first()
            val climate = climateSettingsFrom(SettingsRepository(context).settings.first())
            result.value = tryClimateNow(vehicle, climate)
        }
    }
}
