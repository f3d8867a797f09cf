package app.offer

/** Owner of an on-screen overlay that wants to know when the driver last touched it. */
interface PresenterHost {
    /** Uptime of the last finger down on the overlay; 0 before any. */
    var lastTouchDownAt: Long
}
