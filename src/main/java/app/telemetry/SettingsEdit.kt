package app.telemetry

/** A settings edit lambda ([DispatchFunction] of [kind]) under the name the automation switch builds it by. */
class SettingsEdit(kind: Int) : (Any?) -> Any? by DispatchFunction(kind)

/** The static callbacks of the settings card sections: the same group as [DispatchFunction] (7 the percent format, 15 no action). */
typealias StaticCallbacks = DispatchFunction
