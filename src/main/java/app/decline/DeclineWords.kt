package app.decline

/** Why a made tap stays unconfirmed; logged by name. */
enum class DeclineWords {
    CARD_STAYED,
    NO_WINDOW,
}
