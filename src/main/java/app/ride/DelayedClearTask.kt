/*
 * Waits the given milliseconds plus one second, then refreshes the license.
 */
package app.ride

import android.content.Context
import kotlinx.coroutines.delay

suspend fun runDelayedClear(timestampMs: Long, context: Context) {
    val stateAt = timestampMs + 1000L
    delay(stateAt)
    LicenseManager.refresh(context)
}
