/*
 * Describes one telemetry event, serializes it to JSON and caps its field sizes. Call truncated()
 * before toPayload() to get a payload with bounded text, tag and breadcrumb sizes.
 */
package app.telemetry

import org.json.JSONArray
import org.json.JSONObject

data class TelemetryEvent(
    val ts: Long,
    val level: String = "warning",
    val type: String,
    val message: String,
    val stack: String? = null,
    val thread: String?,
    val tags: Map<String, String>,
    val breadcrumbs: List<String>
) {
    /**
     * Null stack and thread are written as JSON null, so both keys are always present.
     */
    fun toPayload(): JSONObject = JSONObject().apply {
        put("ts", ts)
        put("level", level)
        put("type", type)
        put("message", message)
        put("stack", stack ?: JSONObject.NULL)
        put("thread", thread ?: JSONObject.NULL)
        put("tags", JSONObject().apply {
            tags.forEach { (k, v) -> put(k, v) }
        })
        put("breadcrumbs", JSONArray(breadcrumbs))
    }

    /**
     * Returns a copy with each text field cut to a fixed character limit, while the stack is
     * capped in UTF-8 bytes; the first 20 tags in map order and the last 30 breadcrumbs are kept.
     */
    fun truncated(): TelemetryEvent =
        copy(
            level = level.take(16),
            type = type.take(200),
            message = message.take(1024),
            // cap the UTF-8 size of the stack, dropping a split trailing character
            stack = stack?.let {
                val bytes = it.toByteArray(Charsets.UTF_8)
                if (bytes.size <= 8192) {
                    it
                } else {
                    val marker = "…[truncated]"
                    val markerBytes = marker.toByteArray(Charsets.UTF_8)
                    // The marker is 14 UTF-8 bytes (3 for the ellipsis, 11 for the rest), so 8178
                    // bytes of stack are kept.
                    val allowed = (8192 - markerBytes.size).coerceAtLeast(0)
                    // A byte cut inside a multi-byte character decodes to U+FFFD; trimming it
                    // keeps a half character out of the result.
                    String(bytes, 0, allowed, Charsets.UTF_8).trimEnd('\uFFFD') + marker
                }
            },
            thread = thread?.take(120),
            tags = tags.entries.take(20).associate {
                it.key.take(64) to it.value.take(200)
            },
            breadcrumbs = breadcrumbs.takeLast(30).map { it.take(1024) }
        )
}
