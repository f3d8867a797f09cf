package app.decline

/*
 * The names under which the first commit's one-argument formatters (app.actions.ByteFormatter)
 * read the feature summary, the arm-end kinds and the offer candidates.
 */

/** The features of the summary ([FeatureFlags]). */
typealias FeatureFlag = FeatureFlags

/** A feature's status in the summary ([FeatureRegistry.statusOf]). */
typealias FeatureHealth = FeatureState2

/** Why the advisor's latest skip is not a failure ([FeatureRegistry.classify]). */
typealias RouteStatus = RouteResult

/** The address words that matching ignores ([AddressMatcher.STOP_WORDS]). */
typealias LabelPatterns = AddressMatcher

/** The matcher of candidates' address words ([AddressMatcher]). */
typealias CandidateMatcher = AddressMatcher

/** The feature's last failure. */
val FeatureState.lastFailure: Attempt? get() = lastFail

/** The feature's last skip. */
val FeatureState.lastSkipped: Attempt? get() = lastSkip

/** A failure's detail as the summary prints it ([FeatureRegistry.sanitize]). */
fun failureSummary(detail: String?): String = FeatureRegistry.sanitize(detail)

/** The name an arm window's end is logged under ([ActionKind.code]). */
val ActionKind.label: String get() = code

/** A decline-log reason, by its text. */
data class DeclineReason(val text: String)

/** A decline-log step, by its label. */
data class DeclineStep(val label: String)

/** A decline-log outcome, by its message. */
data class DeclineOutcome(val message: String)

/** A decline-log event, by its name. */
data class DeclineEvent(val name: String)
