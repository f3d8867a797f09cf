package app.actions

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.text.font.FontFamily
import app.telemetry.TelemetryEvent

/** [ActionLambda3] under the name [AlertScreenLambda]'s big alert gives it: row 15 cancels the alert's notification and finishes the activity. */
typealias AlertDismisser = ActionLambda3

/**
 * The body of the report form's log preview ([AlertScreenLambda] kind 8 lays it out left to right):
 * the report's header [lines], then the collected log's own lines ([event]'s breadcrumbs).
 * [kind] is the row of its lambda group; 6, the preview, is the only one the tree names.
 */
class ReportContent(@Suppress("UNUSED_PARAMETER") kind: Int, private val event: TelemetryEvent, private val lines: List<String>) :
    Function2<Composer, Int, Unit> {

    @Suppress("UNCHECKED_CAST")
    private val content = (@Composable { Content() }) as (Composer, Int) -> Unit

    override operator fun invoke(composer: Composer, changed: Int) {
        content(composer, changed)
    }

    @Composable
    private fun Content() {
        Column {
            for (line in lines + event.breadcrumbs) {
                Text(line, style = MaterialTheme.typography.bodySmall, fontFamily = FontFamily.Monospace)
            }
        }
    }
}
