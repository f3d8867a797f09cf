package app.ui

/**
 * Pages opened over a tab (the More tab's sections and the pages other screens open). HOME means
 * no page: the tab's own content.
 */
enum class AppScreen {
    AUTOMATIONS,
    RULES,
    ADVISOR,
    SETUP,
    HOME,
    VEHICLE,
    LICENSE,
    ABOUT,
    REPORTS,
    MAP_REPORTS,
    FEEDBACK,
    NETWORK,
    /** The city page (Explore): city data, events, busy times and tips. */
    EXPLORE,
    /** Insights: hours, drop-off areas and the decline report (INSIGHTS). */
    INSIGHTS,
    /** Stored data: the offers read, the captures and the sizes on disk, and clearing them. */
    CACHE,
}

/** The page enum under the other names its callers use. */
typealias Section = AppScreen
typealias MoreScreen = AppScreen
typealias SettingsPage = AppScreen
