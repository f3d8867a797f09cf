package app.ui

/** The setup item a health check (HealthChecker's DiagnosticCheck names) reports on, or null. */
object ModePreferences {
    fun fromName(name: String): PermissionKind? = when (name) {
        "Parser", "Engine" -> PermissionKind.PARSER
        "Reader" -> PermissionKind.READER
        "Automatic accept" -> PermissionKind.MODE
        else -> null
    }
}
