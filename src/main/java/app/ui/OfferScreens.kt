/*
 * Builds the Vehicle page in Compose: an offer-service status card with its recent log, a car
 * connection card, a warm-up schedule editor and one-line summaries of past warm-up runs. Settings
 * come down as a Thresholds value collected from the repository. Edits go back up as
 * Thresholds-to-Thresholds transforms, which OfferScreen launches against the repository; the
 * collected flow then recomposes the page with the new value. HistoryStore.version serves as a
 * refresh key, so each produceState reloads its log or run list whenever it changes. The
 * OfferScreens object passes several private composables and the default slot on to other callers.
 */
package app.ui

import android.app.TimePickerDialog
import android.content.Context
import android.text.format.DateFormat
import android.text.format.DateUtils
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.components.OptionPicker as ChoiceChips
import app.components.SettingsCard as SectionCard
import app.components.StatusBadge as StatusChip
import app.components.ToggleRow
import app.decline.CarLinkStatus
import app.decline.CarRunOutcome
import app.decline.KeyState
import app.decline.ProbeFailed
import app.decline.ProbeOk
import app.decline.ProbeResult
import app.decline.Schedule
import app.decline.ScheduleCodec
import app.decline.ScheduleMode
import app.decline.SchedulerStatus
import app.decline.TempSource
import app.decline.WarmCarRun
import app.decline.WarmRunResult
import app.decline.climateSettingsFrom
import app.decline.probeCar
import app.decline.value
import app.decline.OfferResult
import app.offer.ConfigEmpty
import app.offer.ConfigMarker
import app.offer.TeslaSignIn
import app.offer.WarmCarScheduler
import app.ride.BrokerSessionStore
import app.ride.Feature
import app.ride.HistoryStore
import app.ride.LicenseSnapshot
import app.ride.LogEntry
import app.ride.SettingsRepository
import app.ride.Thresholds
import app.ride.VehicleConfig
import app.theme.AppTheme
import app.theme.StatusColors
import com.galletia.ridesentinel.service.OfferAccessibilityService
import java.text.DateFormatSymbols
import java.util.Calendar
import kotlinx.coroutines.launch
import app.components.HintText as NoteText

/** Default schedule: 07:00 on weekdays. */
private val defaultSlot = Schedule(7, 0, setOf(1, 2, 3, 4, 5), ScheduleMode.START_AT)

/**
 * Shows a label with a coloured status chip. The label takes all the spare width, pushing the chip
 * to the right edge, and is marked as a heading for accessibility. The chip uses the good colour
 * when ok is true and the warn colour otherwise.
 */
@Composable
private fun StatusRow(label: String, value: String, ok: Boolean) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f).semantics { heading() }, style = MaterialTheme.typography.titleMedium)
        StatusChip(value, if (ok) StatusColors.good else StatusColors.warn)
    }
}

/**
 * Collects settings and vehicle config with defaults, so the first frame renders before either
 * flow emits. It builds one shared update callback and stacks the page's cards in a single
 * vertical scroll.
 */
@Composable
internal fun OfferScreen(repo: SettingsRepository, brokerSession: BrokerSessionStore, appCtx: Context) {
    val scope = rememberCoroutineScope()
    val t by repo.settings.collectAsState(Thresholds())
    val vehicle by brokerSession.vehicle.collectAsState(VehicleConfig())
    val license = rememberLicense()
    // Each call launches a separate coroutine in the composition's scope, so an update is applied
    // after the click handler returns rather than inside it. The scope is cancelled when
    // OfferScreen leaves the composition.
    val onUpdate: ((Thresholds) -> Thresholds) -> Unit = { transform ->
        scope.launch { repo.collectSettings(transform) }
    }

    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        RecentActivity(t, license, onUpdate, appCtx)
        ConnectionPanel(t, vehicle, license, onUpdate, appCtx, brokerSession)
        SmartcarCard(brokerSession, appCtx)
        VehicleSettingsSection(brokerSession)
        Spacer(Modifier.height(24.dp))
    }
}

/**
 * Lists plain strings, one Text per item, under a fixed "History" title. Both the OK button and a
 * tap outside call onDismiss, so the caller owns the visibility flag.
 */
@Composable
private fun ListDialog(items: List<String>, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.ok)) }
        },
        title = { Text("History") },
        text = {
            Column {
                items.forEach { Text(it) }
            }
        },
    )
}

/**
 * Card showing whether the accessibility service is connected, plus a button that opens the offer
 * log in a ListDialog.
 */
