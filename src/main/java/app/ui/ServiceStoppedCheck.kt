/*
 * Suspend check that returns true only when FailsafeReporter.serviceTarget is set and the
 * accessibility state for its first element is STOPPED. A null target yields false.
 */
package app.ui

import android.content.Context
import app.telemetry.AccessibilityState
import app.telemetry.FailsafeReporter
import app.telemetry.FailsafeUtils
import kotlinx.coroutines.CoroutineScope

class ServiceStoppedCheck(private val context: Context) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(p1: CoroutineScope): Boolean {
        val target = FailsafeReporter.serviceTarget
        return (if (target != null) FailsafeUtils.getAccessibilityState(context, target.first) else null) == AccessibilityState.STOPPED
    }
}
