package app.actions

import java.time.ZoneId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.compose.runtime.MutableState

/**
 * Computes the zone value on the dispatcher and stores the result in [scope].
 */
suspend fun ZoneStateLoader(
    scope: MutableState<Any?>,
    zoneId: ZoneId,
    firstState: MutableState<Any?>,
    secondState: MutableState<Any?>
) {
    // scope.value is assigned only after the block returns; a throw leaves it unchanged.
    scope.value = withContext(Dispatchers.Default, ZoneClockCoroutine(zoneId, firstState, secondState, null) as suspend CoroutineScope.() -> Any?)
}
