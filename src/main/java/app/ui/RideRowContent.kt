/*
 * Draws one selectable ride row: a radio button bound to highlighted and onToggle, then a column
 * with a label line, a title and a subtitle. The label takes selectedColor while highlighted, and
 * a round badge beside it shows detail in error-container colours when dark is true, otherwise in
 * neutral surface colours.
 */
package app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun RideRowContent(
    highlighted: Boolean,
    onToggle: () -> Unit,
    title: String,
    subtitle: String,
    selectedColor: Color,
    label: String,
    dark: Boolean,
    detail: String,
) {
    Row(modifier = Modifier.padding(16.dp)) {
        // The radio button only reflects highlighted; changing it is left to the caller's
        // onToggle.
        RadioButton(selected = highlighted, onClick = onToggle)
        Spacer(Modifier.width(8.dp))
        // weight(1f) gives the text column the width left after the radio button and spacer.
        Column(Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = label,
                    modifier = Modifier.weight(1f, fill = false),
                    color = if (highlighted) selectedColor else MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleLarge,
                )
                Spacer(Modifier.width(8.dp))
                // The badge's background and text colours are picked from the same dark flag, so
                // they always form a matching container and content pair.
                Surface(
                    shape = CircleShape,
                    color =
                        if (dark) {
                            MaterialTheme.colorScheme.errorContainer
                        } else {
                            MaterialTheme.colorScheme.surfaceContainerHighest
                        },
                ) {
                    Text(
                        detail,
                        Modifier.padding(8.dp),
                        color =
                            if (dark) {
                                MaterialTheme.colorScheme.onErrorContainer
                            } else {
                                MaterialTheme.colorScheme.onSurfaceVariant
                            },
                    )
                }
            }
            Text(
                title,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleMedium,
            )
            Spacer(Modifier.height(2.dp))
            Text(
                subtitle,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
