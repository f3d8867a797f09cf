/*
 * Builds a scrolling Compose settings screen and the row, dialog, form and text helpers it uses.
 * showMainScreen loads a UiState, takes the city from it only when it is ready, and passes the
 * city and state to each section below it. Each section loads its own data with produceState or
 * LaunchedEffect, keyed on the city id so it reloads when the city changes, and hands the result
 * to a content composable. The text helpers wrap inserted values with BidiFormatter and resolve
 * times in the zone that zoneOf picks for the city.
 */
@file:JvmName("ForecastScreensKt")

package app.ui

import android.text.BidiFormatter
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import app.components.ActionButton
import app.components.HintText
import app.components.SectionTitle
import app.components.SettingsCard
import app.components.ColoredText as StatusText
import app.components.SwitchSetting
import app.ride.MirrorResult as ApiResult
import app.ride.Thresholds as AppSettings
import app.ride.ReportError as FeedbackIssue
import app.ride.ReportInputs as FeedbackValidator
import app.ride.SettingsRepository
import app.ui.CommonViews.formatNumber
import app.geo.City
import app.geo.Event
import app.geo.TripSummary
import app.theme.LocalAppColors
import app.time.formatTime
import app.decline.ZoneLookup.zoneFor as lookupZone
import java.time.DayOfWeek
import java.time.Instant
import java.time.ZoneId
import java.time.format.TextStyle
import java.time.temporal.ChronoUnit
import androidx.compose.ui.text.TextStyle as ComposeTextStyle

// Option rows as (title string resource, description string resource).
@JvmField
val pageLabels: List<Pair<Int, Int>> =
    listOf(
        2131755567 to 2131755566,
        2131755569 to 2131755568,
        2131755571 to 2131755570,
        2131755565 to 2131755564,
    )

/**
 * Shows weekday statistics for the city. The stats start as Loading and are reloaded whenever the
 * city id changes, including to or from null.
 */
@Composable
private fun showWeekdays(city: City?, state: UiState) {
    val stats = produceState<Any>(initialValue = Loading, key1 = city?.id) {
        value = loadWeekdayStats(city)
    }
    val zone = zoneOf(city)
    // The first configured locale names the days, so the labels follow the user's language rather
    // than the JVM default.
    val locale = LocalConfiguration.current.locales[0]
    // Week shown starting on Sunday.
    val dayNames =
        (listOf(DayOfWeek.SUNDAY) + DayOfWeek.entries.filter { it != DayOfWeek.SUNDAY })
            .map { it.getDisplayName(TextStyle.SHORT, locale) }
    // This title is resolved here and passed into the content, together with the seven day names.
    // DayOfWeek.entries runs Monday to Sunday, so removing Sunday and putting it first gives
    // Sunday, Monday … Saturday.
    val title = stringResource(2131755456)
    SectionTitle(stringResource(2131755414))
    SettingsCard {
        WeekdayStatsContent(city, state, zone, title, stats.value, dayNames)
    }
}

/**
 * Shows the storage section. It combines persisted settings, a per-city usage figure and a
 * coroutine scope for actions started inside the card.
 */
@Composable
private fun showStorageSection(city: City?, state: UiState) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Remembered per context and built on the application context, so the repository is not
    // rebuilt on each recomposition and does not keep the activity.
    val repository =
        remember(context) {
            SettingsRepository(ctx = context.applicationContext)
        }
    // Until the settings flow emits, the card sees a default AppSettings, so it must handle those
    // defaults as if they were real settings.
    val settings = repository.data.collectAsState(initial = AppSettings())
    val usage = produceState<Any>(initialValue = Loading, key1 = city?.id) {
        value = loadStorageUsage(city)
    }
    SectionTitle(stringResource(2131755430))
    SettingsCard {
        StorageContent(scope, context, city, state, settings.value, usage.value)
    }
}

/**
 * Toggle whose switch-on path asks for confirmation and whose switch-off path does not. The caller
 * owns the checked value, and it only changes through onChange.
 */
@Composable
internal fun showSwitchRow(
    checked: Boolean,
    onChange: (Boolean) -> Unit
) {
    // Plain remember, so an open dialog is closed again after a configuration change.
    val show = remember { mutableStateOf(false) }
    val title = stringResource(2131755428)
    SwitchSetting(
        title = title,
        checked = checked,
        onCheckedChange = { enabled ->
            // Turning on asks for confirmation first.
            if (enabled) show.value = true else onChange(false)
        },
        summary = stringResource(2131755429),
    )
    // Confirm is the only path that calls onChange(true). Cancel and outside dismissal just close
    // the dialog, so the switch stays off.
    if (show.value) {
        AlertDialog(
            onDismissRequest = { show.value = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        show.value = false
                        onChange(true)
                    }
                ) { Text(stringResource(android.R.string.ok)) }
            },
            dismissButton = {
                TextButton(onClick = { show.value = false }) {
                    Text(stringResource(android.R.string.cancel))
                }
            },
            title = SettingsSlots.dialogTitle,
            text = SettingsSlots.dialogText,
        )
    }
}

