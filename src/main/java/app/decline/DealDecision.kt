package app.decline

/**
 * The engine's verdict on one offer: [AcceptDecision] or [IgnoreDecision], each with its score
 * (0..100), the reasons behind it, the fare net of costs when known and a range alert when the
 * car's range looks short. Java code reads it as a [TripOfferSummary].
 */
sealed class DealDecision : TripOfferSummary() {
    abstract val tipAmount: Double?
    abstract val route: Alert?
    abstract val stops: List<String>

    override fun tipAmount(): Double? = tipAmount
    override fun route(): Alert? = route
    override fun stops(): List<Any?> = stops
}