@Composable
private fun RecentActivity(
    t: Thresholds,
    license: LicenseSnapshot,
    onUpdate: ((Thresholds) -> Thresholds) -> Unit,
    appCtx: Context,
) {
    val serviceConnected by OfferAccessibilityService.connected.collectAsState()
    val version by HistoryStore.version.collectAsState()
    // Starts as an empty list and reloads the log each time HistoryStore.version changes. Until
    // the first load finishes, the button below stays disabled.
    val recent by produceState(emptyList<LogEntry>(), version) {
        value = HistoryStore.offerLog(appCtx)
    }
    // Saveable, so an open dialog is still open after a configuration change.
    var showList by rememberSaveable { mutableStateOf(false) }
    SectionCard {
        StatusRow("Offer service", if (serviceConnected) "On" else "Off", serviceConnected)
        TextButton(onClick = { showList = true }, enabled = recent.isNotEmpty()) { Text("Recent activity") }
    }
    if (showList) {
        // Times are formatted against the current clock when the dialog composes, to minute
        // resolution. Each line reads "<relative time> · <entry text>".
        val formatted = recent.map {
            val ago = DateUtils.getRelativeTimeSpanString(
                it.timestamp, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS,
            ).toString()
            "$ago · ${it.text}"
        }
        ListDialog(formatted) { showList = false }
    }
}

/**
 * Works out the car link status from the licence, the sign-in state and a live probe. It then
 * keeps the warm-up run history, the run-result dialog and the warm-up card's state, and passes
 * all of it to the card.
 */
