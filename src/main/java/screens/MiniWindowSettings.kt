package screens

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Whether the shift mini window may open: the "shift window" setting is on (the settings gate
 * turns it off without the MINI_WINDOW feature). The main screen keeps it current; the activity
 * reads it when the user leaves.
 */
object MiniWindowSettings {
    @JvmField val enabled = MutableStateFlow(false)
}
