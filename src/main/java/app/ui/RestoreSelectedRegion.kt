/*
 * Applies a pending region name to the selection when it matches a Region entry.
 */
package app.ui

import androidx.compose.runtime.MutableState

class RestoreSelectedRegion(
    private val nameFlow: MutableState<String?>,
    private val selectedFlow: MutableState<Region>,
) {
    suspend fun run() {
        val name = nameFlow.value
        if (name != null) {
            val region = Region.entries.firstOrNull { it.name == name }
            if (region != null) {
                selectedFlow.value = region
            }
            // The pending name is cleared even when nothing matched, so an unknown name is
            // dropped.
            StateFlags.pendingRegionName.l(null)
        }
    }
}
