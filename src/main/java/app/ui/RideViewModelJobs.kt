package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * RideViewModel.refresh()'s job: rebuilds the decline report and reviews its outcomes
 * (PageRefresher). Written from the view model's call `RefreshJob(this, null)`.
 */
class RefreshJob(private val vm: RideViewModel, completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = PageRefresher(vm).run()
}

/**
 * RideViewModel.sync()'s job: summarizes the trip history and reviews the recent offers with it
 * (RideDataSyncTask). Written from the view model's call `SyncJob(this, null)`.
 */
class SyncJob(private val vm: RideViewModel, completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = RideDataSyncTask(vm).sync()
}
