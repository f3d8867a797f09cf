package app.decline

/** Who decided that an offer was taken or passed: the driver's answer, or the app's confirmed accept. */
enum class DecisionSource(val isSuccess: Boolean) {
    TOOK(true),
    PASSED(false),
    ACCEPTED_BY_APP(true),
}
