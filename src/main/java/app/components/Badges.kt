package app.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/** A short status word in a pill tinted with its colour (the accent colour when unspecified). */
@Composable
fun StatusBadge(text: String, color: Color = Color.Unspecified, modifier: Modifier = Modifier) {
    val tone = if (color.isSpecified) color else MaterialTheme.colorScheme.primary
    Surface(modifier, shape = RoundedCornerShape(50), color = tone.copy(alpha = 0.15f), contentColor = tone) {
        Text(
            text,
            Modifier.padding(horizontal = 10.dp, vertical = 3.dp),
            fontWeight = FontWeight.Medium,
            maxLines = 1,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}

/** A figure with its caption under it, the figure in [color] when given. */
@Composable
fun StatTile(value: String, caption: String, modifier: Modifier = Modifier, color: Color = Color.Unspecified) {
    Column(modifier.padding(vertical = 4.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            value,
            color = color,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
            style = MaterialTheme.typography.titleLarge,
        )
        Text(
            caption,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

// Lowered forms.

fun StatusBadge(changed: Int, default: Int, color: Color, composer: Composer, modifier: Modifier?, text: String) {
    val c = if (defaulted(default, 1)) Color.Unspecified else color
    composeOn(composer) { StatusBadge(text, c, modifier ?: Modifier) }
}

fun StatusBadge(changed: Int, default: Int, color: Long, composer: Composer, modifier: Modifier?, text: String) =
    StatusBadge(changed, default, packedColor(color), composer, modifier, text)

/** (value, caption, modifier, color, composer, changed, default), colour as the caller has it. */
@JvmName("StatTileLowered")
fun StatTile(value: String, caption: String, modifier: Modifier?, color: Color, composer: Composer, changed: Int, default: Int) {
    val c = if (defaulted(default, 3)) Color.Unspecified else color
    composeOn(composer) { StatTile(value, caption, modifier ?: Modifier, c) }
}

fun StatTile(value: String, caption: String, modifier: Modifier?, color: Long, composer: Composer, changed: Int, default: Int) =
    StatTile(value, caption, modifier, packedColor(color), composer, changed, default)
