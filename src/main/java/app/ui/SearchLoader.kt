/*
 * Runs as a two-argument suspend lambda. On start it builds an EventCollector from the snackbar
 * host, the two strings, the Context and the three state holders, and passes it, with itself as
 * the continuation, to the member a of AppEvents.flow. label records progress: 0 before that call
 * and 1 after it. create rebuilds the lambda with the same captured values and a new completion
 * for each start.
 */
package app.ui

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/** Coroutine body that collects [AppEvents.flow] with an [EventCollector] built from the screen's state. */
class SearchLoader(
    val snackbarHostState: SnackbarHostState,
    val store: String,
    val address: String,
    val snapshot2: Context,
    val maxZoom: MutableState<Any?>,
    val mapCenter: MutableState<Any?>,
    val currentScreen: MutableState<Any?>,
    completion: Continuation<Any?>
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * 0 means not started yet. 1 means the collector has been handed over and a resume is
     * expected.
     */
    var label: Int = 0

    /**
     * The incoming value is ignored, and only the captured fields and the new completion are used.
     */
    override fun create(value: Any?, completion: Continuation<Any?>): Continuation<Any?> {
        return SearchLoader(snackbarHostState, store, address, snapshot2, maxZoom, mapCenter, currentScreen, completion)
    }

    /**
     * Whatever invokeSuspend returns is discarded, and COROUTINE_SUSPENDED is returned in every
     * case.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        (create(p1 as CoroutineScope, p2 as Continuation<Any?>) as SearchLoader).invokeSuspend(Unit)
        return COROUTINE_SUSPENDED
    }

    override fun invokeSuspend(result: Any?): Any {
        val suspended = COROUTINE_SUSPENDED
        val state = label
        // A label other than 0 or 1 throws IllegalStateException. In state 1, getOrThrow rethrows
        // a failure carried in result.
        if (state != 0) {
            if (state != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            Result.success(result).getOrThrow()
            throw NoWhenBranchMatchedException()
        }
        Result.success(result).getOrThrow()
        val events = AppEvents.flow
        val collector = EventCollector(snackbarHostState, store, address, snapshot2, maxZoom, mapCenter, currentScreen)
        // label is set before the call, so a later resume of this continuation takes the state-1
        // path.
        label = 1
        events.a(collector, this)
        return suspended
    }
}
