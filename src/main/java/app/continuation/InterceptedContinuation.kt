/*
 * Caches the continuation wrapped by the context's interceptor. intercepted() builds it on the
 * first call and stores it. releaseIntercepted() then returns it to that interceptor and marks the
 * slot completed.
 */
package app.continuation

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

public abstract class InterceptedContinuation : BaseContinuation {
    private val _context: CoroutineContext?
    public constructor(completion: Continuation<Any?>?) : this(completion, completion?.context)

    public constructor(completion: Continuation<Any?>?, context: CoroutineContext?) : super(completion) {
        this._context = context
    }

    public override

    val context: CoroutineContext

        get() {
            // Fails when the context passed in was null, as with the one-argument constructor
            // given a null completion.
            return _context!!
        }

    @Transient
    private var intercepted: Continuation<Any?>? = null

    public fun intercepted(): Continuation<Any?> =
        intercepted
            ?: (context[ContinuationInterceptor]?.interceptContinuation(this) ?: this)
                .also { intercepted = it }

    protected override fun releaseIntercepted() {
        val intercepted = intercepted
        // Nothing to release if it was never intercepted or no interceptor wrapped it.
        if (intercepted != null && intercepted !== this) {
            context[ContinuationInterceptor]!!.releaseInterceptedContinuation(intercepted)
        }
        this.intercepted = CompletedContinuation
    }
}
