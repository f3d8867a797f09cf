package app.decline

import java.util.HashMap

// Guards against showing the same item twice within 2 s and detects signature changes
class DedupeGate {
    @Synchronized
    fun wasRecentlyShown(q: DedupeKey, now: Long): Boolean {
        val prev = shown[q] ?: return false
        // abs makes the 2 s window symmetric, so a clock stepping backwards still counts as
        // recent.
        return kotlin.math.abs(now - prev) < 2000L
    }

    val shown = HashMap<DedupeKey, Long>()

    @Synchronized
    fun signatureChanged(signature: String, reset: Boolean): Boolean {
        // reset forces a change. The first call also reports a change because last starts null.
        val changed = reset || signature != last
        last = signature
        return changed
    }

    var last: String? = null

    companion object {
        val INSTANCE = DedupeGate()
    }
}
