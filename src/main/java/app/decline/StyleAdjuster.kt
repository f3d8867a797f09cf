package app.decline

/** The settings edit group [setScaleJob][app.ui.setScaleJob] names: [app.ui.SettingsUpdater] (kind 7 is a Thresholds number). */
internal typealias StyleAdjuster = app.ui.SettingsUpdater
