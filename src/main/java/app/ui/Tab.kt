package app.ui

/**
 * The main screen's tabs. The bottom bar shows [MainTabs.items]; its label table is indexed by
 * ordinal (six labels), so the order here is the label order.
 */
enum class Tab {
    HUB,
    HOME,
    ACTIVITY,
    EARNINGS,
    REPORTS,
    MORE,
    /** Pages shown in place of the tabs, as REPORTS is (ScreenStateSetter's kinds 1 to 5 and 7 set them). */
    ADVISOR,
    MAP_REPORTS,
    AUTOMATIONS,
    FEEDBACK,
}

/** The tab enum under the other names its callers use. */
typealias MainTab = Tab
typealias ScreenTab = Tab
typealias Destination = Tab
typealias ViewMode = Tab

/** The bottom bar's tabs in display order (the five tabs a tab request may name). */
object MainTabs {
    @JvmField val items: List<Tab> = listOf(Tab.HOME, Tab.ACTIVITY, Tab.EARNINGS, Tab.HUB, Tab.MORE)
}
