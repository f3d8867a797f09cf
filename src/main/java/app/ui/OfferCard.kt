/*
 * Composable card body with a row of two actions, a hint shown when no token is present, and a
 * section of two decimal text fields with a retry button. All state comes from injected
 * MutableState holders, so reading them during composition recomposes the card when they change.
 * Only the two text fields are written here. Clicks are delegated: OfferCardActions.open and retry
 * receive the scope and states, and the outlined button calls onClick.
 */
package app.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.components.SectionHeader as SectionLabel
import app.ride.BrokerSessionStore
import app.ride.VehicleConfig as SmartcarState
import kotlinx.coroutines.CoroutineScope
import app.ui.CardAction as i
import app.components.HintText
import com.galletia.ridesentinel.R

/**
 * hasItems gates both top buttons, so while it is true neither can be pressed.
 */
class OfferCard(
    private val onRetry: CoroutineScope,
    private val statusState: MutableState<SmartcarState>,
    private val repository: BrokerSessionStore,
    private val context: Context,
    private val showActions: Boolean,
    private val showDetails: Boolean,
    private val onClick: i,
    private val hasItems: MutableState<Boolean>,
    private val expanded: MutableState<String>,
    private val titleState: MutableState<String>,
    private val subtitleState: MutableState<String>
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        Text(
            stringResource(R.string.smartcar_card_title),
            style = MaterialTheme.typography.titleMedium
        )
        Spacer(Modifier.height(8.dp))
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Enabled only when hasItems is false and either flag is set. For example, hasItems
            // false, showActions false and showDetails true still enables it, though only
            // showActions is passed on to open.
            Button(
                onClick = {
                    OfferCardActions.open(
                        onRetry,
                        context,
                        showActions,
                        repository,
                        hasItems,
                        expanded,
                        statusState
                    )
                },
                modifier = Modifier.heightIn(min = 48.dp),
                enabled = !hasItems.value && (showActions || showDetails)
            ) {
                Text(stringResource(R.string.menu_title))
            }
            // Unlike the first button, this one ignores showActions and showDetails and depends
            // only on hasItems.
            OutlinedButton(
                onClick = { onClick.invoke() },
                modifier = Modifier.heightIn(min = 48.dp),
                enabled = !hasItems.value
            ) {
                Text(stringResource(R.string.smartcar_loading))
            }
        }
        // Reading statusState here means a token change recomposes the card and can show or hide
        // the hint.
        val smartcar = statusState.value
        // The hint appears only when both tokens are absent; either one alone hides it.
        if (!smartcar.hasSmartcarToken && !smartcar.hasTeslaToken) {
            HintText(stringResource(R.string.settings_chip_connected))
        }
        Spacer(Modifier.height(12.dp))
        SectionLabel(
            stringResource(R.string.manual_rates_title),
            color = MaterialTheme.colorScheme.primary
        )
        Spacer(Modifier.height(4.dp))
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val title = titleState.value
            // Controlled field: the shown text is titleState, and each edit is written straight
            // back. The decimal keyboard is only a hint, so any text can end up stored.
            OutlinedTextField(
                value = title,
                onValueChange = { titleState.value = it },
                modifier = Modifier.weight(1f),
                label = { Text(stringResource(R.string.offer_title_hint)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                singleLine = true
            )
            val subtitle = subtitleState.value
            // Same pattern as the first field, backed by subtitleState.
            OutlinedTextField(
                value = subtitle,
                onValueChange = { subtitleState.value = it },
                modifier = Modifier.weight(1f),
                label = { Text(stringResource(R.string.offer_subtitle_hint)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                singleLine = true
            )
        }
        Spacer(Modifier.height(8.dp))
        Button(
            onClick = {
                OfferCardActions.retry(
                    onRetry,
                    titleState,
                    subtitleState,
                    repository,
                    context,
                    statusState,
                    expanded
                )
            },
            modifier = Modifier.heightIn(min = 48.dp),
            // enabled once at least one of the fields holds a number
            enabled = titleState.value.toDoubleOrNull() != null ||
                subtitleState.value.toDoubleOrNull() != null
        ) {
            Text(stringResource(R.string.menu_retry))
        }
    }
}
