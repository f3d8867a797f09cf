package app.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.components.HintText
import app.components.PageHeader
import app.decline.ArmSource
import app.offer.OfferAutomation
import app.ride.SettingsRepository
import app.ride.Thresholds
import app.telemetry.TelemetryManager
import app.theme.AppColors
import com.galletia.ridesentinel.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The arming checks (OfferUiHelpers.AutoArmScreen's self-test): AlertCounter counts the practice
 * offers, tallies the agreement and runs the health checks into the given states.
 */
suspend fun runArmingChecks(
    context: Context,
    selfTestRunning: MutableState<Boolean>,
    dryRunOffers: MutableState<Int?>,
    agreementSamples: MutableIntState,
    agreement: MutableState<Double?>,
    selfTestPassed: MutableState<Boolean?>,
    openErrors: MutableState<Int?>,
) = AlertCounter(context, selfTestRunning, dryRunOffers, agreementSamples, agreement, selfTestPassed, openErrors).run()

/**
 * The body of AutoArmScreen: the four checks, Check again, the arm window's length, and Arm
 * (enabled once every check passed with the reader on). Arm asks to confirm, then opens the arm
 * window (OfferAutomation.arm), shows [armedLabel] and hands the window and preset to [onArmed].
 */
@Composable
fun ArmingChecklistContent(
    padding: PaddingValues,
    onClose: () -> Unit,
    colors: AppColors,
    settings: State<Thresholds>,
    checklist: TrustReport,
    selfTestRunning: MutableState<Boolean>,
    agreementSamples: MutableIntState,
    serviceConnected: State<Boolean>,
    rerunKey: MutableIntState,
    scope: CoroutineScope,
    repo: SettingsRepository,
    armPreset: MutableState<ArmPreset>,
    allPassed: Boolean,
    onArmed: (Any?, Any?) -> Unit,
    armedLabel: String,
    confirmShown: MutableState<Boolean>,
    snackbarHostState: SnackbarHostState,
) {
    val context = LocalContext.current
    Column(
        Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        PageHeader(stringResource(R.string.home_arm), onClose)
        for (item in checklist.criteria) OfferUiHelpers.ChecklistRow(item, agreementSamples.intValue)
        OutlinedButton(onClick = { rerunKey.intValue += 1 }, enabled = !selfTestRunning.value) {
            Text(stringResource(R.string.arm_check_again))
        }
        if (!serviceConnected.value) HintText(stringResource(R.string.arm_reader_needed))
        Text(stringResource(R.string.arm_window))
        OfferUiHelpers.ChipFlowRow {
            for (preset in ArmPreset.entries) {
                val label = if (preset.minutes < 60) stringResource(R.string.arm_minutes, preset.minutes)
                else stringResource(R.string.arm_hours, preset.minutes / 60)
                FilterChip(selected = armPreset.value == preset, onClick = { armPreset.value = preset }, label = { Text(label) })
            }
        }
        Button(onClick = { confirmShown.value = true }, enabled = allPassed, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.home_arm))
        }
    }
    if (confirmShown.value) {
        AlertDialog(
            onDismissRequest = { confirmShown.value = false },
            title = { Text(stringResource(R.string.arm_confirm_title)) },
            text = { Text(stringResource(R.string.arm_confirm_text)) },
            confirmButton = {
                TextButton(onClick = {
                    confirmShown.value = false
                    val preset = armPreset.value
                    OfferAutomation.limitSetting.value = preset.minutes
                    val armed = OfferAutomation.arm(preset.minutes, ArmSource.HOME, TelemetryManager.getOrCreateInstallId(context))
                    scope.launch { snackbarHostState.showSnackbar(armedLabel) }
                    onArmed(armed, preset)
                }) { Text(stringResource(R.string.home_arm)) }
            },
            dismissButton = { TextButton(onClick = { confirmShown.value = false }) { Text("Cancel") } },
        )
    }
}
