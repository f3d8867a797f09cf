/*
 * Runs IoRefreshCoroutine on the IO dispatcher, then, back on the caller's dispatcher, calls
 * refresh(false) on the database.
 */
package app.ui

import app.ride.Database
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RefreshCoroutine2(
    private val repo: Database
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO, IoRefreshCoroutine(repo))
        repo.refresh(false)
    }

}
