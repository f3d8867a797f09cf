/*
 * Runs status resolution for a model on the IO dispatcher, then clears the loading flag and hands
 * the model to the current completion callback.
 */
package app.ui

import androidx.compose.runtime.MutableState
import app.decline.FeatureFlags
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadingRefresher(
    private val model: FeatureFlags,
    private val source: MutableState<StatusResolver>,
    private val loading: MutableState<Boolean>,
    private val onDone: MutableState<(FeatureFlags) -> Unit>
) {
    suspend fun invoke() {
        // The resolver is read once before the thread switch, so replacing it in the state mid-run
        // does not affect this run.
        val resolver = source.value
        withContext(Dispatchers.IO) {
            resolveStatusBlock(
                model,
                resolver
            )
        }
        // If resolveStatusBlock throws, this line is never reached, so loading stays true and
        // onDone is not called.
        loading.value = false
        onDone.value.invoke(model)
    }
}
