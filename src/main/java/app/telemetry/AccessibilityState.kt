package app.telemetry

/** Binding state of an accessibility service as Android reports it. */
enum class AccessibilityState {
    /** Not switched on in the accessibility settings. */
    OFF,

    /** Switched on and bound by Android. */
    RUNNING,

    /** Switched on in the settings, but Android has not bound it. */
    STOPPED,
}
