package app.ui

import app.earnings.ShiftStore

/**
 * Loads the store once per call; the loaded result is discarded.
 */
class SuspendCollector(
  private val flow: ShiftStore
) {
  // Failures while loading are swallowed.
  suspend fun collect() { runCatching { flow.load() } }
}
