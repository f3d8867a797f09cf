package app.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Run the reset on the IO dispatcher, clear [flag], then run [block].
 */
private suspend fun <T> resetAndInvoke(
  block: suspend () -> Unit,
  flag: MutableState<T?>
) {
  withContext(Dispatchers.IO) { resetStoredData() }
  // The flag is cleared only after the reset completes. block then runs back on the caller's
  // context.
  flag.value = null
  block()
}

/** [resetAndInvoke] as the job [ToggleStateAction] launches. */
class ResetAndInvokeJob(
  private val block: suspend () -> Unit,
  private val flag: MutableState<Any?>,
  completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
  override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = resetAndInvoke(block, flag)
}
