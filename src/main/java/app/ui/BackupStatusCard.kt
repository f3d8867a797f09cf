/*
 * Draws a Compose card that shows a status row chosen from BackupState and, when enabled, a set of
 * switches, sliders and pickers whose values come from the ClimateSettings in config. Each control
 * reports changes by calling onAction through a ValueEventMapper carrying its own number, so the
 * card never edits config itself. Which extra buttons appear depends on the state ordinal. The
 * optional seat and wheel heating controls are hidden only when the last OkResult in resultFlow
 * marks them unsupported. The MutableState holders are handed to the action objects built here and
 * are also read by the card, so both see the same state.
 */
package app.ui

import android.content.Context
import app.account.FlagToggleAction
import app.actions.ShiftActionTask
import app.decline.BackupState
import app.decline.ClimateSettings
import app.decline.OfferResult
import app.decline.OkResult
import app.decline.SupportLevel
import app.decline.WarmCarRun
import app.decline.autoStop
import app.decline.seat
import app.decline.seatHeatEnabled
import app.decline.seatHeatLevel
import app.decline.seatHeatSupport
import app.decline.wheelHeatEnabled
import app.decline.wheelHeatSupport
import app.dispatch.NavigationActions
import app.offer.ConfigEmpty
import app.offer.ConfigLoaded
import app.offer.ConfigMarker
import app.offer.SimpleAction
import app.offer.UiFormatter
import app.offer.ValueEventMapper
import app.ride.BrokerSessionStore
import app.ride.Thresholds
import app.ride.VehicleConfig
import app.components.BodyText
import app.components.ActionRow as ListItem
import app.components.ActionButton as TextButton
import app.ui3.drawSwitchRow
import app.components.SettingsSlider as renderLabeledSlider
import app.components.OptionPicker as renderSegmentedOptions
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import app.components.ToggleRow

/**
 * Every input is a constructor argument, so one instance can be invoked as a composable. The
 * MutableState and MutableIntState fields are owned by the caller and shared with the actions
 * created below.
 */