/**
 * One event row with a title, an optional description, and a hint built by entryTimeText from
 * nowMillis and zone. Both text styles follow the content direction.
 */
@Composable
fun showEntryItem(
    entry: Event,
    nowMillis: Long,
    zone: ZoneId,
) {
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        Text(
            text = entry.title,
            modifier = Modifier.fillMaxWidth(),
            style = directionAware(MaterialTheme.typography.titleMedium),
        )
        // Blank descriptions, including whitespace-only ones, are left out, so no empty line is
        // drawn.
        if (!entry.description.isBlank()) {
            Text(
                text = entry.description,
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = directionAware(MaterialTheme.typography.bodyMedium),
            )
        }
        HintText(entryTimeText(entry, nowMillis, zone))
    }
}

/**
 * Shows update timing for the city. The update info reloads on each city id change.
 */
@Composable
private fun showUpdateTime(city: City?, state: UiState) {
    val info = produceState<Any>(initialValue = Loading, key1 = city?.id) {
        value = loadUpdateInfo(city)
    }
    val zone = zoneOf(city)
    // The time is read once per composition, so relative labels only refresh when the section
    // recomposes.
    val now = System.currentTimeMillis()
    SectionTitle(stringResource(2131755437))
    SettingsCard {
        UpdateTimeContent(city, state, now, info.value, zone)
    }
}

/**
 * History card. It loads the history and current city once, then loads that city's summary and
 * events.
 */
@Composable
internal fun showHistory(onOpen: () -> Unit) {
    val context = LocalContext.current
    val history = produceState<Any?>(initialValue = null) {
        value = loadHistory(context)
    }
    val currentCity = produceState<City?>(initialValue = null) {
        value = loadCurrentCity(context)
    }
    // These two start with a null city, because currentCity is still null, and run again once
    // loadCurrentCity returns and the key changes. The loaders must accept null.
    val summary = produceState<Any?>(initialValue = null, key1 = currentCity.value?.id) {
        value = loadCitySummary(currentCity.value)
    }
    val events = produceState<List<Event>?>(initialValue = null, key1 = currentCity.value?.id) {
        value = loadEvents(currentCity.value)
    }
    // The next event is the first one in list order whose end is later than this moment. It stays
    // null while events are loading or when every event has ended.
    val now = System.currentTimeMillis()
    // First event that has not ended yet.
    val next = events.value?.filter { it.endMillis > now }?.firstOrNull()
    SettingsCard {
        HistoryContent(onOpen, next, history.value, summary.value, now, currentCity.value)
    }
}

/**
 * Root screen. A hint shows the load state, a retry button appears only on failure, and the
 * sections follow in a fixed order.
 */
@Composable
fun showMainScreen() {
    val context = LocalContext.current
    // Retry counter. Adding one changes the produceState key, which cancels the old load and runs
    // loadUiState again from Loading.
    val attempt = remember { mutableStateOf(value = 0) }
    val state = produceState<UiState>(initialValue = UiStateLoading, key1 = attempt.value) {
        value = loadUiState(context)
    }
    // The city is only taken from a Ready state. Loading, Unavailable and Failed all pass a null
    // city to the sections.
    val city = (state.value as? UiStateReady)?.city
    Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        val text =
            when (val current = state.value) {
                UiStateLoading -> stringResource(2131755457)
                UiStateUnavailable -> stringResource(2131755458)
                UiStateFailed -> stringResource(2131755418)
                is UiStateReady -> stringResource(2131755417, wrapBidi(city!!.name))
            }
        HintText(text, Modifier.padding(horizontal = 20.dp, vertical = 6.dp))
        if (state.value == UiStateFailed) {
            TextButton(
                onClick = { attempt.value = attempt.value + 1 },
                modifier = Modifier.padding(horizontal = 8.dp),
                content = SettingsSlots.retryLabel,
            )
        }
        // Every section is composed in every state. The sections read the null city and the state
        // themselves to decide what to show.
        showFooter()
        showStorageSection(city, state.value)
        showUpdateTime(city, state.value)
        showWeekdays(city, state.value)
        showActions(city, state.value)
        showPageButtons()
        Spacer(Modifier.height(24.dp))
    }
}

