/*
 * Renders a button label in labelLarge style, choosing one of three string resources from the
 * running flag and the selected mode.
 */
package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import app.ui.DisclosureChoice as UiState

@Composable
fun RowScope.ActionButtonContent2(running: Boolean, mode: MutableState<UiState>) {
    // Running takes priority; only when not running does mode OFFERS pick the formatted string,
    // and any other mode falls through to the last one.
    val label = if (running) {
        stringResource(2131756027)
    } else if (mode.value == UiState.OFFERS) {
        stringResource(2131755999, 150)
    } else {
        stringResource(2131756000)
    }
    Text(label, style = MaterialTheme.typography.labelLarge)
}