@Composable
private fun ConnectionPanel(
    t: Thresholds,
    vehicle: VehicleConfig,
    license: LicenseSnapshot,
    onUpdate: ((Thresholds) -> Thresholds) -> Unit,
    appCtx: Context,
    brokerSession: BrokerSessionStore,
) {
    val ctx = LocalContext.current
    val uriHandler = LocalUriHandler.current
    val scope = rememberCoroutineScope()
    val climate = climateSettingsFrom(t)
    val isUs = t.region().id == "US"

    val vehicleId = vehicle.vehicleId
    // Signed in only when a token exists and the vehicle id is not blank. An empty or whitespace
    // id counts as signed out even when a token is present.
    val signedIn = vehicle.hasTeslaToken && !vehicleId.isBlank()
    val connectedCar = license.isEnabled(Feature.CONNECTED_CAR)
    var probe by remember { mutableStateOf<ProbeResult?>(null) }
    val authTick by remember { mutableIntStateOf(0) }
    // Re-runs whenever the account, vehicle, authTick or licence changes. It clears probe first,
    // so the status shows CHECKING until probeCar returns; with no licence or no sign-in, probe
    // stays null.
    LaunchedEffect(vehicle.accountId, vehicleId, authTick, connectedCar) {
        probe = null
        if (connectedCar && signedIn) {
            probe = probeCar(vehicle)
        }
    }

    // Checks run in a fixed order: licence first, then sign-in, then the probe. A missing licence
    // therefore reports NEEDS_LICENCE even when the user is signed out.
    val linkStatus = if (!connectedCar) {
        CarLinkStatus.NEEDS_LICENCE
    } else {
        val result = probe
        if (!signedIn) {
            CarLinkStatus.NOT_CONNECTED
        } else if (result == null) {
            CarLinkStatus.CHECKING
        } else if (result is ProbeFailed) {
            // Failure reasons map onto link statuses by their declaration order.
            when (result.reason.ordinal) {
                2 -> CarLinkStatus.NEEDS_LICENCE
                3 -> CarLinkStatus.NOT_CONNECTED
                4 -> CarLinkStatus.NEEDS_PERMISSION
                5 -> CarLinkStatus.NEEDS_KEY
                6 -> CarLinkStatus.NOT_AVAILABLE
                else -> CarLinkStatus.UNREACHABLE
            }
        } else {
            val access = (result as ProbeOk).access
            // Only the first blocker found is kept, checked in this order: unavailable, then
            // permission denied, then missing key. For example, a car that is unavailable and also
            // has no key reports NOT_AVAILABLE.
            val blocker = if (!access.available) {
                CarRunOutcome.NOT_AVAILABLE
            } else if (access.permissionDenied) {
                CarRunOutcome.NO_PERMISSION
            } else if (access.keyState == KeyState.MISSING) {
                CarRunOutcome.NO_VIRTUAL_KEY
            } else {
                null
            }
            when (blocker) {
                null -> CarLinkStatus.READY
                CarRunOutcome.NO_PERMISSION -> CarLinkStatus.NEEDS_PERMISSION
                CarRunOutcome.NO_VIRTUAL_KEY -> CarLinkStatus.NEEDS_KEY
                else -> CarLinkStatus.NOT_AVAILABLE
            }
        }
    }

    val version by HistoryStore.version.collectAsState()
    val scheduledRuns by produceState(emptyList<WarmCarRun>(), version) {
        value = HistoryStore.scheduledRuns(appCtx)
    }
    val manualRuns by produceState(emptyList<WarmCarRun>(), version) {
        value = HistoryStore.manualRuns(appCtx)
    }
    // Asks the scheduler to reschedule whenever the account, vehicle or licence changes, but only
    // while the user is signed in and licensed.
    LaunchedEffect(vehicle.accountId, vehicleId, connectedCar) {
        if (signedIn && connectedCar) {
            WarmCarScheduler.reschedule(appCtx)
        }
    }
    // Merges scheduled and manual runs, newest first, because the comparator compares b to a. It
    // is recomputed only when either list changes.
    val runs = remember(scheduledRuns, manualRuns) {
        (scheduledRuns + manualRuns).sortedWith { a, b -> b.timestamp.compareTo(a.timestamp) }
    }
    val busyState = remember { mutableStateOf(false) }
    var busy by busyState
    val actionMessage by remember { mutableStateOf<String?>(null) }
    val signInState by TeslaSignIn.resultFlow.collectAsState()
    // Holds the result of a "Try it now" run. While it is non-null, the result dialog below is
    // shown.
    val pendingState = remember { mutableStateOf<WarmRunResult?>(null) }
    var pendingResult by pendingState
    val showHistoryState = rememberSaveable { mutableStateOf(false) }
    var showHistory by showHistoryState
    // The warm-up card's own states: its message, the sign-in state, the car's capabilities and "Check again".
    val cardMessage = remember { mutableStateOf<String?>(null) }
    val cardSignIn = remember { mutableStateOf<ConfigMarker?>(ConfigEmpty) }
    // The sign-in result flow can be null; null is replaced with ConfigEmpty so the card always
    // receives a non-null marker.
    LaunchedEffect(signInState) { cardSignIn.value = signInState ?: ConfigEmpty }
    val capabilities = remember { mutableStateOf<OfferResult?>(null) }
    LoadedValueFetcher(connectedCar, signedIn, vehicle, capabilities)
    val recheck = remember { mutableIntStateOf(0) }
    // The counter starts at 0, and only positive values trigger a probe, so the first composition
    // does not probe twice alongside the effect above. Each increment clears probe, which shows
    // CHECKING, and then probes again.
    LaunchedEffect(recheck.intValue) {
        if (recheck.intValue > 0 && connectedCar && signedIn) {
            probe = null
            probe = probeCar(vehicle)
        }
    }

    SectionCard {
        StatusRow("Tesla", linkStatus.name, linkStatus == CarLinkStatus.READY)
        actionMessage?.let { NoteText(it) }
        // The warm-up card (behind the licence): "Connect your car", the climate settings, the
        // schedule editor, "Try it now" (its result dialog below ends busy) and the history.
        @Suppress("UNCHECKED_CAST")
        BackupStatusCard(
            linkStatus, connectedCar, climate, { onUpdate(it as (Thresholds) -> Thresholds) }, scope, vehicle, ctx,
            brokerSession, uriHandler, isUs, t, appCtx, signedIn, runs, showHistoryState as MutableState<Any?>,
            cardSignIn, cardMessage, recheck, capabilities, busyState, pendingState as MutableState<Any?>,
        )(this)
        // The History button appears only when the user is signed in, licensed and has at least
        // one run.
        if (signedIn && connectedCar) {
            if (runs.isNotEmpty()) {
                TextButton(onClick = { showHistory = true }) { Text("History") }
            }
        }
    }

    // Copied into a local so the dialog's title and text lambdas read a stable non-null value,
    // even after the state is cleared.
    val runResult = pendingResult
    if (runResult != null) {
        // Confirm, cancel and tapping outside all clear pendingResult and reset busy.
        AlertDialog(
            onDismissRequest = {
                pendingResult = null
                busy = false
            },
            confirmButton = {
                TextButton(onClick = {
                    pendingResult = null
                    busy = false
                }) { Text(stringResource(android.R.string.ok)) }
            },
            dismissButton = {
                TextButton(onClick = {
                    pendingResult = null
                    busy = false
                }) { Text(stringResource(android.R.string.cancel)) }
            },
            title = { Text(runResult.title(isUs)) },
            text = { Text(runResult.describe(climate, isUs)) },
        )
    }
    if (showHistory) {
        // Builds one summary line per run, newest first, with isUs passed on as the formatting
        // flag.
        val lines = runs.map { buildSlotSummary(it, isUs) }
        ListDialog(lines) { showHistory = false }
    }
}

