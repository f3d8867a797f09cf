/*
 * Polls traffic readings, adds each non-null one to samples_ and re-aggregates all samples into
 * resultRef. resultRef's element must stay a Judgement, or the cast in the loop test fails.
 */
package app.decline

import kotlin.jvm.internal.Ref

/**
 * Fetches traffic readings until the judgement is no longer pending,
 * waiting the computed delay before each request.
 */
@Suppress("FunctionName")
internal suspend fun trafficPollLoop(
    delay_: suspend (Long) -> Unit,
    resultRef: Ref.ObjectRef<Any?>,
    computeDelayMs: (Any?, Any?) -> Number,
    seedRef: Ref.ObjectRef<Any?>,
    sinceOffer: () -> Any?,
    fetchFun: suspend (() -> Any?) -> EtaReading?,
    samples_: ArrayList<EtaReading>,
    aggregate: (ArrayList<EtaReading>) -> Any?,
) {
    // A fixed 400 ms wait comes before the first delay is computed.
    delay_(400L)
    while ((resultRef.element as Judgement).verdict == VerdictStatus.PENDING) {
        val delayMs = (computeDelayMs(
            seedRef.element,
            sinceOffer()
        )).toLong()
        // A computed delay of zero or less skips waiting and fetches at once.
        if (delayMs > 0) delay_(delayMs)

        val tr = fetchFun { seedRef.element to sinceOffer() }
        // A null reading leaves samples_ and the result unchanged, so the verdict is re-checked as
        // before.
        if (tr != null) {
            samples_.add(tr)
            resultRef.element = aggregate(samples_)
        }
    }
}
