package app.offer

/** How a greeting attempt ended; the settings card shows the name. */
enum class GreetingStatus(val retryable: Boolean) {
    SENT(false),
    ALREADY_SENT(false),
    EMPTY_TEXT(false),
    STOPPED(false),
    NO_WINDOW(true),
    NO_CHAT(true),
    NO_INPUT(true),
    NO_SEND_BUTTON(true),
    NOT_CONFIRMED(true),
}
