package app.stats

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/** One cell of a table row: an equal share of the row's width, its text in [color] when given. */
@Composable
fun RowScope.TableCell(text: String, color: Color = Color.Unspecified) {
    Text(
        text,
        Modifier.weight(1f).padding(vertical = 4.dp),
        color = color,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodyMedium,
    )
}
