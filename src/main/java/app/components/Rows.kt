package app.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/** A setting that is on or off: title, optional subtitle, and a switch; the whole row toggles. */
@Composable
fun ToggleRow(
    title: String,
    subtitle: String?,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    titleColor: Color = Color.Unspecified,
    compact: Boolean = false,
) {
    Row(
        modifier
            .fillMaxWidth()
            .toggleable(checked, enabled = enabled, role = Role.Switch, onValueChange = onCheckedChange)
            .padding(vertical = if (compact) 2.dp else 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(Modifier.weight(1f)) {
            Text(
                title,
                color = titleColor,
                style = if (compact) MaterialTheme.typography.bodyMedium else MaterialTheme.typography.bodyLarge,
            )
            if (!subtitle.isNullOrEmpty()) HintText(subtitle)
        }
        Spacer(Modifier.width(12.dp))
        // The row handles the click, so the switch only shows the state.
        Switch(checked, onCheckedChange = null, enabled = enabled)
    }
}

/** [ToggleRow] with the subtitle last, for callers that rarely give one. */
@Composable
fun SwitchRow(
    title: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    subtitle: String? = null,
    modifier: Modifier = Modifier,
) = ToggleRow(title, subtitle, checked, onCheckedChange, modifier)

/** [ToggleRow] whose subtitle is called a summary. */
@Composable
fun SwitchSetting(
    title: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    summary: String? = null,
    modifier: Modifier = Modifier,
) = ToggleRow(title, summary, checked, onCheckedChange, modifier)

/**
 * A number setting: its label and formatted value over a slider from [min] to [max], and an
 * optional hint under it.
 */
@Composable
fun SettingsSlider(
    label: String,
    value: Double,
    min: Double,
    max: Double,
    format: (Double) -> Any?,
    modifier: Modifier = Modifier,
    hint: String? = null,
    onValueChange: (Double) -> Unit,
) {
    Column(modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                label,
                Modifier.weight(1f),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyLarge,
            )
            Spacer(Modifier.width(8.dp))
            Text(
                format(value).toString(),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.labelLarge,
            )
        }
        Slider(
            value.coerceIn(min, max).toFloat(),
            onValueChange = { onValueChange(it.toDouble()) },
            valueRange = min.toFloat()..max.toFloat(),
        )
        if (!hint.isNullOrEmpty()) HintText(hint)
    }
}

/** One choice out of a few, as a row of segmented buttons. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OptionPicker(
    options: List<String>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier,
    activeColor: Color = Color.Unspecified,
    activeContentColor: Color = Color.Unspecified,
    compact: Boolean = false,
) {
    val colors = SegmentedButtonDefaults.colors(
        activeContainerColor = activeColor.takeOrElse { MaterialTheme.colorScheme.secondaryContainer },
        activeContentColor = activeContentColor.takeOrElse { MaterialTheme.colorScheme.onSecondaryContainer },
    )
    SingleChoiceSegmentedButtonRow(modifier.fillMaxWidth()) {
        options.forEachIndexed { index, label ->
            SegmentedButton(
                selected = index == selectedIndex,
                onClick = { onSelect(index) },
                shape = SegmentedButtonDefaults.itemShape(index, options.size),
                colors = colors,
            ) {
                Text(
                    label,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = if (compact) MaterialTheme.typography.labelSmall else MaterialTheme.typography.labelLarge,
                )
            }
        }
    }
}
