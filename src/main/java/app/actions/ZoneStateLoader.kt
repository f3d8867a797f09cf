package app.actions

import java.time.ZoneId
import kotlinx.coroutines.withContext

/**
 * Computes the zone value on the dispatcher and stores the result in [scope].
 */
suspend fun ZoneStateLoader(
    scope: P.m0_2,
    zoneId: ZoneId,
    firstState: P.a0_2,
    secondState: P.a0_2
) {
    // scope.value is assigned only after the block returns; a throw leaves it unchanged.
    scope.value = withContext(T4.O_2.a, ZoneClockCoroutine(zoneId, firstState, secondState, null))
}
