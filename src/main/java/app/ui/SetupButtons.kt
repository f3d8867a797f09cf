package app.ui

import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/** The setup step's action button: filled, or [outlined] for an optional step, at least [minHeight] tall. */
@Composable
internal fun ButtonComponent(
    onClick: () -> Unit,
    text: String,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
    outlined: Boolean = false,
    minHeight: Dp,
) {
    val sized = modifier.heightIn(min = minHeight)
    if (outlined) OutlinedButton(onClick, sized, enabled) { Text(text) }
    else Button(onClick, sized, enabled) { Text(text) }
}

/** A text-button label in [contentColor] (the optional step's trailing mark). */
@Composable
internal fun TextButtonComponent(text: String, contentColor: Color) {
    Text(text, color = contentColor, style = MaterialTheme.typography.labelLarge)
}
