package lambdas

import android.content.Context
import app.decline.replayCaptures
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import store.TestReplayRepository

/**
 * A one-argument callback that runs its work in [scope] (R8 lambda group). Kind 3 is the map-report
 * block's replay (app/actions/ReportSectionLambda.kt): the stored capture whose header it gets is
 * replayed through today's parser and settings, and the OfferReport goes to [callback].
 */
class ScopedLambda(
    val scope: CoroutineScope,
    val callback: Function1<*, *>,
    val context: Context,
    val repository: TestReplayRepository,
    val kind: Int,
) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        val header = p1 as String
        scope.launch {
            val report = withContext(Dispatchers.IO) {
                replayCaptures(context, repository.storedCaptures().filter { it.first == header })
            }
            (callback as (Any?) -> Any?).invoke(report)
        }
        return Unit
    }
}
