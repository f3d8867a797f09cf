/*
 * Final verdict: optional confidence text, optional corrected offer, offer/flag records and a
 * label.
 */
package app.decline

data class FinalVerdict(val confidence: String?, val correctedTo: PendingOffer?, val abRecords: List<Pair<PendingOffer, Boolean>>, val label: String) {
    override fun toString(): String =
        "Final(confidence=$confidence, correctedTo=$correctedTo, abRecords=$abRecords, label=$label)"
}
