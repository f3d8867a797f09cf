package app.telemetry

/**
 * Holds the last applied value (the reporting mode). Callers synchronize on the holder itself
 * when they read and replace the value together.
 */
class ReplayStateMachine {
    @JvmField
    @Volatile
    var value: Any? = null
}
