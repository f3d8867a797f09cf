/*
 * A semantics block that sets the content description to "label: value". For example, "Total" and
 * "$12" give "Total: $12". Every branch of kind, including else, writes this same text.
 */
package app.actions

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

class Telemetry(
    private val label: String,
    private val kind: Int,
    private val value: String
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        when (kind) {
            0 -> semantics.contentDescription = "$label: $value"
            1 -> semantics.contentDescription = "$label: $value"
            2 -> semantics.contentDescription = "$label: $value"
            else -> semantics.contentDescription = "$label: $value"
        }
    }
}