/**
 * Edits the encoded warm-up schedule list in t.warmCarSchedules. Every change re-encodes the whole
 * list with ScheduleCodec.format and sends it as a transform through onUpdate. Nothing is written
 * directly, so the UI reflects a change only after the settings flow emits again.
 */
@OptIn(ExperimentalLayoutApi::class, ExperimentalMaterial3Api::class)
@Composable
private fun ScheduleEditor(
    t: Thresholds,
    onUpdate: ((Thresholds) -> Thresholds) -> Unit,
    context: Context,
    enabledOverride: Boolean,
) {
    val localContext = LocalContext.current
    val scope = rememberCoroutineScope()
    // Parsed on every recomposition. The click handlers below capture this list and this slot, and
    // index into it by position.
    val slots = ScheduleCodec.parse(t.warmCarSchedules)
    val schedulerStatus by WarmCarScheduler.status.collectAsState()

    Spacer(Modifier.height(12.dp))
    Text(
        stringResource(2131756956),
        Modifier.semantics { heading() },
        style = MaterialTheme.typography.titleSmall,
    )
    ToggleRow(
        title = stringResource(2131756944),
        subtitle = stringResource(2131756954),
        checked = t.warmCarSchedulesOn,
        onCheckedChange = { on -> onUpdate { it.copy(warmCarSchedulesOn = on) } },
    )
    // With schedules switched off, the slots, the add button, the scheduler status and the closing
    // note are all hidden.
    if (!t.warmCarSchedulesOn) return

    slots.forEachIndexed { index, slot ->
        val timeText = remember(slot.hour, slot.minute) {
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.HOUR_OF_DAY, slot.hour)
            calendar.set(Calendar.MINUTE, slot.minute)
            DateFormat.getTimeFormat(localContext).format(calendar.time)
        }
        // Mode chips show when all modes are allowed, or when the slot is already READY_BY. This
        // keeps a READY_BY slot's mode visible and changeable even when the override is off.
        if (enabledOverride || slot.mode == ScheduleMode.READY_BY) {
            val labels = ScheduleUi.modeLabels.map { stringResource(it) }
            ChoiceChips(
                labels,
                ScheduleUi.modes.indexOf(slot.mode),
                { modeIndex ->
                    onUpdate {
                        // Replaces only the slot at this index with its new mode; every other slot
                        // is kept as is.
                        it.copy(
                            warmCarSchedules = ScheduleCodec.format(
                                slots.mapIndexed { i, other ->
                                    if (i == index) other.copy(mode = ScheduleUi.modes[modeIndex]) else other
                                },
                            ),
                        )
                    }
                },
                Modifier.padding(top = 8.dp),
            )
            val hint = if (slot.mode == ScheduleMode.READY_BY) 2131756947 else null
            if (hint != null) {
                NoteText(stringResource(hint), Modifier.padding(top = 4.dp))
            }
        }
        Row(
            Modifier.fillMaxWidth().padding(top = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            TextButton(onClick = {
                TimePickerDialog(
                    localContext,
                    { _, hour, minute ->
                        onUpdate {
                            it.copy(
                                warmCarSchedules = ScheduleCodec.format(
                                    slots.mapIndexed { i, other ->
                                        if (i == index) slot.copy(hour = hour, minute = minute) else other
                                    },
                                ),
                            )
                        }
                    },
                    slot.hour,
                    slot.minute,
                    DateFormat.is24HourFormat(localContext),
                ).show()
            }) { Text(timeText) }
            Spacer(Modifier.weight(1f))
            // Drops the slot at this index. Removing the only slot leaves an empty list, which
            // shows the empty-list note below.
            TextButton(onClick = {
                onUpdate {
                    it.copy(warmCarSchedules = ScheduleCodec.format(slots.filterIndexed { i, _ -> i != index }))
                }
            }) { Text("Remove") }
        }
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // Day numbers run 1 to 7. The label index day % 7 + 1 maps them onto the platform's
            // weekday table: day 1 gives index 2, Monday, and day 7 gives index 1, Sunday. So the
            // default slot's days 1 to 5 are Monday to Friday.
            for (day in 1..7) {
                FilterChip(
                    selected = day in slot.days,
                    onClick = {
                        val days = if (day in slot.days) slot.days - day else slot.days + day
                        onUpdate {
                            it.copy(
                                warmCarSchedules = ScheduleCodec.format(
                                    slots.mapIndexed { i, other -> if (i == index) slot.copy(days = days) else other },
                                ),
                            )
                        }
                    },
                    label = { Text(DateFormatSymbols.getInstance().shortWeekdays[day % 7 + 1]) },
                )
            }
        }
    }

    if (slots.isEmpty()) {
        NoteText(stringResource(2131756940), Modifier.padding(top = 4.dp))
    }
    // The add button shows only while there are fewer than two slots, so this button can grow the
    // list to at most two. Each new slot is a copy of defaultSlot.
    if (slots.size < 2) {
        TextButton(onClick = {
            onUpdate { it.copy(warmCarSchedules = ScheduleCodec.format(slots + defaultSlot)) }
        }) { Text("Add time") }
    }

    // SCHEDULED and IDLE show a note only when warmNotify is on and at least one slot exists.
    // NEEDS_EXACT_ALARMS and BATTERY_RESTRICTED each offer an "Allow" button that launches the
    // matching scheduler request. Any other status shows nothing here.
    when (schedulerStatus) {
        SchedulerStatus.SCHEDULED, SchedulerStatus.IDLE -> {
            if (t.warmNotify && slots.isNotEmpty()) {
                NoteText(stringResource(2131756950))
            }
        }
        SchedulerStatus.UNSUPPORTED -> {
            NoteText(stringResource(2131756943), color = AppTheme.colors.muted)
        }
        SchedulerStatus.NEEDS_EXACT_ALARMS -> {
            Row(verticalAlignment = Alignment.CenterVertically) {
                NoteText(stringResource(2131756941), Modifier.weight(1f), AppTheme.colors.muted)
                TextButton(onClick = {
                    scope.launch { WarmCarScheduler.requestExactAlarms(context) }
                }) { Text("Allow") }
            }
        }
        SchedulerStatus.BATTERY_RESTRICTED -> {
            Row(verticalAlignment = Alignment.CenterVertically) {
                NoteText(stringResource(2131756952), Modifier.weight(1f), AppTheme.colors.muted)
                TextButton(onClick = {
                    scope.launch { WarmCarScheduler.requestBatteryExemption(context) }
                }) { Text("Allow") }
            }
        }
        else -> {}
    }
    NoteText(stringResource(2131756945), Modifier.padding(top = 4.dp))
}

