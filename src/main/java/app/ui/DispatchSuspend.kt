package app.ui

import app.core.SettingsStore
import app.core.StoreConfig
import app.status.StoreUpdates

class DispatchSuspend(
    val store: SettingsStore,
    val config: StoreConfig
) : suspend (T4.E_2) -> Unit {

    override suspend fun invoke(scope: T4.E_2) {
        // A new StoreUpdates is built on every invocation.
        val y0 = StoreUpdates(config, 12)
        store.update(y0)
    }
}
