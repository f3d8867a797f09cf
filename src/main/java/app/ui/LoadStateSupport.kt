package app.ui

import android.content.Context
import app.ride.MirrorApi
import app.ride.MirrorResult
import app.ride.ReportInputs
import app.ride.SettingsStore
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** How the feature board's load ended ([LoadStateJob]): null when it loaded, else the error. */
typealias LoadStatus = ErrorStatus?

/** [toErrorStatus] of a load's answer. */
fun loadStatusOf(result: Any?): LoadStatus = toErrorStatus(result as? MirrorResult<*>)

/** Runs a backend call on the IO dispatcher ([ReportInputs.call]). */
suspend fun ReportInputs.fetch(block: (MirrorApi) -> Any?, api: MirrorApi?): Any? = call(block, api)

/**
 * The feedback page's local list: the ids of the board items this device voted for
 * ([SettingsStore.loadVotedIds]). [continuation] is the frame argument of the form the callers
 * build; it is not used.
 */
class LocalItemsLoader(
    private val context: Context,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> List<Any?> {
    override suspend fun invoke(scope: CoroutineScope): List<Any?> =
        SettingsStore.loadVotedIds(context.applicationContext)
}

/** What the successful call returned, under the name [LoadStateJob] reads. */
val MirrorResult.Success<*>.data: Any? get() = a
