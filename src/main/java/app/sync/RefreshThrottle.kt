package app.sync

/** When the car link was last started from the warm-up card: a start within three minutes of it is dropped. */
object RefreshThrottle {
    @JvmStatic var lastRefreshMs: Long? = null
}