class BackupStatusCard(
    val state: BackupState,
    val enabled: Boolean,
    val config: ClimateSettings,
    val onAction: (Any?) -> Unit,
    val scope: CoroutineScope,
    val launcher: VehicleConfig,
    val context: Context,
    val appSettings: BrokerSessionStore,
    val navigator: NavigationActions,
    val autoSync: Boolean,
    val storage: Thresholds,
    val appContext: Context,
    val canRestore: Boolean,
    val items: List<Any?>,
    val pendingAction: MutableState<Any?>,
    val statusFlow: MutableState<ConfigMarker?>,
    val messageFlow: MutableState<String?>,
    val refreshAction: MutableIntState,
    val resultFlow: MutableState<OfferResult?>,
    val hasBackup: MutableState<Boolean>,
    val backupRequest: MutableState<Any?>
) {

    /**
     * columnScope is used only to build the UrlOpenAction in state 3 and as one of that action's
     * remember keys.
     */
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        val statusTitle = stringResource(2131756973)
        // Each of the eight ordinals 0 to 7 maps to its own label resource. Any other ordinal
        // throws NoWhenBranchMatchedException, so a new BackupState constant needs a branch here.
        val stateLabel = when (state.ordinal) {
            0 -> 2131755110
            1 -> 2131755105
            2 -> 2131755108
            3 -> 2131755106
            4 -> 2131755107
            5 -> 2131755111
            6 -> 2131755112
            7 -> 2131755887
            else -> throw NoWhenBranchMatchedException()
        }
        // The third argument is true only for BackupState.READY, so only that state is flagged in
        // the status row.
        OfferScreens.StatusRow(statusTitle, stringResource(stateLabel), state == BackupState.READY)
        ResponseText(stringResource(2131756970))
        Spacer(Modifier.height(8.dp))

        // When disabled, only the status row, the explanatory text and a padding call are drawn,
        // and none of the controls below are composed.
        if (!enabled) {
            ScreenPadding(null)
        } else {
            val key1 = config

            val erlEva = stringResource(2131756973)
            val descId = stringResource(2131756968)

            // remember keyed on onAction rebuilds the mapper only when the callback instance
            // changes. Every ValueEventMapper below follows the same pattern, each with a distinct
            // number from 4 to 14.
            val key2 = remember(onAction) { ValueEventMapper(4, onAction) }
            ToggleRow(erlEva, descId, key1.enabled, key2)

            // Ordinal 2 adds one filled button, 3 adds a filled and an outlined button, 4 adds a
            // list item and 6 adds one outlined button. Ordinals 0, 1, 5 and 7 add nothing.
            when (state.ordinal) {
                2 -> {
                    val description = stringResource(2131756889)
                    // The button is disabled while statusFlow holds a ConfigLoaded. Null or any
                    // other marker leaves it enabled.
                    val canStart = statusFlow.value !is ConfigLoaded
                    val modifier = Modifier.fillMaxWidth()

                    // messageFlow is passed to ShiftActionTask but is not a remember key, so the
                    // task keeps the holder it received when it was built.
                    val key5 = remember(scope, launcher, context, appSettings, navigator) {
                        ShiftActionTask(scope, launcher, context, appSettings, navigator, messageFlow)
                    }
                    TextButton(description, key5, modifier, canStart)
                }
                3 -> {
                    val description = stringResource(2131756938)
                    val key7 = remember(columnScope, navigator) { UrlOpenAction(columnScope, navigator, 1) }
                    TextButton(description, key7, Modifier.fillMaxWidth())

                    Spacer(Modifier.height(8.dp))
                    val retryText = stringResource(2131756896)
                    val retryModifier = Modifier.fillMaxWidth()
                    // remember has no keys here, so IncrementAction keeps the refreshAction from
                    // first composition. State 6 below uses the same holder with 2 instead of 1.
                    val key12 = remember { IncrementAction(refreshAction, 1) }
                    TextButton(retryText, key12, retryModifier, outlined = true)
                }
                4 -> {
                    val text2 = stringResource(2131756905)
                    val key13 = remember { SimpleAction(26) }
                    ListItem(text2, key13)
                }
                6 -> {
                    val text3 = stringResource(2131756896)
                    val key14 = Modifier.fillMaxWidth()
                    val key15 = remember { IncrementAction(refreshAction, 2) }
                    TextButton(text3, key15, key14, outlined = true)
                }
                else -> {}
            }

            val msg = messageFlow.value
            if (msg != null) {
                ResponseText(msg, Modifier.padding(top = 4.dp))
            }

            // The marker is shown through describeAuthError unless it is null or ConfigEmpty. For
            // example, a ConfigLoaded marker is displayed here and also disables the state-2
            // button above.
            val err = statusFlow.value.takeIf { it !is ConfigEmpty }
            if (err != null) {
                ResponseText(AppHelpers.describeAuthError(context, err), Modifier.padding(top = 4.dp))
            }

            // The note appears only when the last result is an OkResult whose caps report defog as
            // false. A missing result, or a result that is not an OkResult, shows nothing.
            val okResult = resultFlow.value as? OkResult
            if (okResult != null && !okResult.caps.defog) {
                ResponseText(stringResource(2131756900))
            }
            Spacer(Modifier.height(8.dp))

            val key23 = stringResource(2131756901)
            val key25 = remember(context) { UiFormatter(context, 5) }
            val key26 = remember(onAction) { ValueEventMapper(6, onAction) }
            // gapHours is edited within 1 to 24, and its UiFormatter is rebuilt only when context
            // changes.
            renderLabeledSlider(key23, key1.gapHours, 1.0, 24.0, key25, onValueChange = key26)

            val key27 = stringResource(2131756902)
            // Both temperature sliders below span -20 to 15. Their FlagUpdater formatters are
            // remembered per autoSync value, so flipping autoSync rebuilds them.
            val key29 = remember(autoSync) { FlagUpdater(5, autoSync) }
            val key30 = remember(onAction) { ValueEventMapper(7, onAction) }
            renderLabeledSlider(key27, key1.heatAtOrBelowC, -20.0, 15.0, key29, onValueChange = key30)

            val key31 = stringResource(2131756899)
            val key32 = remember(autoSync) { FlagUpdater(4, autoSync) }
            val key33 = remember(onAction) { ValueEventMapper(8, onAction) }
            renderLabeledSlider(key31, key1.defogAtOrBelowC, -20.0, 15.0, key32, onValueChange = key33)

            val key34 = stringResource(2131756890)
            val key35 = remember(onAction) { ValueEventMapper(9, onAction) }
            drawSwitchRow(key34, key1.autoStop, key35)

            // caps is null when resultFlow holds no OkResult. The seat and wheel controls are then
            // still shown, because only an explicit SupportLevel.NO hides them.
            val caps = (resultFlow.value as? OkResult)?.caps
            if (caps?.seatHeatSupport == SupportLevel.NO) {
                val unsupported = stringResource(2131756964)
                ResponseText(unsupported, Modifier.padding(vertical = 8.dp))
            } else {
                val seatLabel = stringResource(2131756960)
                val seatDescription = stringResource(2131756963)
                val seatToggle = remember(onAction) { ValueEventMapper(10, onAction) }
                drawSwitchRow(seatLabel, key1.seatHeatEnabled, seatToggle, description = seatDescription)
                // The level picker exists only while seat heating is on, so switching it off also
                // removes the options row.
                if (key1.seatHeatEnabled) {
                    val options = listOf(
                        stringResource(2131756958),
                        stringResource(2131756959),
                        stringResource(2131756957)
                    )
                    // Levels are stored 1-based, options are indexed from 0
                    val selected = key1.seatHeatLevel - 1
                    val seatLevelChange = remember(onAction) { ValueEventMapper(11, onAction) }
                    renderSegmentedOptions(options, selected, seatLevelChange, Modifier.padding(bottom = 8.dp))
                }
            }

            if (caps?.wheelHeatSupport == SupportLevel.NO) {
                val unsupported = stringResource(2131756977)
                ResponseText(unsupported, Modifier.padding(vertical = 8.dp))
            } else {
                val wheelLabel = stringResource(2131756974)
                val wheelDescription = stringResource(2131756976)
                val wheelToggle = remember(onAction) { ValueEventMapper(12, onAction) }
                drawSwitchRow(wheelLabel, key1.wheelHeatEnabled, wheelToggle, description = wheelDescription)
            }

            val coolLabel = stringResource(2131756898)
            val key43 = remember(onAction) { ValueEventMapper(13, onAction) }
            drawSwitchRow(coolLabel, key1.coolEnabled, key43)

            // The cooling threshold slider spans 18 to 40 and is composed only while coolEnabled
            // is true.
            if (key1.coolEnabled) {
                val key44 = stringResource(2131756897)
                val key45 = remember(autoSync) { FlagUpdater(11, autoSync) }
                val key46 = remember(onAction) { ValueEventMapper(14, onAction) }
                renderLabeledSlider(key44, key1.coolAtOrAboveC, 18.0, 40.0, key45, onValueChange = key46)
            }

            val key48 = stringResource(2131756969)
            val key49 = remember(context) { UiFormatter(context, 4) }
            val key50 = remember(onAction) { ValueEventMapper(5, onAction) }
            // stopAfterMin is limited to 5 to 40. Its UiFormatter is built with 4, while the
            // gapHours slider above uses 5.
            renderLabeledSlider(key48, key1.stopAfterMin, 5.0, 40.0, key49, onValueChange = key50)

            // The last argument is true only when an OkResult exists and its caps report seat.
            // With no result it is false, unlike the seat heating controls above, which stay
            // visible.
            OfferScreens.ScheduleEditor(
                storage,
                onAction,
                appContext,
                caps != null && caps.seat
            )

            Spacer(Modifier.height(12.dp))
            val key53 = stringResource(2131755113)
            val settingsEnabled = key1.enabled
            // For example, config.enabled true, canRestore true and hasBackup false enable the
            // button. Flipping any one of these disables it.
            val enabled2 = settingsEnabled && canRestore && !hasBackup.value
            // The action is remembered per scope and appContext and receives the same hasBackup
            // holder that gates this button.
            val key56 = remember(scope, appContext) { BackupRequestAction(scope, appContext, hasBackup, backupRequest) }
            TextButton(key53, key56, Modifier.fillMaxWidth(), enabled2)

            // The hint appears only when config.enabled is false, which is also one of the
            // conditions that disable the button above.
            if (!settingsEnabled) {
                Spacer(Modifier.height(4.dp))
                BodyText(stringResource(2131756972))
            }
            Spacer(Modifier.height(8.dp))

            // Only the first item is summarized. The list must be empty or start with a
            // WarmCarRun, because any other first element fails the cast and throws.
            val lastRun = items.firstOrNull() as WarmCarRun?
            val summary = if (lastRun == null) {
                stringResource(2131755103)
            } else {
                // The summary text depends on both the run and autoSync.
                stringResource(2131755104, OfferScreens.buildSlotSummary(lastRun, autoSync))
            }
            BodyText(summary)

            val key70 = stringResource(2131755100)
            // FlagToggleAction is rebuilt only when a different pendingAction holder is passed in.
            val key72 = remember(pendingAction) { FlagToggleAction(pendingAction, 8) }
            ListItem(key70, key72)
        }
    }
}
