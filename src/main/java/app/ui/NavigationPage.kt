package app.ui

import kotlinx.coroutines.flow.MutableStateFlow

/** Pages that a navigation request opens over the main screen (NavigationAction's kinds 1 to 8). */
enum class NavigationPage { WHATS_NEW, EXPLORE, NETWORK, FEEDBACK, CHARTS, LEARNING, ENGINE, TRIPS }

/** Navigation asked for from outside the root: [flagB] set opens the what's-new page ([WhatsNewCoroutine] clears it). */
object PendingNavigation {
    @JvmField val flagB = MutableStateFlow(false)
}
