package com.galletia.ridesentinel.ui

import app.ride.Defaults

/** Results of the main activity's launchers that other parts of the app wait for. */
object ActivityResultsHelper {
    /**
     * The update install flow finished with RESULT_OK: the update check's flag is set, so the
     * prompt for the current minimum version is not shown again (the config check clears the flag
     * when the minimum changes).
     */
    fun onSuccess() {
        Defaults.pingCheck.value = true
    }
}
