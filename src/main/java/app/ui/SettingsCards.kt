package app.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import app.account.FlagToggleAction
import app.components.ActionButton
import app.components.HintText
import app.components.OptionPicker
import app.components.SectionTitle
import app.components.SettingsSlider
import app.components.ToggleRow
import app.components.composeOn
import app.market.TextWalker
import app.ride.ContextProfile
import app.ride.ItemField
import app.ride.MiniWindowMode
import app.ride.ProfileRepository
import app.ride.SettingsRepository
import app.ride.Thresholds
import app.telemetry.DispatchFunction
import app.telemetry.ReportingMode
import app.telemetry.TelemetryManager
import com.galletia.ridesentinel.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import java.util.Locale

// The Rules page's cards for the settings whose writers the first commit gives without a page:
// the engine switch, the mini window, the reporting mode, the own AI key, the profiles and the
// backup server. [change] takes one edit of the stored settings ((Thresholds) -> Thresholds).

/** The engine's master switch: DispatchFunction kind 26 turns it over. */
@Composable
internal fun EngineSection(settings: Thresholds, change: (Any?) -> Unit) {
    ToggleRow(stringResource(R.string.engine_title), stringResource(R.string.engine_desc), settings.enabled, { change(DispatchFunction(26)) })
}

/**
 * The mini window: its switch (shiftPip) and its style (StateFieldUpdater case 2 over the styles).
 * The stored choice takes effect only with MINI_WINDOW (SettingsApplier), so without it the
 * locked notice is shown beside.
 */
@Composable
internal fun MiniWindowSection(settings: Thresholds, licensed: Boolean, change: (Any?) -> Unit) {
    ToggleRow(stringResource(R.string.mini_window_title), stringResource(R.string.mini_window_desc), settings.shiftPip,
        { on -> change({ s: Thresholds -> s.copy(shiftPip = on) }) })
    val styles = MiniWindowMode.entries
    OptionPicker(listOf(stringResource(R.string.mini_window_pip), stringResource(R.string.mini_window_pinned)),
        styles.indexOf(settings.shiftMiniWindow), { index -> change(StateFieldUpdater(2, styles, index)) })
    if (!licensed) LockedFeatureNotice()
}

/** Settings rows the card sections call with an explicit composer. */
object SettingsRows {
    /**
     * The reporting mode, on this phone or automatic: LOCAL is applied at once; AUTOMATIC asks
     * through [onAutomatic] (the consent question).
     */
    @JvmStatic
    fun modeSelector(mode: ReportingMode, onAutomatic: () -> Any?, composer: Composer, changed: Int) = composeOn(composer) {
        OptionPicker(listOf(stringResource(R.string.reporting_local), stringResource(R.string.reporting_automatic)), mode.ordinal,
            { index -> if (index == ReportingMode.AUTOMATIC.ordinal) onAutomatic() else TelemetryManager.setReportingMode(ReportingMode.LOCAL) })
    }

    /** A hint under a control: (changed, default, color, composer, modifier, text). */
    @JvmStatic
    fun hint(changed: Int, default: Int, color: Long, composer: Composer, modifier: Modifier?, text: String) =
        CommonViews.hint(changed, default, color, composer, modifier, text)

    /** An on/off setting with its description. */
    @JvmStatic
    fun switchRow(title: String, subtitle: String, checked: Boolean, onCheckedChange: (Any?) -> Any?, composer: Composer, changed: Int) =
        composeOn(composer) { ToggleRow(title, subtitle, checked, { on -> onCheckedChange(on) }) }

    /** The notice shown while [state] says [permission] is not granted yet. */
    @JvmStatic
    fun permissionNotice(state: PermissionState, permission: String, composer: Composer, changed: Int) = composeOn(composer) {
        if (state != PermissionState.READY) HintText(stringResource(R.string.suggestions_permission))
    }

    /** An amount in the current market's money. */
    @JvmStatic
    fun formatMoney(value: Double): String = TextWalker.formatFare(value)

    /** A field of the offer card: shown or not ([onShow] takes the Boolean), moved by one ([onMove] takes -1 or 1). */
    @JvmStatic
    fun fieldRow(field: ItemField, shown: Boolean, canMoveUp: Boolean, canMoveDown: Boolean, onShow: (Any?) -> Any?, onMove: (Any?) -> Any?,
                 composer: Composer, changed: Int) = composeOn(composer) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Checkbox(shown, { on -> onShow(on) }, enabled = field != ItemField.FARE)
            Text(field.name.lowercase(Locale.ROOT).replace('_', ' ').replaceFirstChar { it.titlecase(Locale.ROOT) }, Modifier.weight(1f))
            TextButton({ onMove(-1) }, enabled = canMoveUp) { Text("\u2191") }
            TextButton({ onMove(1) }, enabled = canMoveDown) { Text("\u2193") }
        }
    }
}

/**
 * Reporting mode: the first commit's card section (CardSectionRenderer kind 3: the selector, the
 * running note, in AUTOMATIC the auto-directions switch) under its title. Picking automatic asks
 * first: FlagToggleAction kind 0 opens the question, kind 17 closes it and switches reporting to
 * automatic, kind 1 closes it.
 */
