/*
 * Suspend check that returns whether ResponseCloser.isAvailable holds for the application context;
 * any thrown exception yields false.
 */
package app.ui

import android.content.Context
import kotlinx.coroutines.CoroutineScope

class AppContextCheck(private val context: Context) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(p1: CoroutineScope): Boolean {
        return Result.runCatching { ResponseCloser.isAvailable(context.applicationContext) }.getOrDefault(false)
    }
}
