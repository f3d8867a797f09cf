/*
 * Renders the OCR settings card as a single composable invoke called from inside a column. It
 * reads Compose state handed in by the caller and routes clicks to the supplied callbacks or to
 * actions built from them. The capture mode in uiState decides which option is selected and
 * whether the OCR button row appears. busyState and readOnly together gate the retry section.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.work.C_2
import app.common.ClickAction
import app.widgets.Buttons
import app.speed.LocationFix as LiveLocationFix
import app.ride.CaptureMode
import app.offer.EnvSnapshot as DeviceState
import app.ride.OfferLogEntry
import app.ride.ReadinessEvaluator
import app.ride.SettingsRepository
import app.ride.Thresholds
import app.support.ReadinessPanel
import io.sentry.config.a_2
import kotlinx.coroutines.CoroutineScope

/**
 * Content of the OCR settings card: service status, readiness, capture mode selector,
 * the OCR test actions and the last-seen row.
 */
class OcrSettingsCard(
    val status: ServiceStatus,
    val ride: OfferLogEntry?,
    val deviceState: DeviceState,
    val handler: CoroutineScope,
    val viewModel: SettingsRepository,
    val readOnly: Boolean,
    val onRetry: () -> Unit,
    val onOpen: () -> Unit,
    val onTap: () -> Unit,
    val onSettings: () -> Unit,
    val clock: LongState,
    val uiState: MutableState<Thresholds>,
    val loadingState: MutableState<Boolean>,
    val busyState: MutableState<Boolean>,
    val confirmState: MutableState<Boolean>,
    val onClear: () -> Unit,
    val onRemove: () -> Unit,
    val enabledState: MutableState<Boolean>,
    val selectedRide: MutableState<LiveLocationFix?>,
) {

    /**
     * Reads uiState, loadingState, busyState, enabledState and selectedRide during composition, so
     * a change to any of them recomposes the card.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Passes the service status, the ride's timestamp (null when there is no ride) and the
        // current clock value.
        a_2.w(status, ride?.timestampMs, clock.longValue)
        Spacer(Modifier.height(4.dp))

        // Chooses the hint by ordinal, so reordering ServiceStatus constants changes which string
        // each status shows. For example, ordinal 2 picks the third resource, and any ordinal
        // above 4 throws.
        val statusText = when (status.ordinal) {
            0 -> 2131756632
            1 -> 2131756641
            2 -> 2131756639
            3 -> 2131756634
            4 -> 2131756636
            else -> throw NoWhenBranchMatchedException()
        }
        Buttons.HintText(stringResource(statusText))
        Spacer(Modifier.height(10.dp))

        // Readiness is evaluated again from uiState and deviceState on every recomposition.
        ReadinessPanel(ReadinessEvaluator.evaluate(uiState.value, deviceState), loadingState.value, null)

        Spacer(Modifier.height(12.dp))
        val options = listOf(
            stringResource(2131755577),
            stringResource(2131755602),
        )
        // Index 1 stands for CaptureMode.OCR and index 0 for any other mode, so the two option
        // strings must stay in this order.
        val selectedIndex = if (uiState.value.captureMode == CaptureMode.OCR) 1 else 0
        // Keyed on handler and viewModel, so a new action is built only when one of them changes.
        val onSelect = remember(handler, viewModel) { SettingsAction(handler, viewModel, 6) }
        Buttons.OptionSelector(options, selectedIndex, onSelect)

        // Shown only when neither flag is set; busyState false with readOnly true still hides it.
        if (!busyState.value && !readOnly) {
            Spacer(Modifier.height(10.dp))
            val retryText = stringResource(2131756616)
            // The click goes through ClickAction together with confirmState rather than calling
            // onRetry directly, and the action is rebuilt only when onRetry changes.
            val onRetryClick = remember(onRetry) { ClickAction(22, onRetry, confirmState) }
            Buttons.ActionButton(retryText, onRetryClick, Modifier.fillMaxWidth())
            Spacer(Modifier.height(6.dp))
            Buttons.HintText(stringResource(2131756513))
        }

        // This row appears only in OCR capture mode.
        if (uiState.value.captureMode == CaptureMode.OCR) {
            Spacer(Modifier.height(10.dp))
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                val toggleText = stringResource(if (enabledState.value) 2131755598 else 2131755603)
                // weight comes from the Row's scope, so this button takes the width left over
                // beside the unweighted second button.
                Buttons.ActionButton(
                    toggleText,
                    onClear,
                    Modifier.weight(1f),
                    !enabledState.value,
                    minHeight = 48.dp,
                )
                // Enabled only while enabledState is true.
                Buttons.ActionButton(
                    stringResource(2131755606),
                    onRemove,
                    enabled = enabledState.value,
                    outlined = true,
                    minHeight = 48.dp,
                )
            }
        }

        Spacer(Modifier.height(10.dp))

        // Passes the selected fix's time (null when no fix is selected), the clock value and the
        // two callbacks.
        a_2.j(selectedRide.value?.timeMs, clock.longValue, onOpen, onTap)
        Spacer(Modifier.height(12.dp))

        C_2.i(Modifier.fillMaxWidth().padding(bottom = 8.dp))

        // Always shown last, whatever the mode, busy or read-only state.
        Buttons.ActionButton(
            stringResource(2131756617),
            onSettings,
            Modifier.fillMaxWidth(),
            outlined = true,
            minHeight = 48.dp,
        )
    }
}
