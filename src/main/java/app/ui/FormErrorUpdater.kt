/*
 * Starts a trial and turns the outcome into a form error: null on success, the warning if the
 * trial was already used, or failedFormat filled with the error.
 */
package app.ui

import androidx.compose.runtime.MutableState
import app.ride.FailedState
import app.ride.LicenseChecker
import app.ride.StartTrialAction
import app.ride.StartedState
import app.ride.TrialUsedResult

suspend fun updateFormError(
    warningText: String,
    failedFormat: String,
    loader: LicenseChecker,
    error: MutableState<String?>,
    loading: MutableState<Boolean>
) {
    val info = runCatching { StartTrialAction(loader)() }
        .getOrElse { FailedState(it.javaClass.simpleName) }
    val msg: String? = when (info) {
        is StartedState -> null
        TrialUsedResult -> warningText
        is FailedState -> failedFormat.format(info.error)
    }
    error.value = msg
    // Loading is cleared only after the message is set.
    loading.value = false
}
