/*
 * Reads the last seen notes version and its timestamp from the rs_hub preferences on the IO
 * dispatcher, then publishes both together as a Pair.
 */
package app.ui

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.compose.runtime.MutableState

class LoadSharedState(
    private val context: Context,
) {
    suspend fun run(scope: MutableState<Any?>) {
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
        // The state is written only after the IO context is left.
        scope.value = pair
    }
}
