package app.components

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier

/**
 * A read-only field that shows a picked value (a date, a time) and calls [onClick] when tapped,
 * for the caller to open its picker.
 */
@Composable
fun PickerField(label: String, onClick: () -> Unit, modifier: Modifier = Modifier, value: String) {
    val interactions = remember { MutableInteractionSource() }
    val click = rememberUpdatedState(onClick)
    // A read-only text field takes the tap itself, so the click is read from its interactions.
    LaunchedEffect(interactions) {
        interactions.interactions.collect { if (it is PressInteraction.Release) click.value() }
    }
    OutlinedTextField(
        value,
        onValueChange = {},
        modifier.fillMaxWidth(),
        readOnly = true,
        label = { Text(label) },
        singleLine = true,
        interactionSource = interactions,
    )
}
