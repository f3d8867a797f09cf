package app.decline

/** Level of one diagnostic check (DiagnosticCheck.level): passed, a warning, or failed. */
enum class CheckStatus {
    OK,
    WARN,
    FAIL,
}

/** CheckStatusMapper's name for the same levels. */
typealias CheckLevel = CheckStatus
