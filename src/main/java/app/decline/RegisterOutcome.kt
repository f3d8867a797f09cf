package app.decline

/**
 * What [DuplicateFilter.register] made of an offer: NEW, a DUPLICATE of a recent one, or the
 * one-time UPGRADE of a recent one first seen with advice.
 */
enum class RegisterOutcome {
    NEW,
    DUPLICATE,
    UPGRADE,
}
