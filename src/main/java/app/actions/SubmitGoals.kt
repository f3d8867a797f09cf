/*
 * A callable object that saves goals, optional tax settings and platform buckets. Calling it
 * clears the loading flag and hands launchRequest the coroutine scope, the snackbar host, four
 * message strings and a suspend action that calls saveGoals. Nothing is written until
 * launchRequest runs that action.
 */
package app.actions

import advisor.launchRequest
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import app.earnings.Bucket
import app.earnings.Goals
import app.earnings.ShiftStore
import app.earnings.TaxSettings
import kotlinx.coroutines.CoroutineScope

@Suppress("FunctionName")
class SubmitGoals(
    private val isLoading: MutableState<Boolean>,
    private val repository: ShiftStore,
    private val scope: CoroutineScope,
    private val navigator: SnackbarHostState,
    private val initialGoals: String,
    private val initialPlatforms: String,
    private val initialTax: String,
    private val failedGoals: String
) : (Goals, TaxSettings?, List<Bucket>) -> Unit {
    override operator fun invoke(
        goals: Goals,
        taxUiState: TaxSettings?,
        platforms: List<Bucket>
    ) {
        isLoading.value = false
        // The lambda captures this call's arguments, so a later call builds its own separate save.
        // A null taxUiState is passed to saveGoals unchanged.
        val action: suspend () -> Unit = { saveGoals(repository, goals, taxUiState, platforms) }

        launchRequest(
            scope,
            navigator,
            initialGoals,
            initialPlatforms,
            initialTax,
            failedGoals,
            action
        )
    }
}
