package app.offer

/**
 * Keeps the trace buffer readable: a message repeated within [WINDOW_MS] of its last copy is
 * dropped and counted, and the count is written out ahead of the next different message.
 */
class LogNoiseFilter {
    private var last: String? = null
    private var lastAtMs = 0L
    private var repeats = 0

    /** The lines to store for [message]: none for a dropped repeat, else the message itself. */
    fun filter(message: String, nowMs: Long): List<String> {
        if (message == last && nowMs - lastAtMs < WINDOW_MS) {
            repeats++
            lastAtMs = nowMs
            return emptyList()
        }
        val out = ArrayList<String>(2)
        if (repeats > 0) out += "(last line repeated $repeats more times)"
        out += message
        last = message
        lastAtMs = nowMs
        repeats = 0
        return out
    }

    private companion object {
        const val WINDOW_MS = 1_000L
    }
}
