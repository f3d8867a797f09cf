package app.ui

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlin.jvm.internal.Ref.BooleanRef

// Runs the refresh loop only while [lifecycle] is at least STARTED; the loop is cancelled
// when it drops below and restarted when it comes back. The flag is shared across restarts,
// so only the very first pass uses the short freshness window.
internal suspend fun RunLocationTrackingEffect(tabSelected: Boolean, lifecycle: Lifecycle, loading: MutableState<Boolean>) {
    // Nothing is tracked while the tab is not selected.
    if (!tabSelected) return
    // A new flag is made on each call, so a new call gets the short window again.
    val isRideActive = BooleanRef()
    isRideActive.element = true
    // This suspends until the lifecycle is destroyed.
    lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) { runLocationRefreshLoop(isRideActive, loading) }
}
