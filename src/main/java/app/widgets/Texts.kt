package app.widgets

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import app.components.StatTile
import app.components.composeOn

/** A figure and its label, under the names the summary cards use. */
@Composable
fun StatCell(text: String, label: String, modifier: Modifier = Modifier, textColor: Color = Color.Unspecified) =
    StatTile(text, label, modifier, textColor)

/** One item of a list, after a bullet. */
@Composable
fun BulletText(text: String, modifier: Modifier = Modifier) {
    Row(modifier) {
        Text("\u2022", style = MaterialTheme.typography.bodyMedium)
        Spacer(Modifier.width(8.dp))
        Text(text, style = MaterialTheme.typography.bodyMedium)
    }
}

/** Text in a fixed-width face, for logs, reports and stack traces. */
@Composable
fun MonospaceText(text: String, modifier: Modifier?) {
    Text(
        text,
        modifier ?: Modifier,
        fontFamily = FontFamily.Monospace,
        style = MaterialTheme.typography.bodySmall,
    )
}

/** [MonospaceText] called with an explicit composer: (text, modifier, composer, changed). */
@JvmName("MonospaceTextLowered")
fun MonospaceText(text: String, modifier: Modifier?, composer: Composer, changed: Int) =
    composeOn(composer) { MonospaceText(text, modifier) }
