package app.ordering

/** Time span in epoch milliseconds. */
data class Window(val fromMs: Long, val toMs: Long)
