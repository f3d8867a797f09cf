package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.ride.BrokerSessionStore
import app.ride.VehicleConfig
import kotlinx.coroutines.CoroutineScope

/** What the range card's second button runs (the card calls it with no arguments). */
typealias CardAction = () -> Unit

/** The range card's ([OfferCard]) buttons. */
internal object OfferCardActions {
    /**
     * "Load from car": the status probe ([ScreenLauncher] → [SyncStatusUpdate]) reads the linked car
     * and stores the reading as the vehicle's current state, the one the range check of the offers
     * reads: the Tesla through its broker when [showActions] (a Tesla link), else the Smartcar car.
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
        ScreenLauncher.from(scope, context, showActions, repository, busy, message, status).invoke()
    }

    /**
     * "Apply": stores the manual battery percentage and range, when at least one of the two
     * fields holds a number ([LaunchActionsFunction] stage 0: [ManualLimitSaver]).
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
        LaunchActionsFunction(scope, percentText, rangeText, repository, context, status, message).invoke()
    }
}
