package app.decline

/**
 * Why a feature is blocked, as the readiness monitor records it; [key] is the name the readiness
 * log stores.
 */
enum class Level(val key: String) {
    /** An offer card is on screen (or was, within the last 20 s). */
    OFFER_ON_SCREEN("offer_on_screen"),

    /** The offer was on screen but hidden, with no known cause. */
    HIDDEN_UNEXPLAINED("hidden_unexplained"),

    /** The licence does not allow the feature. */
    LICENCE_INACTIVE("licence_inactive"),

    /** A runtime permission the feature needs is not granted. */
    PERMISSION_MISSING("permission_missing"),
}
