package app.decline

/**
 * What to do with the outcome of one offer decision.
 */
data class DecisionPlan(
    val confirmed: Boolean,
    val neutral: Boolean,
    val consume: Boolean,
    val watchAftermath: Boolean,
    val disarm: Boolean,
) {
    /**
     * Names every flag, so a logged plan reads without knowing the field order.
     */
    override fun toString(): String =
        "Plan(confirmed=$confirmed, neutral=$neutral, consume=$consume, watchAftermath=$watchAftermath, disarm=$disarm)"
}
