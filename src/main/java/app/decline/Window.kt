package app.decline

/**
 * A millisecond range with an optional blocked map, which may be null.
 */
data class Window(val fromMs: Long, val toMs: Long, val blocked: Map<String, Any>?)
