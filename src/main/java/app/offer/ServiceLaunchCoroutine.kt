package app.offer

/** The flush that [app.decline.FlushCoroutine] runs. */
fun interface ServiceLaunchCoroutine {
    suspend operator fun invoke(): Any?
}
