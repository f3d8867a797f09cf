package common

/** What leaving the main screen does: nothing, the pinned overlay, or system picture-in-picture. */
enum class PipAction {
    NONE,
    PINNED,
    SYSTEM_PIP,
}
