package app.telemetry

/**
 * How crash and error reports leave the device. LOCAL keeps them in the local queue only;
 * AUTOMATIC (the user's consent) sends them to Sentry and uploads the queue.
 */
enum class ReportingMode {
    LOCAL,
    AUTOMATIC;

    companion object {
        /** Nothing leaves the device until the user opts in. */
        @JvmField val DEFAULT = LOCAL

        /** A stored name back to its mode; a missing or unknown name gives [DEFAULT]. */
        @JvmStatic
        fun parseLevel(raw: String?): ReportingMode = entries.firstOrNull { it.name == raw } ?: DEFAULT
    }
}