/**
 * Radio list over pageLabels, one card per pair, with at most one entry selected.
 */
@Composable
private fun showPageButtons() {
    // Saved across recreation. It starts at 0, so the first pageLabels entry is selected by
    // default, and it stores the list index rather than a resource id.
    val pageIndex = rememberSaveable { mutableStateOf(value = 0) }
    SectionTitle(stringResource(2131755442))
    pageLabels.forEachIndexed { index, (titleRes, detailRes) ->
        val selected = pageIndex.value == index
        SettingsCard {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                RadioButton(selected = selected, onClick = { pageIndex.value = index })
                Column {
                    Text(text = stringResource(titleRes))
                    HintText(stringResource(detailRes))
                }
            }
        }
    }
}

/**
 * App information section. The info is null until loadAppInfo returns, and AppInfoContent receives
 * that null.
 */
@Composable
private fun showFooter() {
    val context = LocalContext.current
    val info = produceState<Any?>(initialValue = null) {
        value = loadAppInfo(context)
    }
    SectionTitle(stringResource(2131755450))
    SettingsCard {
        AppInfoContent(info.value)
    }
}

/**
 * A label with a count hint under it, and the value at the row's end.
 */
@Composable
fun showLabeledValue(
    label: String,
    value: String,
    count: Int,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weight lets the label column take all the width the value does not, which pushes the
        // value to the end edge.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = label,
                style = MaterialTheme.typography.bodyMedium,
            )
            HintText(stringResource(2131755461, wrapBidi(count.toString())))
        }
        Spacer(Modifier.width(8.dp))
        Text(
            text = wrapBidi(value),
            style = MaterialTheme.typography.titleMedium,
        )
    }
}

/**
 * A label row with a min–max range, each bound wrapped for bidi.
 */
@Composable
fun showRangeValue(
    label: String?,
    min: Int,
    max: Int,
) {
    Row(modifier = Modifier.fillMaxWidth()) {
        // A null label becomes empty text, but its weighted slot is still kept, so the range stays
        // aligned to the end.
        Text(
            text = label ?: "",
            modifier = Modifier.weight(1f),
        )
        Text(
            text = stringResource(2131755489, wrapBidi(min.toString()), wrapBidi(max.toString())),
        )
    }
}

/**
 * Feedback form in three states, checked in order: sent shows a confirmation, closed shows an open
 * button, and open shows the form. Each of the first two returns early.
 */
@Composable
internal fun showDetails(city: City?) {
    val scope = rememberCoroutineScope()
    val languageTag = LocalConfiguration.current.locales[0].toLanguageTag()
    val formOpen = rememberSaveable { mutableStateOf(false) }
    val title = rememberSaveable { mutableStateOf("") }
    val details = rememberSaveable { mutableStateOf("") }
    val attempted = rememberSaveable { mutableStateOf(false) }
    val sent = rememberSaveable { mutableStateOf(false) }
    // sending and error use plain remember, so after recreation a request is no longer shown as in
    // progress and the error is cleared. The typed text, attempted, sent and formOpen survive.
    val sending = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<ErrorStatus?>(null) }
    // Starting a new request clears sent and formOpen, but not title or details, so reopening the
    // form shows the earlier text.
    if (sent.value) {
        StatusText(text = stringResource(2131755469), color = LocalAppColors.current.success)
        TextButton(
            onClick = {
                sent.value = false
                formOpen.value = false
            },
            content = SettingsSlots.newRequestLabel,
        )
        return
    }
    if (!formOpen.value) {
        ActionButton(
            text = stringResource(2131755471),
            onClick = { formOpen.value = true },
            modifier = Modifier.fillMaxWidth(),
            secondary = true,
            height = 48.dp,
        )
        return
    }
    // Validation runs on every recomposition. The issues are only used to colour fields and do not
    // block the send button.
    val issues = FeedbackValidator.issues(title.value, details.value)
    // Problems are only flagged once the user has typed or tried to send.
    val showIssues = attempted.value || title.value.length > 0
    HintText(stringResource(2131755466))
    Spacer(Modifier.height(6.dp))
    OutlinedTextField(
        value = title.value,
        onValueChange = {
            title.value = it
            error.value = null
        },
        modifier = Modifier.fillMaxWidth(),
        textStyle = directionAware(LocalTextStyle.current),
        label = SettingsSlots.titleLabel,
        supportingText = { Text(text = title.value.length.toString()) },
        isError = showIssues &&
            (issues.contains(FeedbackIssue.TITLE_SHORT) || issues.contains(FeedbackIssue.TITLE_LONG)),
        singleLine = true,
    )
    // Typing in either field clears any previous send error.
    OutlinedTextField(
        value = details.value,
        onValueChange = {
            details.value = it
            error.value = null
        },
        modifier = Modifier.fillMaxWidth(),
        textStyle = directionAware(LocalTextStyle.current),
        label = SettingsSlots.detailsLabel,
        supportingText = { Text(text = details.value.length.toString()) },
        isError = issues.contains(FeedbackIssue.DETAILS_LONG),
        singleLine = false,
        maxLines = 8,
        minLines = 3,
    )
    val currentError = error.value
    if (currentError != null) {
        Spacer(Modifier.height(6.dp))
        StatusText(
            text = stringResource(errorMessageRes(currentError)),
            color = LocalAppColors.current.error,
        )
    }
    Spacer(Modifier.height(8.dp))
    // submitFeedback receives every state holder and updates them itself. The button is disabled
    // and relabelled while sending is true, which prevents a second send during one request.
    ActionButton(
        text = stringResource(if (sending.value) 2131755468 else 2131755467),
        onClick = {
            submitFeedback(
                scope, attempted, sending, title, details, error, city, languageTag, sent, formOpen
            )
        },
        modifier = Modifier.fillMaxWidth(),
        enabled = !sending.value,
        height = 48.dp,
    )
}

