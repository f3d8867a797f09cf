package app.common

import androidx.compose.runtime.MutableState
import app.ui.Tab

/**
 * The navigation bar's click on [tab] (MainScreenContent kind 2, ClickAction kind 22): selects the
 * tab in [tabState] and closes the page open over it ([pageState] back to null).
 */
class TabClickAction(
    private val tab: Tab,
    private val tabState: MutableState<Any?>,
    private val pageState: MutableState<Any?>,
) : () -> Unit {
    override fun invoke() {
        tabState.value = tab
        pageState.value = null
    }
}

/** ClickAction as the navigation bar builds it: (tab, tab state, page state, kind 22). */
fun ClickAction(tab: Tab, tabState: MutableState<Any?>, pageState: MutableState<Any?>, kind: Int): () -> Unit =
    when (kind) {
        22 -> TabClickAction(tab, tabState, pageState)
        else -> throw IllegalArgumentException("ClickAction kind $kind")
    }
