package app.common

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

/**
 * The semantics of a recent ride's two action buttons (RideScoreCardRenderer; kinds 2 and 3 of R8's
 * group: the first and the second button): the button's own [label], then the ride's spoken
 * [summary], as one content description.
 */
class SummarySemantics(private val summary: String, private val kind: Int, private val label: String) :
    (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        when (kind) {
            2, 3 -> receiver.contentDescription = "$label, $summary"
            else -> throw IllegalArgumentException("SummarySemantics kind $kind")
        }
    }
}