/**
 * Actions section. It keeps a list of items, their keys, a selection, a draft and the last result,
 * and passes all of them to ActionsContent.
 */
@Composable
private fun showActions(city: City?, state: UiState) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val cityId = city?.id
    // Only status is keyed on the city id, so it resets to Loading for a new city. Items, keys,
    // selection, draft and last result carry over until loadActions or the content replaces them.
    val status = remember(cityId) { mutableStateOf<Any>(Loading) }
    val items = remember { mutableStateOf<List<Any>>(emptyList()) }
    val itemKeys = remember { mutableStateOf<Set<Any>>(emptySet()) }
    val selectedItem = remember { mutableStateOf<Any?>(null) }
    val draftItem = remember { mutableStateOf<Any?>(null) }
    val lastResult = remember { mutableStateOf<Any?>(null) }
    // Runs again on each city id change and cancels the previous load. It is set up before the
    // null check, so it also runs with a null city.
    LaunchedEffect(city?.id) {
        loadActions(city, context, items, status)
    }
    SectionTitle(stringResource(2131755476))
    // With no city, only the hint for the current state is shown. For a Ready state no hint
    // exists, so the card is empty.
    if (city == null) {
        SettingsCard {
            stateMessageRes(state)?.let { HintText(stringResource(it)) }
        }
        return
    }
    SettingsCard {
        ActionsContent(city, draftItem, lastResult, status, items, itemKeys, scope, context, selectedItem)
    }
}

/**
 * Builds a zone label. For example, "Europe/Paris" becomes the wrapped id, a middle dot and the
 * wrapped looked-up name.
 */
fun formatZoneLabel(zoneId: String): String {
    val name = lookupZone(zoneId).name
    // The "Unknown zone" name is left out, and only the wrapped id is returned.
    val unknown = name.equals("Unknown zone")
    val label = wrapBidi(zoneId)
    if (unknown) return label
    return "$label \u00b7 ${wrapBidi(name)}"
}

/**
 * Maps an API result to the status shown under the form. Success gives null, which means no error.
 * Rate limiting, offline and an invalid field get their own statuses. Any other result, including
 * null, gives GENERIC.
 */
fun toErrorStatus(result: ApiResult<*>?): ErrorStatus? =
    when (result) {
        is ApiResult.Success -> null
        ApiResult.RateLimited -> ErrorStatus.RATE
        ApiResult.Offline -> ErrorStatus.OFFLINE
        is ApiResult.InvalidField -> ErrorStatus.INVALID
        else -> ErrorStatus.GENERIC
    }

// Lets the text direction follow the content, for mixed-direction input.
fun directionAware(style: ComposeTextStyle): ComposeTextStyle =
    style.copy(textDirection = TextDirection.Content)

/**
 * Text for an event time, in the form "start · until", with both times formatted in the given
 * zone.
 */
