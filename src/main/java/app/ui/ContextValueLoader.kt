/*
 * Runs WarmScheduledHistoryLoader on the IO dispatcher and publishes its result as the produced
 * state value, keeping the load off the caller's thread.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ContextValueLoader(private val context: Context) {
    suspend fun load(state: ProduceStateScope<Any?>) {
        state.value =
            withContext(
                Dispatchers.IO,
                WarmScheduledHistoryLoader(context)
            )
    }
}
