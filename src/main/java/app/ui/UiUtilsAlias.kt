package app.ui

/** The small UI helpers, one holder under both package names (screens.UiUtils). */
typealias UiUtils = screens.UiUtils
