/*
 * Suspend action that ignores its scope and passes store.update a StoreUpdates built from the
 * config and the constant 12.
 */
package app.ui

import app.core.SettingsStore
import app.core.StoreConfig
import app.status.StoreUpdates
import kotlinx.coroutines.CoroutineScope

class DispatchSuspend(
    val store: SettingsStore,
    val config: StoreConfig
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val y0 = StoreUpdates(config, 12)
        store.update(y0)
    }
}
