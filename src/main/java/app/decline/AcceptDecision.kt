/*
 * Accept outcome of a deal decision: it carries reasons, score, an optional net fare and an
 * optional alert, and it exposes them as stops, tipAmount and route.
 */
package app.decline

data class AcceptDecision(val reasons: List<String>, val score: Double, val netFare: Double? = null, val range: Alert? = null) : DealDecision() {
    override val tipAmount: Double? get() = netFare
    override val route: Alert? get() = range
    override val stops: List<String> get() = reasons

    /** Copy with selective field overrides. */
    fun copyWith(reasons: List<String> = this.reasons, range: Alert? = this.range) = AcceptDecision(reasons, score, netFare, range)

    override fun toString(): String =
        "Accept(reasons=$reasons, score=$score, netFare=$netFare, range=$range)"
}
