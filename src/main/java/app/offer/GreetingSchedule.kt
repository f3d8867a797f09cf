package app.offer

/** When the greeting attempts run, in milliseconds after the trigger. */
object GreetingSchedule {
    val attempts: List<Long> = listOf(1_500L, 5_000L, 12_000L)
}
