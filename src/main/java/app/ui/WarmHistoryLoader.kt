/*
 * Loads ProofDays on the IO dispatcher, then publishes the result into the produceState scope's
 * value back on the caller's context.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WarmHistoryLoader(private val context: Context) {
    suspend fun run(days: ProduceStateScope<Any?>) {
        val loaded = withContext(Dispatchers.IO) { ProofDays.load(context) }
        days.value = loaded
    }
}
