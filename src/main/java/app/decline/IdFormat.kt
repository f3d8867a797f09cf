package app.decline

/**
 * Helpers for backend and session IDs.
 */
object IdFormat {
    val regex = Regex("^[A-Za-z0-9_-]{8,64}$")

    /**
     * A null ID is never known, since neither collection holds null.
     */
    fun isKnownId(sanitizedId: String?, knownBackend: List<String>, knownSession: Set<String>): Boolean =
        sanitizedId in knownSession || sanitizedId in knownBackend
}
