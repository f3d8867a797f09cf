package app.decline

/** Результат сопоставления: [changes] — изменения, [unmapped] — то, что сопоставить не удалось. */
data class MappingResult(val changes: List<Change>, val unmapped: List<Change>) {
    /**
     * Logs print this as Result, not MappingResult.
     */
    override fun toString(): String = "Result(changes=$changes, unmapped=$unmapped)"
}
