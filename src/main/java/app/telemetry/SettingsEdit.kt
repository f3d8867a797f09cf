package app.telemetry

/** A settings edit lambda ([DispatchFunction] of [kind]) under the name the automation switch builds it by. */
class SettingsEdit(kind: Int) : (Any?) -> Any? by DispatchFunction(kind)
