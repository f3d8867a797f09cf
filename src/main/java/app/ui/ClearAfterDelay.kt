/*
 * Waits 8000 ms, then sets the shared status state to null.
 */
package app.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class ClearAfterDelay(private val status: MutableState<String?>) {
    suspend fun run() {
        delay(8000L)
        status.value = null
    }
}
