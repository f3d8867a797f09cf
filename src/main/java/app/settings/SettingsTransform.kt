package app.settings

/** A settings edit by kind, as the flush action names it: the settings edit group [app.telemetry.DispatchFunction] (26 turns the engine over). */
typealias SettingsTransform = app.telemetry.DispatchFunction
