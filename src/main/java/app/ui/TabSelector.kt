package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.ride.VehicleConfig

/**
 * Applies a pending tab request given by tab name, then clears the request so it
 * is consumed only once.
 */
internal class TabSelector(
    private val selectedTabName: State<String?>,
    private val settingsState: State<VehicleConfig>,
    private val selectedTab: MutableState<Tab?>,
    private val pendingTab: MutableState<Tab?>
) {
    fun run() {
        val requested = selectedTabName.value
        if (requested != null) {
            val config = settingsState.value.enabled
            // Matches by exact, case-sensitive enum name; a name outside these five tabs selects
            // nothing.
            val tab = listOf(Tab.HOME, Tab.ACTIVITY, Tab.EARNINGS, Tab.HUB, Tab.MORE)
                .firstOrNull { it.name == requested }
            if (tab != null) {
                selectedTab.value = tab
                // The pending tab is cleared only when a tab was actually applied.
                pendingTab.value = null
            }
            // The request is cleared even when nothing matched, so an unknown name is dropped
            // rather than retried on every run.
            StateFlags.requestedTab.value = null
        }
    }
}
