package app.offer

/** The offer parser's step-by-step log: written to the in-app log while capture or tracing is on. */
object EvLogger {
    val enabled: Boolean get() = DebugLog.isActive()

    fun log(message: String) = DebugLog.log("ev: $message")
}
