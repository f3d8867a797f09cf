package app.ride

import android.content.Context
import app.decline.CarDataPatterns

/**
 * Primes the in-memory [PullStateStore] from the persisted pull status, unless a newer attempt
 * has already been recorded.
 */
class PullStateLoader(
    private val context: Context,
) {
    fun load() {
        // Any failure here is swallowed and the in-memory state is left unchanged.
        runCatching {
            val prefs = context.getSharedPreferences("car_data_pull", Context.MODE_PRIVATE)
            val at = prefs.getLong("last_attempt_ms", 0L)
            val name = prefs.getString("last_outcome", null)
            // A stored outcome name that matches no CarDataPatterns entry becomes a null outcome.
            val status = CarPullStatus(
                at,
                name?.let { CarDataPatterns.entries.firstOrNull { p: CarDataPatterns -> p.name == it } },
            )
            val state = PullStateStore.state
            // Only a strictly newer attempt replaces the state, so a save recorded before loading
            // finishes is kept.
            while (true) {
                val cur = state.value
                if (cur.attemptAtMs >= at || state.compareAndSet(cur, status)) break
            }
        }
    }
}
