package app.decline

/** Whether a feature can work right now; a blocked one carries its [Level] reason. */
enum class BlockStatus {
    READY,
    BLOCKED,
}
