package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.mapping.ResponseParser
import app.ride.ApiSuccess
import app.ride.RemoteProfiles
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadStateJob(
    val context: Context,
    val localItems: MutableState<List<Any?>>,
    val remoteItems: MutableState<List<Any?>>,
    val status: MutableState<LoadStatus>,
    val loading: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {

    /** The form [LaunchOnceCoroutine] builds; [continuation] is its frame argument and is not used. */
    constructor(
        context: Context,
        localItems: MutableState<List<Any?>>,
        remoteItems: MutableState<List<Any?>>,
        status: MutableState<LoadStatus>,
        loading: MutableState<Boolean>,
        @Suppress("UNUSED_PARAMETER") continuation: kotlin.coroutines.Continuation<*>?,
    ) : this(context, localItems, remoteItems, status, loading)

    /** Launched as a coroutine body: runs [invoke]. */
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    // Loads the local list on the IO dispatcher, then the remote result, and updates the UI state.
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke() {
        localItems.value = withContext(
            Dispatchers.IO,
            LocalItemsLoader(context, null) as suspend CoroutineScope.() -> List<Any?>,
        )
        // Runs only after the local list is assigned, so local items appear before the remote call
        // finishes.
        val result = RemoteProfiles.fetch(ResponseParser(16), null)
        // On a non-success result, remoteItems keeps its previous value, while status is still
        // updated.
        if (result is ApiSuccess) {
            remoteItems.value = result.data as List<Any?>
        }
        status.value = loadStatusOf(result)
        // Cleared last. An exception from either load leaves loading true.
        loading.value = false
    }
}
