/*
 * Runs once per database instance: it loads trust status and criteria on the IO dispatcher, then
 * marks loading as done.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import app.ride.Database
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Loads the trust state off the main thread, then sets [loaded]. */
@Composable
internal fun DeferredFlagSetter(database: Database, context: Context, trustStatus: MutableState<*>,
                                trustCriteria: MutableState<*>, loaded: MutableState<Boolean>) {
    LaunchedEffect(database) {
        withContext(Dispatchers.IO) { loadTrustState(database, context, trustStatus, trustCriteria) }
        // Set only after loading returns, so anything that reads loaded sees trust state that is
        // already filled in.
        loaded.value = true
    }
}
