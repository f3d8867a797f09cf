package app.decline

/**
 * Why the advisor's latest skip is not a failure, as [FeatureRegistry.classify] reads the skip
 * detail GeminiAdvisor and AutoTuneWorker record: no AI route ([NoRoute]), too few offers or
 * matched outcomes yet ([Waiting]), or no network ([DefaultOfferPolicy]).
 */
sealed class RouteResult {
    /** The notice the feature summary prints after the feature's label. */
    fun line(): String = when (this) {
        is NoRoute -> "skipped: no AI route ($route)"
        is Waiting -> "waiting for ${if (offers) "offers" else "matched outcomes"} (${have ?: "?"}/${need ?: "?"})"
        DefaultOfferPolicy -> "skipped: no network"
    }
}

/** [RouteResult] under the name the waiting variant's file gives its parent. */
typealias FlipperResult = RouteResult

/** The network skip ("...: network"): the advisor waits for a connection. */
object DefaultOfferPolicy : RouteResult()

/** [Waiting] built from a skip's counts: [loggedRuns] of [required], offers when [reviewPhase]. */
fun WaitingState(loggedRuns: Int?, required: Int?, reviewPhase: Boolean): RouteResult =
    Waiting(loggedRuns, required, reviewPhase)

/** A feature's status from its last success, failure and skip ([FeatureRegistry.statusOf]). */
enum class FeatureState2 {
    WORKING,
    FAILING,
    STALE,
    NEVER_RAN,
}
