package app.model

import app.ui.RideViewModel

/** What the rides screen asks its view model to do (ActionLambda3 row 12 runs it in the view model's scope). */
enum class RideAction {
    /** Reload the requests and trips from the database. */
    REFRESH,

    /** Sync the trips with the driver app's records. */
    SYNC,
}

/** Runs [action] through the view model's own entry points. */
fun RideViewModel.perform(action: RideAction) = when (action) {
    RideAction.REFRESH -> refresh()
    RideAction.SYNC -> sync()
}
