package app.ui

import app.ride.Database
import kotlinx.coroutines.CoroutineScope

/** RefreshCoroutine2's IO step: reads the stored licence again ([Database.reload]). */
class IoRefreshCoroutine(private val repo: Database) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = repo.reload()
}