@Composable
fun entryTimeText(e: Event, now: Long, zone: ZoneId): String {
    val endMillis = e.endMillis
    val until = stringResource(2131755432, wrapBidi(formatTime(endMillis, zone)))
    val startMillis = e.startMillis
    val start =
        if (now >= startMillis && now < endMillis) {
            stringResource(2131755436)
        } else {
            val startTime = wrapBidi(formatTime(startMillis, zone))
            val startDate = Instant.ofEpochMilli(startMillis).atZone(zone).toLocalDate()
            val today = Instant.ofEpochMilli(now).atZone(zone).toLocalDate()
            // This counts calendar days between local dates, not 24-hour periods. A start at 00:30
            // tomorrow, seen at 23:50 today, gives 1. Starts two or more days ahead, and past
            // starts of events not in progress (negative counts), use the weekday text.
            when (ChronoUnit.DAYS.between(today, startDate).toInt()) {
                0 -> stringResource(2131755438, startTime)
                1 -> stringResource(2131755439, startTime)
                else -> {
                    val locale = LocalConfiguration.current.locales[0]
                    stringResource(
                        2131755420,
                        Instant.ofEpochMilli(startMillis).atZone(zone).dayOfWeek
                            .getDisplayName(TextStyle.FULL, locale),
                        startTime,
                    )
                }
            }
        }
    return "$start \u00b7 $until"
}

/**
 * Text for a trip summary: a time bucket, optionally with a weekday, then an optional area and the
 * rate. For the day, (dow + 5) % 7 + 1 maps 0 to 6 (Saturday), 1 to 7 (Sunday) and 2 to 1
 * (Monday). A dow of -6 or lower gives 0 or less, which DayOfWeek.of rejects with an exception.
 */
@Composable
fun tripSummaryText(s: TripSummary): String {
    var time = bucketText(s.bucket)
    val dayAndTime =
        s.dow?.let { dow ->
            val locale = LocalConfiguration.current.locales[0]
            // Maps the summary's day index onto java.time's Monday-based numbering.
            val day = DayOfWeek.of((dow + 5) % 7 + 1).getDisplayName(TextStyle.FULL, locale)
            // When a day is present it replaces the bucket text, and the bucket text is then used
            // as that day's time.
            stringResource(2131755420, day, time)
        }
    if (dayAndTime != null) time = dayAndTime
    val rate = wrapBidi(formatNumber(s.perHour))
    val area = s.area
    return if (area != null) {
        stringResource(2131755447, time, wrapBidi(area), rate)
    } else {
        stringResource(2131755446, time, rate)
    }
}

/**
 * Turns a bucket index into an hour range shown as first–last. For example, bucket 3 shows 12 and
 * 15.
 */
@Composable
fun bucketText(bucket: Int): String {
    // The ranges cover 0–23 with no gaps. Any bucket outside 0–5, including negative ones, falls
    // to 22..23.
    val hours =
        when (bucket) {
            0 -> 0..4
            1 -> 5..8
            2 -> 9..11
            3 -> 12..15
            4 -> 16..18
            5 -> 19..21
            else -> 22..23
        }
    return stringResource(
        2131755451,
        wrapBidi(hours.first.toString()),
        wrapBidi(hours.last.toString()),
    )
}

/**
 * Wraps text with Unicode directional marks for the default locale's direction, so numbers or
 * names of the opposite direction do not reorder the text around them.
 */
fun wrapBidi(text: String): String = BidiFormatter.getInstance().unicodeWrap(text)

/**
 * The hint resource for each non-ready state. Ready returns null, so callers show nothing for it.
 */
fun stateMessageRes(state: UiState): Int? =
    when (state) {
        UiStateUnavailable -> 2131755459
        UiStateFailed -> 2131755419
        UiStateLoading -> 2131755457
        is UiStateReady -> null
    }

// Indexed by the enum's declaration order.
fun errorMessageRes(status: ErrorStatus): Int =
    when (status.ordinal) {
        // Adding a fifth constant, or reordering the enum, changes which message is shown or
        // reaches the throwing branch.
        0 -> 2131755495
        1 -> 2131755496
        2 -> 2131755494
        3 -> 2131755493
        else -> throw NoWhenBranchMatchedException()
    }

// The city's own zone when it parses, otherwise the device zone.
fun zoneOf(city: City?): ZoneId {
    val zoneId = city?.zoneId
    if (zoneId != null) {
        // ZoneId.of throws for malformed or unknown ids. runCatching turns that into null, so a
        // bad city zone falls back to the device zone instead of failing the composition.
        val zone = runCatching { ZoneId.of(zoneId) }.getOrNull()
        if (zone != null) return zone
    }
    return ZoneId.systemDefault()
}
