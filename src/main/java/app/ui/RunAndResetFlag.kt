package app.ui

import androidx.compose.runtime.MutableState
import app.model.DataSource
import kotlinx.coroutines.CoroutineScope

/** Runs the fetch and always resets the loading flag, even on error. */
class RunAndResetFlag(
    private val dataSource: DataSource,
    private val loading: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Any failure from fetch is caught and dropped, so the next line always runs.
        runCatching { dataSource.fetch() }
        loading.value = false
    }
}