/**
 * Formats one warm-up run as a single line made of a relative time, a temperature phrase and a
 * body. The body is the outcome text plus optional tags, prefixed by a skip or defer note when one
 * applies. The enabled flag is passed only to ScheduleUi.formatTemperature.
 */
@Composable
private fun buildSlotSummary(s: WarmCarRun, enabled: Boolean): String {
    val temperature = s.temperature
    // When a temperature exists, the template depends on whether its source is the car or
    // something else. When it is null, a fixed fallback string is used instead.
    val tempText = temperature?.let {
        stringResource(
            if (it.source == TempSource.CAR) 2131756965 else 2131756967,
            ScheduleUi.formatTemperature(it.value, enabled),
        )
    } ?: stringResource(2131756966)

    val outcome = s.outcome
    // COMFORTABLE with a known temperature gets a template that embeds the temperature.
    // COMFORTABLE without one falls through to the ordinal table like any other outcome.
    val outcomeText = if (outcome == CarRunOutcome.COMFORTABLE && temperature != null) {
        stringResource(2131756907, ScheduleUi.formatTemperature(temperature.value, enabled))
    } else {
        // One string per outcome, in declaration order.
        stringResource(
            when (outcome.ordinal) {
                // Ordinal 0 picks by what ran, in priority order: defrost, then climate already
                // on, then climate started, then none of these. Within each group, the seat and
                // wheel heater flags pick one of four variants. For example, defrost with only the
                // seat heaters selects the second defrost string.
                0 -> when {
                    s.defrost -> when {
                        s.seatHeaters && s.wheelHeater -> 2131756929
                        s.seatHeaters -> 2131756928
                        s.wheelHeater -> 2131756930
                        else -> 2131756927
                    }
                    s.climateAlreadyOn -> 2131756922
                    s.climateStarted -> when {
                        s.seatHeaters && s.wheelHeater -> 2131756925
                        s.seatHeaters -> 2131756924
                        s.wheelHeater -> 2131756926
                        else -> 2131756923
                    }
                    else -> when {
                        s.seatHeaters && s.wheelHeater -> 2131756932
                        s.seatHeaters -> 2131756931
                        s.wheelHeater -> 2131756933
                        else -> 2131756921
                    }
                }
                1 -> 2131756918
                2 -> 2131756915
                3 -> 2131756914
                4 -> 2131756919
                5 -> 2131756911
                6 -> 2131756935
                7 -> 2131756908
                8 -> 2131756917
                9 -> 2131756937
                10 -> 2131756936
                11 -> 2131756916
                12 -> 2131756910
                13 -> 2131756909
                14 -> 2131756906
                15 -> 2131756934
                16 -> 2131756913
                17 -> 2131756920
                18 -> 2131756912
                else -> throw NoWhenBranchMatchedException()
            },
        )
    }

    // At most one battery tag is added, by priority: low, then charging, then plugged in. At most
    // one opening tag is added: doors beat windows. The result is therefore zero to two tags.
    val tags = buildList {
        if (s.batteryLow) add(2131756964) else if (s.batteryCharging) add(2131756961) else if (s.pluggedIn) add(2131756962)
        if (s.doorsOpen) add(2131756977) else if (s.windowsOpen) add(2131756975)
    }.map { stringResource(it) }
    // For example, an outcome with a charging tag and an open-doors tag reads "outcome · charging
    // · doors".
    val combined = (listOf(outcomeText) + tags).joinToString(" · ")

    val minuteOfDay = s.deferredUntilMinute
    // A skipped run takes priority over a deferred one. A deferred run uses the timed note only
    // when deferredUntilMinute is known.
    val noteRes = if (s.skipped) {
        2131756971
    } else if (s.deferred && minuteOfDay != null) {
        2131756948
    } else if (s.deferred) {
        2131756942
    } else {
        null
    }
    val note = if (noteRes == null) {
        null
    } else if (noteRes == 2131756948) {
        val context = LocalContext.current
        // Splits minutes since midnight into hours and minutes; for example, 450 becomes 7 and 30,
        // which the device format may show as 07:30 or 7:30 AM.
        val hour = (minuteOfDay ?: 0) / 60
        val minute = (minuteOfDay ?: 0) % 60
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        stringResource(noteRes, DateFormat.getTimeFormat(context).format(calendar.time))
    } else {
        stringResource(noteRes)
    }
    val body = if (note != null) "$note · $combined" else combined

    val ago = DateUtils.getRelativeTimeSpanString(
        s.timestamp, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS,
    ).toString()
    // The final template receives the relative time, the temperature phrase and the body, in that
    // order.
    return stringResource(2131755102, ago, tempText, body)
}

