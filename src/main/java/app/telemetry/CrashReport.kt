package app.telemetry

/** The scope data of one captured exception. */
class CrashReport(
    val tags: Map<String, String>,
    val threadName: String?,
    val detail: String,
)
