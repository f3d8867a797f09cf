/*
 * Per-feature record of the latest ok, failed and skipped attempts, total ok and fail counts, and
 * the current run of consecutive failures.
 */
package app.decline

data class FeatureState(
    val feature: FeatureFlags,
    val lastOk: Attempt? = null,
    val lastFail: Attempt? = null,
    val lastSkip: Attempt? = null,
    val okCount: Long = 0,
    val failCount: Long = 0,
    val consecutiveFails: Int = 0,
) {
    override fun toString(): String =
        "State(feature=$feature, lastOk=$lastOk, lastFail=$lastFail, lastSkip=$lastSkip, okCount=$okCount, failCount=$failCount, consecutiveFails=$consecutiveFails)"
}
