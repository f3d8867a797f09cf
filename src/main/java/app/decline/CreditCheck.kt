package app.decline

/**
 * The offer credited for a finished ride, how certain that credit is, when it was
 * made, and the rival offers it competed with.
 */
data class CreditCheck(val credited: PendingOffer, val confidence: CreditConfidence, val creditedAtMs: Long, val rivals: ArrayList<PendingOffer>) {

    /** Turns the credit check into a [FinalVerdict]; records are only included when confirmed. */
    fun toVerdict(): FinalVerdict = when (confidence) {
        CreditConfidence.CONFIRMED -> {
            // Confidence is always null in the verdict. Only CONFIRMED carries records; any other
            // confidence gives an empty list.
            FinalVerdict(confidence = null, correctedTo = null, abRecords = buildRecords(), label = "ride end")
        }
        else -> FinalVerdict(confidence = null, correctedTo = null, abRecords = emptyList(), label = "ride end")
    }

    /** Pairs the credited offer with `true` and each rival with `false`. */
    fun buildRecords(): List<Pair<PendingOffer, Boolean>> =
        listOf(credited to true) + rivals.map { it to false }
}