/** The Vehicle page's composables under the names their lowered callers use. */
internal object OfferScreens {
    /** The warm-up slot a new schedule starts from (weekdays 7:00), as Java callers read it. */
    @JvmField val defaultSlot: Schedule = app.ui.defaultSlot

    /** [OfferScreen] as lowered code calls it, with an explicit composer. */
    fun OfferScreen(repo: SettingsRepository, brokerSession: BrokerSessionStore, appCtx: Context, composer: androidx.compose.runtime.Composer, changed: Int) {
        // Wraps the composable call in a lambda and invokes it with the given composer and change
        // flags, so callers holding a Composer can draw the whole page.
        val body: @Composable () -> Unit = { app.ui.OfferScreen(repo, brokerSession, appCtx) }
        @Suppress("UNCHECKED_CAST")
        (body as (androidx.compose.runtime.Composer, Int) -> Unit)(composer, changed)
    }

    /** [app.ui.StatusRow] for the warm-up card. */
    @Composable
    fun StatusRow(label: String, value: String, ok: Boolean) = app.ui.StatusRow(label, value, ok)

    /** The warm-up schedule editor for the warm-up card, whose settings edits are [Thresholds] transforms. */
    @Composable
    fun ScheduleEditor(t: Thresholds, onAction: (Any?) -> Unit, context: Context, allModes: Boolean) =
        app.ui.ScheduleEditor(t, onAction, context, allModes)

    /** One line of the warm-up history (the backup card shows the last run). */
    @Composable
    fun buildSlotSummary(s: WarmCarRun, enabled: Boolean): String = app.ui.buildSlotSummary(s, enabled)
}
