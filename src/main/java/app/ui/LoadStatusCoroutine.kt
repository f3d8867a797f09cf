/*
 * Reloads the database, then fills the name and enabled states from the context, so both are read
 * only after the reload. A null context throws NullPointerException once the reload is done.
 */
package app.ui

import androidx.compose.runtime.MutableState
import android.content.Context
import app.ride.Database
import app.ride.isEnabled
import app.ride.readName
import kotlinx.coroutines.CoroutineScope

class LoadStatusCoroutine(
    private val repo: Database,
    private val context: Context?,
    private val nameState: MutableState<String?>,
    private val enabled: MutableState<Boolean?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        repo.reload()
        val context = context!!
        nameState.value = context.readName()
        enabled.value = context.isEnabled()
    }
}
