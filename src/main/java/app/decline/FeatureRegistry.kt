/*
 * Turns each feature's last success, failure and skip timestamps into a status and reports on it.
 * statusOf decides failing, stale, never-ran or working; degradedFeatures keeps the failing and
 * stale ones in a fixed order, classify explains recent ADVISOR skips from their detail text, and
 * summarize joins both into one line.
 */
package app.decline

object FeatureRegistry {
  /**
   * Captures the two counts in text like "(3/10)".
   */
  val routePattern = Regex("""\((\d+)/(\d+)\)""")

  /** Explains the latest ADVISOR skip when it is newer than its last success and failure; else null. */
  fun classify(state: FeatureState): RouteResult? {
    if (state.feature != FeatureFlags.ADVISOR) return null
    val skip = state.lastSkip ?: return null
    // Equal timestamps count as handled: the skip must be strictly newer than both the last
    // success and the last failure.
    val failed = (state.lastOk?.atMs ?: Long.MIN_VALUE) >= skip.atMs ||
        (state.lastFail?.atMs ?: Long.MIN_VALUE) >= skip.atMs
    if (failed) return null
    val detail = skip.detail
    val match = routePattern.find(detail)
    val groups = match?.groupValues
    return when {
      detail.startsWith("no AI route: ") ->
        NoRoute(detail.removePrefix("no AI route: ").trim())
      // e.g. "outcomes: too few matches (3/10)" gives loggedRuns 3 and required 10; without the
      // (n/m) part both stay null.
      detail.startsWith("outcomes: too few matches") ||
          detail.startsWith("review: too few offers") ->
        WaitingState(
          loggedRuns = groups?.get(1)?.toIntOrNull(),
          required = groups?.get(2)?.toIntOrNull(),
          reviewPhase = detail.startsWith("review: too few offers"),
        )
      detail.endsWith(": network") -> DefaultOfferPolicy
      else -> null
    }
  }

  /** Scrub a raw detail to a log-safe, single-line string (bounded; strips control/newlines). */
  fun sanitize(s: String?): String = (s ?: "")
    .filter { it.isLetterOrDigit() || it in " _:./()-" }
    .trim().take(60).ifEmpty { "-" }

  /** Features that are failing or stale, paired with their status and sorted. */
  fun degradedFeatures(
    states: Collection<FeatureState>,
    nowMs: Long,
    sessionStartMs: Long,
  ): List<Pair<FeatureState, FeatureState2>> = states
    .map { it to statusOf(it, nowMs, sessionStartMs) }
    .filter { (_, s) -> s == FeatureState2.FAILING || s == FeatureState2.STALE }
    .sortedWith(
      compareByDescending<Pair<FeatureState, FeatureState2>> { it.second == FeatureState2.FAILING }
        .thenByDescending { it.first.lastFail?.atMs ?: 0L }
        .thenByDescending { it.first.lastOk?.atMs ?: 0L }
        .thenBy { it.first.feature.name }
    )

  /** Compact line, with a sanitized summary of anything still failing/stale. */
  fun summarize(states: Collection<FeatureState>, nowMs: Long, sessionStartMs: Long): String {
    // Each degraded entry shows its last failure detail, or the last success detail if none,
    // scrubbed by sanitize.
    val degraded = degradedFeatures(states, nowMs, sessionStartMs)
      .joinToString(", ") { (st, s) ->
        val tag = if (s == FeatureState2.FAILING) "fail" else "stale"
        "${st.feature.label} ${tag}: ${sanitize(st.lastFail?.detail ?: st.lastOk?.detail)}"
      }

    // Failing features are left out here, so one already listed as failing is not explained again;
    // stale ones may appear in both parts.
    val notices = states
      .filter { statusOf(it, nowMs, sessionStartMs) != FeatureState2.FAILING }
      .mapNotNull { s -> classify(s)?.let { s to it } }
      .joinToString(", ") { (st, res) -> "${st.feature.label} ${res.line()}" }

    return when {
      degraded.isEmpty() && notices.isEmpty() -> "all features working"
      degraded.isEmpty() -> "all features working; $notices"
      notices.isEmpty() -> degraded
      else -> "$degraded; $notices"
    }
  }

  /**
   * Checks in order: failure unless superseded, never ran, stale, else working.
   */
  fun statusOf(state: FeatureState, nowMs: Long, sessionStartMs: Long): FeatureState2 {
    val lastOk = state.lastOk
    val lastFail = state.lastFail
    val skip = state.lastSkip
    // A newer ADVISOR skip of these kinds stands in for the failure checks.
    val skipSupersedesFailure = state.feature == FeatureFlags.ADVISOR &&
        skip != null && lastFail != null && skip.atMs > lastFail.atMs &&
        (skip.detail.startsWith("no AI route: ") || skip.detail.startsWith("outcomes: too few matches"))
    // Two failures in a row, or a failure newer than the last success, mark the feature failing.
    if (!skipSupersedesFailure) {
      if (state.consecutiveFails >= 2) return FeatureState2.FAILING
      if (lastFail != null && (lastOk == null || lastFail.atMs > lastOk.atMs)) return FeatureState2.FAILING
    }
    if (lastOk == null) return FeatureState2.NEVER_RAN
    // Stale needs both an old success and one from before this session: with staleAfterMs 60000,
    // lastOk 1000 and now 70000, a session started at 5000 gives STALE, one started at 500 gives
    // WORKING.
    if (nowMs - lastOk.atMs >= state.feature.staleAfterMs && sessionStartMs > lastOk.atMs) {
      return FeatureState2.STALE
    }
    return FeatureState2.WORKING
  }
}
