/*
 * Draws a row that can be tapped to flip the shared boolean state, with the caller's content shown
 * underneath only while that state is true. The same flag chooses between two content-description
 * strings for the trailing icon. The icon's angle comes from the caller's State, so the caller
 * controls its rotation, usually in step with the flag. Below the main text line, a label appears
 * depending on type and whether label is null.
 */
package app.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppTheme as ColorsKey
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import material.TypeScaleLocals as TypographyLocal
import app.icons.getPaymentsIcon

@Composable
fun FilterChipItem(type: Int, iconState: MutableState<Boolean>, icon: String, label: String?, iconRotation: State<Float>, text: @Composable () -> Unit) {
    // Because the state is read here, any change to it, including the toggle in clickable,
    // recomposes the item.
    val selected = iconState.value
    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 56.dp)
                .clickable { iconState.value = !iconState.value }
                .padding(16.dp),
            verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
        ) {
            // weight(1f) gives the text column all the width left over, which keeps the icon at
            // the row's end.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = icon,
                    style = TypographyLocal.LocalTextStyles.current.body,
                )
                // When type is 0 a label Text is always added, empty if label is null. Any other
                // type adds it only when label is non-null.
                if (type == 0) {
                    Text(
                        text = label.orEmpty(),
                        color = ColorsKey.LocalColors.current.text,
                        style = TypographyLocal.LocalTextStyles.current.label,
                    )
                } else if (label != null) {
                    Text(
                        text = label,
                        color = ColorsKey.LocalColors.current.text,
                        style = TypographyLocal.LocalTextStyles.current.label,
                    )
                }
            }
            // Only contentDescription depends on selection. Rotation is the only visual change,
            // and it comes from iconRotation.
            Icon(
                imageVector = getPaymentsIcon(),
                contentDescription = stringResource(if (selected) 2131756164 else 2131756229),
                modifier = Modifier.rotate(iconRotation.value),
                tint = ColorsKey.LocalColors.current.text,
            )
        }
        // The content is composed only while selected, and it animates in and out as the flag
        // changes.
        AnimatedVisibility(visible = selected) {
            text()
        }
    }
}
