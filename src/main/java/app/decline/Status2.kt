package app.decline

/** Статус: момент, длительность и ошибка. */
data class Status2(val atMs: Long, val elapsedMs: Long, val error: String?) {
    /**
     * Logs print this as Status, not Status2.
     */
    override fun toString(): String = "Status(atMs=$atMs, elapsedMs=$elapsedMs, error=$error)"
}
