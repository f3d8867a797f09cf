package app.ui

import kotlinx.coroutines.flow.MutableStateFlow

/** The tab restored by name ([RestoreSelectedRegion]): the main screen's [Tab], matched as [TabSelector] matches it. */
typealias Region = Tab

/** The tab asked for by name, as [RestoreSelectedRegion] reads and clears it: [StateFlags.requestedTab]. */
val StateFlags.pendingRegionName: MutableStateFlow<String?> get() = requestedTab

/** R8's name of the flow's value setter, as [RestoreSelectedRegion] clears the request with it. */
internal fun <T> MutableStateFlow<T>.l(value: T) {
    this.value = value
}
