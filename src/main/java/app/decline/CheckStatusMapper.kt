package app.decline

/** Maps a diagnostic check's level to a readiness status. */
object CheckStatusMapper {
    fun statusFor(check: DiagnosticCheck): OpenShift = when (check.level) {
        CheckLevel.OK -> OpenShift.READY
        // Names are compared exactly and case-sensitively against OPTIONAL_CHECKS.
        CheckLevel.WARN -> if (check.name in OPTIONAL_CHECKS) OpenShift.OPTIONAL
            else OpenShift.NEEDS_ATTENTION
        CheckLevel.FAIL -> OpenShift.BLOCKED
    }

    // Checks whose warning only marks them optional.
    val OPTIONAL_CHECKS = setOf("Notification access", "Automatic accept", "Action circuit")
}
