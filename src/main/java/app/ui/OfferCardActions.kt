package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.ride.BrokerSessionStore
import app.ride.VehicleConfig
import app.ride.VehicleState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** What the range card's second button runs (the card calls it with no arguments). */
typealias CardAction = () -> Unit

/** The range card's ([OfferCard]) buttons. */
internal object OfferCardActions {
    /**
     * "Load from car": reads the linked car's live state ([FetchStatusTask]) and stores the reading
     * as the vehicle's current state, the one the range check of the offers reads.
     */
    fun open(
        scope: CoroutineScope,
        context: Context,
        showActions: Boolean,
        repository: BrokerSessionStore,
        busy: MutableState<Boolean>,
        message: MutableState<String>,
        status: MutableState<VehicleConfig>,
    ) {
        val reading = mutableStateOf<Any?>(null)
        @Suppress("UNCHECKED_CAST")
        val task = FetchStatusTask(repository, context, busy, status, message as MutableState<String?>, reading)
        scope.launch {
            task()
            (reading.value as? VehicleState)?.let { repository.saveSnapshot(it) }
        }
    }

    /**
     * "Apply": stores the manual battery percentage and range, when at least one of the two
     * fields holds a number ([ManualLimitSaver]).
     */
    fun retry(
        scope: CoroutineScope,
        percentText: MutableState<String>,
        rangeText: MutableState<String>,
        repository: BrokerSessionStore,
        context: Context,
        status: MutableState<VehicleConfig>,
        message: MutableState<String>,
    ) {
        val percent = percentText.value.toDoubleOrNull()
        val range = rangeText.value.toDoubleOrNull()
        if (percent != null || range != null) {
            scope.launch(block = ManualLimitSaver(percent, repository, range, context, status, message))
        }
    }
}
