/*
 * Producer for produceState: runs IoLoadCoroutine on the IO dispatcher and publishes its result as
 * the state value once it finishes.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadResultCoroutine(private val context: Context) : suspend (ProduceStateScope<Any?>) -> Unit {
    override suspend fun invoke(scope: ProduceStateScope<Any?>) {
        scope.value = withContext(Dispatchers.IO, IoLoadCoroutine(context))
    }
}
