package app.earnings

/** Clock source: the current system time in milliseconds. */
object CurrentTimeMillis : () -> Long {
    /**
     * Wall-clock time, which can jump when the device clock is changed.
     */
    override fun invoke(): Long = System.currentTimeMillis()
}
