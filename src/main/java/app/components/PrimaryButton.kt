package app.components

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.isSpecified
import androidx.compose.ui.unit.dp

/**
 * The app's button: filled, or outlined for the lesser action of a pair, at least [height] tall.
 * Unspecified colours take the scheme's.
 */
@Composable
fun PrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    containerColor: Color = Color.Unspecified,
    contentColor: Color = Color.Unspecified,
    outlined: Boolean = false,
    height: Dp = 48.dp,
) {
    val label: @Composable () -> Unit = { Text(text, maxLines = 1, overflow = TextOverflow.Ellipsis) }
    if (outlined) {
        OutlinedButton(
            onClick,
            modifier.heightIn(min = height),
            enabled = enabled,
            colors = ButtonDefaults.outlinedButtonColors(contentColor = contentColor),
        ) { label() }
    } else {
        Button(
            onClick,
            modifier.heightIn(min = height),
            enabled = enabled,
            colors = ButtonDefaults.buttonColors(containerColor = containerColor, contentColor = contentColor),
        ) { label() }
    }
}

/** A round-ended button that shows whether its action is already done ([selected]). */
@Composable
fun PillButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    selected: Boolean = false,
    height: Dp = 40.dp,
) {
    val shape = RoundedCornerShape(50)
    if (selected) {
        FilledTonalButton(onClick, modifier.heightIn(min = height), enabled = enabled, shape = shape) {
            Text(text, maxLines = 1)
        }
    } else {
        OutlinedButton(onClick, modifier.heightIn(min = height), enabled = enabled, shape = shape) {
            Text(text, maxLines = 1)
        }
    }
}

/**
 * An action button: filled (in [color] when given), tonal when [secondary], outlined when
 * [outlined] or not [filled]; at least [minHeight] tall, or exactly [height] when given. [style]
 * sets the colours of a filled button outright.
 */
@Composable
fun ActionButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    outlined: Boolean = false,
    secondary: Boolean = false,
    filled: Boolean = true,
    color: Color = Color.Unspecified,
    height: Dp = Dp.Unspecified,
    minHeight: Dp = 48.dp,
    style: ButtonColors? = null,
) {
    val sized = if (height.isSpecified) modifier.height(height) else modifier.heightIn(min = minHeight)
    val label: @Composable () -> Unit = { Text(text, maxLines = 1, overflow = TextOverflow.Ellipsis) }
    when {
        outlined || !filled -> OutlinedButton(
            onClick, sized, enabled = enabled,
            colors = ButtonDefaults.outlinedButtonColors(contentColor = color),
        ) { label() }
        secondary -> FilledTonalButton(onClick, sized, enabled = enabled) { label() }
        else -> Button(
            onClick, sized, enabled = enabled,
            colors = style ?: ButtonDefaults.buttonColors(containerColor = color),
        ) { label() }
    }
}
