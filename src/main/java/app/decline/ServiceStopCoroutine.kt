/*
 * Suspend lambda that calls TrafficEta.loadPausePrefs with its stored context and ignores the
 * scope.
 */
package app.decline

import android.content.Context
import kotlinx.coroutines.CoroutineScope

@Suppress("ClassName", "ClassNaming")
internal class ServiceStopCoroutine(private val context: Context) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        TrafficEta.loadPausePrefs(context)
    }
}
