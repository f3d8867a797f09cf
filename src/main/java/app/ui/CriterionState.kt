package app.ui

/** Outcome of one trust criterion: UNKNOWN until enough is known to pass or fail it. */
enum class CriterionState {
    PASSED,
    FAILED,
    UNKNOWN,
}
