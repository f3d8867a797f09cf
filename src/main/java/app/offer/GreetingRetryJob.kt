/*
 * Makes one greeting attempt through the service and turns its outcome into a RetryDecision. It
 * shares the first text seen and the latest result with the caller through Ref holders.
 */
package app.offer

import com.galletia.ridesentinel.service.OfferAccessibilityService
import kotlin.jvm.internal.Ref

// One greeting attempt; logs when a retryable failure is going to be tried again.
class GreetingRetryJob(
    private val textRef: Ref.ObjectRef<String?>,
    private val service: OfferAccessibilityService,
    private val greeting: String,
    private val deadlineMs: Long,
    private val resultRef: Ref.ObjectRef<GreetingResult?>,
) {
    suspend fun run(attempt: Int): RetryDecision? {
        val request = GreetingRequest(attempt, textRef.element, ServiceTask(service, deadlineMs, 2))
        // A null result ends the attempt with null and leaves both refs untouched.
        val result = service.sendGreeting(greeting, false, request) ?: return null
        resultRef.element = result
        // Text is filled only once, so later attempts reuse the first text.
        if (textRef.element == null) textRef.element = result.text
        val retryable = result.retryable
        val succeeded = result.succeeded
        if (!succeeded && retryable) {
            val attempts = GreetingSchedule.attempts
            // With 3 scheduled attempts, only indexes 0 and 1 log.
            if (attempt < attempts.lastIndex) {
                DebugLog.log("greeting: attempt ${attempt + 1} of ${attempts.size} ended ${result.status.name}; trying again")
            }
        }
        return RetryDecision(succeeded, retryable)
    }
}
