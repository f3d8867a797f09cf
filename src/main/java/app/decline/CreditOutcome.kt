package app.decline

/** What a tip vote did ([app.ui.deleteSavedLocation]): the server's count grew, or the vote was already counted. */
enum class CreditOutcome { COUNTED, ALREADY }
