package app.ui

import P.m0_2
import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadSharedState(
    private val context: Context,
) {
    suspend fun run(scope: m0_2<Any?>) {
        // Each read falls back alone on failure, so one value can survive the other failing.
        val pair = withContext(Dispatchers.IO) {
            val ctx = context
            Pair(
                try {
                    ctx.getSharedPreferences("rs_hub", 0).getString("seen_notes_version", null)
                } catch (e: Throwable) {
                    null
                },
                try {
                    ctx.getSharedPreferences("rs_hub", 0).getLong("seen_at_ms", 0L)
                } catch (e: Throwable) {
                    0L
                }
            )
        }
        // The pair holds the version string first, then the timestamp.
        scope.setValue(pair)
    }
}
