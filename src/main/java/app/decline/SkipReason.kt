package app.decline

/** Why an auto tap the verdict called for was not made; logged by name. */
enum class SkipReason {
    NOT_ARMED,
    LICENCE,
    DRY_RUN,
    OBSERVE_ONLY,
    NO_BUTTON,
    YOUR_CALL,
}
