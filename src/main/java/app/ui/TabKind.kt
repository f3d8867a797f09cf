package app.ui

/** The main screen's tabs as [FlagResetCoroutine] names them (Java sees no typealias). */
object TabKind {
    @JvmField val MORE: Tab = Tab.MORE
}

/** A page's result status as [FlagResetCoroutine] resets it; the tree names only its resting value. */
enum class ResultStatus { IDLE }
