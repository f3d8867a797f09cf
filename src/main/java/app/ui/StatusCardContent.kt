/*
 * Two composable card bodies that draw into a surrounding Column. StatusCardContent picks a title
 * and description from enabled and compact, and can show a masked key field whose edits go to the
 * presets callback. VehicleSettingsCardContent draws each switch and slider from config.value and
 * sends every change to the store through a coroutine started on scope. Neither class changes
 * config itself, so a control shows a new value only after config is updated elsewhere.
 */
package app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.galletia.ridesentinel.R
import app.ride.BrokerSessionStore as SettingsStore
import app.ride.VehicleConfig
import app.components.SettingsSlider as NumberSettingRow
import app.components.SectionTitle
import app.components.SwitchRow as SwitchSettingRow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.components.HintText
import app.components.ToggleRow as SwitchRow

// Body of the status card: a title and description for the current state and,
// when shown, a masked text field whose value can be revealed.
internal class StatusCardContent(
    private val enabled: Boolean,
    private val compact: Boolean,
    private val onRetry: (Boolean) -> Unit,
    private val watcherJson: String,
    private val presets: (String) -> Unit,
) {
    /**
     * Content extends ColumnScope, so it can only be called inside a Column's content lambda. It
     * draws the state section first and then, if needed, the key field.
     */
    @Composable
    fun ColumnScope.Content() {
        if (enabled) {
            SectionTitle(stringResource(R.string.toggle_on))
            Spacer(Modifier.height(6.dp))
            // Compact picks launch_point_selector_fullscreen as the description; otherwise it is
            // screener_gesture.
            val gestureLabel = if (compact) R.string.launch_point_selector_fullscreen else R.string.screener_gesture
            Text(
                text = stringResource(gestureLabel),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
            Spacer(Modifier.height(8.dp))
            // This row appears only in the enabled branch. It receives compact and onRetry, so
            // what the row reports goes straight to the caller's callback.
            SwitchRow(stringResource(2131755077), stringResource(2131755078), compact, onRetry)
        } else {
            SectionTitle(stringResource(R.string.toggle_off))
            Spacer(Modifier.height(6.dp))
            Text(
                text = stringResource(R.string.screener_on),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
        }

        // The key field shows when disabled, whatever compact is, or when enabled and compact. For
        // example, enabled=true with compact=false hides it.
        if (!enabled || compact) {
            Spacer(Modifier.height(10.dp))
            // Whether the entered value is shown as plain text.
            val revealed = rememberSaveable { mutableStateOf(false) }
            // Because the state is keyed on watcherJson, typed text survives recomposition but
            // resets to the new value whenever the caller passes a different watcherJson. Plain
            // remember is not kept across activity recreation, unlike revealed.
            val text = remember(watcherJson) { mutableStateOf(watcherJson) }
            // Each keystroke updates the local text and calls presets with the whole current
            // string, so the caller sees every intermediate value.
            OutlinedTextField(
                value = text.value,
                onValueChange = {
                    text.value = it
                    presets(it)
                },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Key") },
                trailingIcon = {
                    IconButton(onClick = { revealed.value = !revealed.value }) {
                        // The same lock icon is shown in both states, and it has no content
                        // description.
                        Icon(Icons.Default.Lock, contentDescription = null)
                    }
                },
                visualTransformation = if (revealed.value) VisualTransformation.None else PasswordVisualTransformation(),
                singleLine = true,
            )
            Spacer(Modifier.height(4.dp))
            HintText(stringResource(2131756074))
        }
    }
}

// Body of the vehicle settings card: the main switch and, indented below it, the
// options that only apply while the card is editable.
internal class VehicleSettingsCardContent(
    private val scope: CoroutineScope,
    private val store: SettingsStore,
    private val isActive: Boolean,
    private val editable: Boolean,
    private val config: MutableState<VehicleConfig>,
) {
    /**
     * Like the status card, this must be called with a ColumnScope receiver.
     */
    @Composable
    fun ColumnScope.Content() {
        Text(
            text = stringResource(2131756828),
            style = MaterialTheme.typography.titleMedium,
        )
        Spacer(Modifier.height(4.dp))
        // The switch's checked value comes from config, so a tap does not flip it directly; it
        // changes only once config reflects store.setEnabled. The subtitle uses one resource when
        // disabled, a second when enabled but not active, and a third when enabled and active.
        SwitchSettingRow(
            title = stringResource(2131756822),
            checked = config.value.enabled,
            onCheckedChange = { checked -> scope.launch { store.setEnabled(checked) } },
            subtitle = stringResource(
                if (!config.value.enabled) 2131756455 else if (!isActive) 2131756454 else 2131756456
            ),
        )
        // The hint shows only while editing is blocked, with a different resource depending on
        // config.value.enabled.
        if (!editable) {
            Spacer(Modifier.height(4.dp))
            HintText(stringResource(if (!config.value.enabled) 2131756484 else 2131756485))
        }
        // Dimmed while the options can't be edited.
        Column(
            modifier = Modifier
                .padding(start = 16.dp)
                .alpha(if (editable) 1.0f else 0.45f)
        ) {
            // The option rows stay visible and clickable when not editable. Each callback checks
            // editable before writing, so changes are dropped then, and the 0.45 alpha only
            // signals this.
            SwitchSettingRow(
                title = stringResource(2131756817),
                checked = config.value.subOptionEnabled,
                onCheckedChange = { checked ->
                    if (editable) scope.launch { store.setSubOptionEnabled(checked) }
                },
                subtitle = stringResource(2131756463),
            )
            SwitchSettingRow(
                title = stringResource(2131756856),
                checked = config.value.extraOptionEnabled,
                onCheckedChange = { checked ->
                    if (editable) scope.launch { store.setExtraOptionEnabled(checked) }
                },
                subtitle = stringResource(2131756482),
            )
            // The base threshold slider has bounds 200.0 to 650.0. Every reported value starts its
            // own store write, so one drag can start many coroutines.
            NumberSettingRow(
                label = stringResource(2131756469),
                value = config.value.baseThreshold,
                min = 200.0,
                max = 650.0,
                format = ::formatBaseThreshold,
                onValueChange = { value ->
                    if (editable) scope.launch { store.setBaseThreshold(value) }
                },
            )
            // The low threshold slider spans 0.0 to 80.0, uses formatLowThreshold, and is gated by
            // editable like the rows above.
            NumberSettingRow(
                label = stringResource(2131756483),
                value = config.value.lowThreshold,
                min = 0.0,
                max = 80.0,
                format = ::formatLowThreshold,
                onValueChange = { value ->
                    if (editable) scope.launch { store.setLowThreshold(value) }
                },
            )
            // The step threshold slider spans 5.0 to 40.0 and follows the same editable check and
            // one write per reported value.
            NumberSettingRow(
                label = stringResource(2131756471),
                value = config.value.stepThreshold,
                min = 5.0,
                max = 40.0,
                format = ::formatStepThreshold,
                onValueChange = { value ->
                    if (editable) scope.launch { store.setStepThreshold(value) }
                },
            )
        }
    }
}
