/*
 * Suspends while BackgroundTextTask runs with the text on the IO dispatcher.
 */
package app.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class TextTask(private val text: String) {
    suspend fun invoke() {
        withContext(Dispatchers.IO, BackgroundTextTask(text))
    }
}
