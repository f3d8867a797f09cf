package app.ui

import androidx.compose.material3.SnackbarHostState

/**
 * Shows [name] as a snackbar message.
 */
internal class StateWriter(
    private val store: SnackbarHostState,
    private val name: String
) {
    suspend fun run() {
        // showSnackbar suspends until the snackbar is dismissed or its action is taken.
        store.showSnackbar(name)
    }
}
