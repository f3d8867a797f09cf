package app.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Load the settings into [flow] on the IO dispatcher.
 */
private suspend fun <T> collectSettings(flow: MutableState<T>) {
  // Loading runs on IO, off the caller's thread; the function returns once loading finishes.
  withContext(Dispatchers.IO) { loadSettingsInto(flow) }
}
