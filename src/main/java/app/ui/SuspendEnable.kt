/*
 * Suspends while the database refreshes with its flag set to true.
 */
package app.ui

import app.ride.Database
import kotlinx.coroutines.CoroutineScope

class SuspendEnable(
    private val repo: Database
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        repo.refresh(true)
    }
}
