package app.ui

import android.content.Intent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object HealthIntentHelper {
    val openHealthFlow = MutableStateFlow(false)
    /**
     * A read-only view. This object sets openHealthFlow; the main screen, once it opened the page, sets it back to
     * false.
     */
    val openHealth: StateFlow<Boolean> = openHealthFlow.asStateFlow()

    /**
     * Intents that arrive while not resumed are dropped, not queued.
     */
    fun handleOpenExtra(intent: Intent?, isResumed: Boolean) {
        if (!isResumed) return
        // Any exception while reading the extras gives null, so a bad intent is ignored.
        val routeExtra = runCatching { intent?.getStringExtra("com.galletia.ridesentinel.OPEN") }.getOrNull()
        if (routeExtra == "health") openHealthFlow.value = true
    }
}
