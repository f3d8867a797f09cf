package app.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// Loads the map off the main thread, publishes it when present and reloads it every 30 seconds.
internal suspend fun pollMapJob(state: MutableState<Map<*, *>?>) =
    withContext(Dispatchers.IO) {
        ReadSetupSection(2)
    }.let { saved ->
        if (saved != null) {
            // The cache is written before the state, so both hold the same map.
            AppState.valueCache = saved
            state.value = saved
        }
        // This loop never exits and ends only when the calling coroutine is cancelled.
        while (true) {
            delay(30_000L)
            withContext(Dispatchers.IO) {
                // A null reload keeps the previous map rather than clearing it.
                ReadSetupSection(2)
            }?.let { fresh ->
                AppState.valueCache = fresh
                state.value = fresh
            }
        }
    }
