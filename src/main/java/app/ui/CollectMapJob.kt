/*
 * Runs the map polling loop while the owner is STARTED. Stopping cancels it, and each restart
 * begins again with a fresh load.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun collectMapJob(
    lifecycleOwner: LifecycleOwner,
    value: MutableState<Map<*, *>?>,
) {
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { pollMapJob(value) }
}
