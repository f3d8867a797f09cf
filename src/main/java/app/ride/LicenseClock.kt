package app.ride

data class LicenseClock(
    val wallMs: Long,
    val elapsedMs: Long = -1L,
    val bootCount: Int = -1,
    /** Last trusted reference the estimate is anchored to. */
    val highWater: HighWater = HighWater(),
) {
    /** Offline estimate: `now = anchor + (elapsedNow - elapsedAtAnchor)` while the elapsed
     *  readings are comparable (elapsed has not gone backwards and the boot counts match or are
     *  unknown). Otherwise the anchor plus the current elapsed time (when known) and a one-minute
     *  guard. Returns 0 when there is no usable anchor. */
    fun estimateNowMs(): Long {
        val anchor = highWater.ms
        // A missing anchor gives 0, which trustedNowMs then ignores in favour of the wall clock.
        if (anchor <= 0L) return 0L // no usable high-water
        val anchorElapsed = highWater.elapsedMs
        val anchorBoot = highWater.bootCount
        // Elapsed time is only comparable within one boot, where it never goes backwards.
        val canUseMonotonic = anchorElapsed >= 0L && elapsedMs >= anchorElapsed &&
            (bootCount < 0 || anchorBoot < 0 || bootCount == anchorBoot)
        // Anchor 1_000_000 at elapsed 5_000, now elapsed 65_000, gives 1_060_000.
        if (canUseMonotonic) return anchor + (elapsedMs - anchorElapsed)
        // Readings are not comparable, so assume at least the current elapsed time plus a minute
        // has passed.
        if (elapsedMs >= 0L) return anchor + elapsedMs + 60_000L
        return anchor + 60_000L // no elapsed reference
    }

    /** Wall clock clamped to >= the monotonic estimate. */
    fun trustedNowMs(): Long = maxOf(wallMs, estimateNowMs())

    companion object {
        /** Injectable clock source. */
        @Volatile
        internal var clockSource: () -> Long = { System.currentTimeMillis() }

        /** The clock as read now: [clockSource] for the wall time, the elapsed realtime, the boot
         *  count and the high-water anchor that [AppSupport.initClock] loaded and
         *  [AppSupport.syncState] keeps moving forward. */
        fun provider(): LicenseClock = LicenseClock(
            wallMs = clockSource(),
            elapsedMs = android.os.SystemClock.elapsedRealtime(),
            bootCount = AppSupport.bootCount,
            highWater = AppSupport.highWater,
        )
    }
}
