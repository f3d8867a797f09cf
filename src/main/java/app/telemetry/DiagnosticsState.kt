package app.telemetry

// Diagnostics on/off state with its expiry and the time it was last checked.

data class DiagnosticsState(
    val on: Boolean,
    val untilMs: Long,
    val checkedAtMs: Long
) {
    companion object {
        /**
         * Off, with no expiry, and never checked.
         */
        val DISABLED = DiagnosticsState(on = false, untilMs = 0L, checkedAtMs = 0L)
    }
}
