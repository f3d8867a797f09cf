package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.format.formatNumber
import app.ride.ReportInputs

// The types and helpers ComposeContentLambda's four kinds read, written from that file's calls.

/** A composable body run without arguments (the content kinds of ComposeContentLambda). */
interface ComposeContent {
    @Composable
    fun invoke()
}

/** Which of the two summary values the summary line shows: [alternate] picks the secondary one. */
data class SummaryOptions(val alternate: Boolean)

/** The two values of a summary line ("Main: …" and "Other: …"). */
data class SummaryValues(val primary: Double, val secondary: Double)

/** [value] in the device's locale: two fraction digits at most when [decimals], else a whole number. */
fun formatValue(value: Double, decimals: Boolean): String = formatNumber(value, null, if (decimals) 2 else 0, 2)

/** The feedback title's checks ([ReportInputs.collectErrors]) under the name the title footer gives them. */
typealias FieldIssue = app.ride.ReportError

/** The feedback title rules: [ReportInputs], whose sanitizing the length counter measures. */
typealias TitleRules = ReportInputs

/** The title as the checks measure it ([ReportInputs.sanitizeTitle]). */
fun ReportInputs.normalize(title: String): String = sanitizeTitle(title)

/** A selectable row of an item list: its [title], the two body parts, a [footer] (its source) and a [highlighted] mark. */
data class ItemState(
    val title: String,
    val highlighted: Boolean,
    val primaryBody: String,
    val secondaryBody: String,
    val footer: String,
)

/** A text field's footer: the [error] (when there is one) and the counter [count]/[max]. */
@Composable
fun FieldFooter(error: String?, count: Int, max: Int) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(error ?: "", color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
        Text("$count/$max", style = MaterialTheme.typography.bodySmall)
    }
}
