package app.ui

/** Where a score sits against its threshold on a score bar (Bar.zone). */
enum class BarPosition {
    BELOW,
    GOAL,
    TOP,
}
