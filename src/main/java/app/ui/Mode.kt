package app.ui

/** What the Home tab shows instead of its cards: the shift screen or the arm screen. */
enum class Mode {
    SHIFT,
    ARM,
}
