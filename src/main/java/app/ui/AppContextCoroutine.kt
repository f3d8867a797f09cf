/*
 * Loads the stored settings for the item's id through SettingsStore, using the application context
 * instead of the one passed in.
 */
package app.ui

import android.content.Context
import app.ride.ItemRef
import app.ride.SettingsStore

private class AppContextCoroutine(
    private val context: Context,
    private val item: ItemRef,
) {

    suspend fun run(): Any? {
        val v = context.applicationContext
        return SettingsStore.load(v, item.id)
    }

}