@Composable
internal fun ReportingSection(settings: Thresholds, change: (Any?) -> Unit) {
    @Suppress("UNCHECKED_CAST")
    val asking = remember { mutableStateOf(false) } as MutableState<Any?>
    SectionTitle(stringResource(R.string.reporting_title))
    CardSectionRenderer(FlagToggleAction(asking, 0), settings, change, 3).invoke(null, currentComposer, 0)
    if (asking.value == true) {
        AlertDialog(
            onDismissRequest = { FlagToggleAction(asking, 1).invoke() },
            confirmButton = { TextButton(onClick = { FlagToggleAction(asking, 17).invoke() }) { Text(stringResource(R.string.reporting_ask_confirm)) } },
            dismissButton = { TextButton(onClick = { FlagToggleAction(asking, 1).invoke() }) { Text(stringResource(R.string.action_cancel)) } },
            title = { Text(stringResource(R.string.reporting_ask_title)) },
            text = { Text(stringResource(R.string.reporting_ask_text)) },
        )
    }
}

/** The driver's own Gemini key: stored encrypted through SubmitCaptureRequest (FieldFormatter kind 8). */
@Composable
internal fun AiKeySection(repository: SettingsRepository, settings: Thresholds) {
    val scope = rememberCoroutineScope()
    val key = remember { mutableStateOf("") }
    SectionTitle(stringResource(R.string.ai_key_title))
    HintText(stringResource(if (settings.geminiApiKey.isBlank()) R.string.ai_key_none else R.string.ai_key_stored))
    OutlinedTextField(key.value, { key.value = it }, Modifier, label = { Text(stringResource(R.string.ai_key_label)) },
        singleLine = true, visualTransformation = PasswordVisualTransformation())
    ActionButton(stringResource(R.string.ai_key_save), { scope.launch { SubmitCaptureRequest(repository, key.value).run(); key.value = "" } },
        enabled = key.value.isNotBlank())
}

/** Where backups are uploaded (Thresholds.backupEndpoint; empty: the app's own server). */
@Composable
internal fun BackupEndpointSection(settings: Thresholds, change: (Any?) -> Unit) {
    val address = remember(settings.backupEndpoint) { mutableStateOf(settings.backupEndpoint) }
    SectionTitle(stringResource(R.string.backup_endpoint_title))
    OutlinedTextField(address.value, { address.value = it }, Modifier, label = { Text(stringResource(R.string.backup_endpoint_label)) }, singleLine = true)
    HintText(stringResource(R.string.backup_endpoint_hint))
    ActionButton(stringResource(R.string.backup_endpoint_save), { change({ s: Thresholds -> s.copy(backupEndpoint = address.value) }) })
}

/**
 * The profiles (what the first commit's profile section draws once PROFILES is allowed): each
 * stored profile with its switch (SettingsSaver), and a new profile from the current rules with
 * its name, days, hours, hourly minimum and pickup limit (TripProfileSaver).
 */
@Composable
internal fun ProfilesSection(repository: ProfileRepository, settings: Thresholds) {
    val scope = rememberCoroutineScope()
    val items = remember { mutableStateOf<List<ContextProfile>>(emptyList()) }
    LaunchedEffect(repository) {
        @Suppress("UNCHECKED_CAST")
        (repository.profilesFlow as Flow<List<ContextProfile>>).collect { items.value = it }
    }
    HintText(stringResource(R.string.profiles_desc))
    for (profile in items.value) {
        ToggleRow(profile.name, stringResource(R.string.profile_hours, profile.startHour, profile.endHour), profile.enabled,
            { on -> scope.launch { SettingsSaver(repository, profile, on, items).run() } })
    }
    val name = remember { mutableStateOf("") }
    val days = remember { mutableStateOf(0) }
    val start = remember { mutableStateOf(22.0) }
    val end = remember { mutableStateOf(4.0) }
    val perHour = remember(settings.minPerHour) { mutableStateOf(settings.minPerHour) }
    val pickup = remember(settings.maxPickupKm) { mutableStateOf(settings.maxPickupKm) }
    OutlinedTextField(name.value, { name.value = it }, Modifier, label = { Text(stringResource(R.string.profile_name)) }, singleLine = true)
    OptionPicker(listOf(stringResource(R.string.profile_every_day), stringResource(R.string.profile_weekdays), stringResource(R.string.profile_weekend)),
        days.value, { days.value = it })
    SettingsSlider(stringResource(R.string.profile_start, start.value.toInt()), start.value, 0.0, 23.0, { "${it.toInt()}:00" }) { start.value = it }
    SettingsSlider(stringResource(R.string.profile_end, end.value.toInt()), end.value, 0.0, 23.0, { "${it.toInt()}:00" }) { end.value = it }
    SettingsSlider(stringResource(R.string.profile_min_per_hour), perHour.value, 10.0, 100.0, { TextWalker.formatFare(it) }) { perHour.value = it }
    SettingsSlider(stringResource(R.string.profile_max_pickup), pickup.value, 1.0, 20.0, { "%.1f".format(it) }) { pickup.value = it }
    ActionButton(stringResource(R.string.profile_save), {
        // Calendar days: Monday..Friday are 2..6, Saturday 7 and Sunday 1; none means every day.
        val chosen = when (days.value) { 1 -> setOf(2, 3, 4, 5, 6); 2 -> setOf(7, 1); else -> emptySet() }
        TripProfileSaver(settings, scope, repository, items).invoke(name.value.trim(), chosen, start.value.toInt(), end.value.toInt(), perHour.value, pickup.value)
        name.value = ""
    }, enabled = name.value.isNotBlank())
}
