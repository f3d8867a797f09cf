package app.decline

/** An accepted trip by signature, with the reason it was accepted. */
data class Acceptance(
    val signature: String,
    val reason: String,
    val alsoPassed: List<String> = emptyList(),
    val confidence: CreditConfidence = CreditConfidence.CONFIRMED,
    val checked: Boolean = false,
) {
    /**
     * Defaults give a confirmed, unchecked acceptance with no other signatures passed.
     */
    override fun toString(): String =
        "Accepted(sig=$signature, why=$reason, alsoPassed=$alsoPassed, confidence=$confidence, checked=$checked)"
}
