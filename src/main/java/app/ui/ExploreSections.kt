package app.ui

import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.components.BodyText
import app.components.HintText
import app.components.PillButton
import app.data.ScheduleResult
import app.decline.TripStats
import app.explore.DemandNow
import app.geo.City
import app.geo.Event
import app.geo.TripSummary
import app.ride.EventsAnswer
import app.ride.ExploreRepository
import app.ride.MirrorApi
import app.ride.MirrorResult
import app.ride.ReportInputs
import app.ride.SettingsRepository
import app.ride.Thresholds
import app.ride.Tip
import app.ride.loadFinishedTrips
import com.galletia.ridesentinel.R
import com.galletia.ridesentinel.data.AppDb
import java.text.DateFormat
import java.time.Instant
import java.time.ZoneId
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/*
 * The Explore (city) screen's states, loaders and section bodies that ForecastScreensKt calls.
 * The schedule (airport) and demand cards are the first commit's lowered bodies
 * (SentinelCardContent kinds 2 and 3); events, tips and the city card are written from the
 * lowered events body (CardContentLambda3 kind 0) and the tips body (CardContent mode 0), which
 * stay out of the build with the other bodies of their classes.
 */

/** A city found for the screen, under the name ForecastScreensKt gives it. */
typealias UiStateReady = Chosen

/** A value a card is loading, under the name the loaders give its ready case. */
typealias Ready<T> = Load.Ready<T>

/** Why a feature request was not sent; declaration order is [errorMessageRes]'s index. */
enum class ErrorStatus { OFFLINE, RATE, INVALID, GENERIC }

/** The city's time zone id. */
val City.zoneId: String? get() = timezone

// An event as the event rows read it.
val Event.title: String get() = name
val Event.description: String get() = venue
val Event.startMillis: Long get() = startsAtMs
val Event.endMillis: Long get() = endsAtMs

/** The settings as they are applied (licence gate included). */
val SettingsRepository.data get() = settings

/** What is wrong with a request's title or details. */
fun ReportInputs.issues(title: String, details: String): Set<app.ride.ReportError> = collectErrors(title, details)

/** Market codes the backend knows the form of. */
val ReportInputs.defaultPattern: Regex get() = REGION_PATTERN

/** What the successful call returned. */
val MirrorResult.Success<*>.value: Any? get() = a

/** Runs a backend call on the IO dispatcher. */
suspend fun ReportInputs.call(block: (MirrorApi) -> Any?, api: MirrorApi?): Any? = withIoContext(block, api)

/** The driver's own city ([ownCity]), else the city for the driver's position ([resolveState]). */
suspend fun loadUiState(context: Context): UiState {
    ownCity(context)?.let { return Chosen(it) }
    val holder = mutableStateOf<Any?>(Loading)
    resolveState(holder, context)
    return holder.value as UiState
}

/** The city the driver picked ([Thresholds.cityId]) in the city list, or null when none is picked or the list lacks it. */
suspend fun ownCity(context: Context): City? {
    val id = SettingsRepository(context).storedSettings.first().cityId.ifBlank { return null }
    return withContext(Dispatchers.IO) { ExploreRepository.loadCities(context, null) }?.firstOrNull { it.id == id }
}

private fun dataStatusOf(state: UiState): DataStatus = when (state) {
    UiStateLoading -> DataStatus.LOADING
    UiStateUnavailable -> DataStatus.NO_DATA
    UiStateFailed -> DataStatus.FAILED
    is Chosen -> DataStatus.LOADING
}

/** The first load of a card starts on the screen's Loading. */
private fun asLoad(value: Any?): Load<*> = value as? Load<*> ?: Load.Loading

/** The city's airport schedule: its busy windows of the week. */
suspend fun loadWeekdayStats(city: City?): Load<ScheduleResult> {
    if (city == null) return Load.Loading
    val answer = ExploreRepository.loadAirport(city.id) ?: return Load.Error(null)
    val plan = answer.airport?.let { ScheduleResult.Plan("${it.name} (${it.code})", answer.note, it.busy) }
    return Load.Ready(ScheduleResult(plan))
}

@Composable
fun WeekdayStatsContent(city: City?, state: UiState, zone: ZoneId, separator: String, stats: Any?, dayNames: List<String>) {
    val holder = remember(stats) { mutableStateOf<Any?>(asLoad(stats)) }
    SentinelCardContent(city, dataStatusOf(state), zone, separator, holder, ArrayList(dayNames))
        .invoke(null, currentComposer, 0)
}

/** Busy areas of the city now, from the shared demand of the last hour. */
suspend fun loadStorageUsage(city: City?): Load<List<DemandNow.Area>> {
    if (city == null) return Load.Loading
    val areas = ExploreRepository.loadDemand(city.id) ?: return Load.Error(null)
    return Load.Ready(areas.map { a ->
        DemandNow.Area(a.area, a.perHourBand.toDouble(), a.installs, a.products.map { DemandNow.Hotspot(it.name, it.share) })
    })
}

@Composable
fun StorageContent(scope: CoroutineScope, context: Context, city: City?, state: UiState, settings: Thresholds, usage: Any?) {
    val settingsHolder = remember(settings) { mutableStateOf<Any?>(settings) }
    val usageHolder = remember(usage) { mutableStateOf<Any?>(asLoad(usage)) }
    SentinelCardContent(scope, context, city, dataStatusOf(state), settingsHolder, usageHolder)
        .invoke(null, currentComposer, 0)
}

/** The city's coming events. */
suspend fun loadUpdateInfo(city: City?): Load<EventsAnswer> {
    if (city == null) return Load.Loading
    return ExploreRepository.loadEvents(city.id)?.let { Load.Ready(it) } ?: Load.Error(null)
}

/**
 * The city's coming events card: the first commit's body of it, CardContentLambda3 kind 0 (a state
 * text while the city or its events load or fail, else the events not ended yet, at most 8).
 */
@Composable
fun ColumnScope.UpdateTimeContent(city: City?, state: UiState, now: Long, info: Any?, zone: ZoneId) {
    val load = remember(info) { mutableStateOf<Any?>(asLoad(info)) }
    CardContentLambda3(city, state, now, load, zone).invoke(this, currentComposer, 0)
}

/** The driver's own trips: best and worst hours of the week. */
suspend fun loadHistory(context: Context): app.decline.TripSummary =
    TripStats.summarize(loadFinishedTrips(AppDb.get(context).tripDao()))

suspend fun loadCurrentCity(context: Context): City? = (loadUiState(context) as? Chosen)?.city

/** The busiest area of the city now, as a good time to drive. */
suspend fun loadCitySummary(city: City?): TripSummary? {
    if (city == null) return null
    val best = ExploreRepository.loadDemand(city.id)?.maxByOrNull { it.perHourBand } ?: return null
    val hour = Instant.now().atZone(zoneOf(city)).hour
    return TripSummary(bucketOf(hour), null, best.perHourBand.toDouble(), best.area)
}

suspend fun loadEvents(city: City?): List<Event>? = city?.let { ExploreRepository.loadEvents(it.id)?.events }

/** The hour's bucket in [bucketText]'s ranges. */
fun bucketOf(hour: Int): Int = when (hour) {
    in 0..4 -> 0
    in 5..8 -> 1
    in 9..11 -> 2
    in 12..15 -> 3
    in 16..18 -> 4
    in 19..21 -> 5
    else -> 6
}

@Composable
fun HistoryContent(onOpen: () -> Unit, next: Event?, history: Any?, summary: Any?, now: Long, city: City?) {
    if (city != null) BodyText(stringResource(2131755417, wrapBidi(city.name)))
    if (next != null) showEntryItem(next, now, zoneOf(city))
    (summary as? TripSummary)?.let { HintText(tripSummaryText(it)) }
    (history as? app.decline.TripSummary)?.bestHours?.firstOrNull()?.let {
        HintText(tripSummaryText(TripSummary(bucketOf(it.hour), it.dayOfWeek, it.avgPerHour, null)))
    }
    TextButton(onClick = onOpen) { Text(stringResource(R.string.explore_open)) }
}

/** The app's version and when the city list was last downloaded. */
data class AppInfo(val version: String, val citiesAtMs: Long)

fun loadAppInfo(context: Context): AppInfo {
    val version = runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull()
    val at = context.getSharedPreferences("explore", Context.MODE_PRIVATE).getLong("cities_at", 0L)
    return AppInfo(version ?: "", at)
}

@Composable
fun AppInfoContent(info: Any?) {
    val about = info as AppInfo? ?: return HintText(stringResource(2131755457))
    BodyText(stringResource(R.string.explore_version, about.version))
    HintText(
        if (about.citiesAtMs > 0L) {
            stringResource(R.string.explore_cities_updated, DateFormat.getDateTimeInstance(3, 3).format(Date(about.citiesAtMs)))
        } else {
            stringResource(R.string.explore_cities_never)
        }
    )
}

/** Voted tip ids into [items], the city's tip board (or Unavailable) into [status]. */
@Suppress("UNCHECKED_CAST")
suspend fun loadActions(city: City?, context: Context, items: MutableState<List<Any>>, status: MutableState<Any>) =
    LoadMarketState(city, context, items as MutableState<Any?>, status as MutableState<Any?>).run()

@Composable
fun ActionsContent(
    city: City,
    draftItem: MutableState<Any?>,
    lastResult: MutableState<Any?>,
    status: MutableState<Any>,
    items: MutableState<List<Any>>,
    itemKeys: MutableState<Set<Any>>,
    scope: CoroutineScope,
    context: Context,
    selectedItem: MutableState<Any?>,
) {
    BodyText(stringResource(2131755475, wrapBidi(city.name)))
    (draftItem.value as Int?)?.let { Text(stringResource(it), color = MaterialTheme.colorScheme.error) }
    // A refused vote's status (deleteSavedLocation's error).
    (lastResult.value as ErrorStatus?)?.let { Text(stringResource(errorMessageRes(it)), color = MaterialTheme.colorScheme.error) }
    Spacer(Modifier.height(6.dp))
    when (val s = status.value) {
        is Load.Ready<*> -> {
            @Suppress("UNCHECKED_CAST")
            val tips = s.value as List<Tip>
            if (tips.isEmpty()) BodyText(stringResource(2131755473))
            tips.forEachIndexed { i, tip ->
                if (i > 0) HorizontalDivider(color = MaterialTheme.colorScheme.outline.copy(alpha = 0.4f))
                Text(tip.title, style = directionAware(MaterialTheme.typography.titleMedium))
                if (!tip.details.isBlank()) Text(tip.details, style = directionAware(MaterialTheme.typography.bodyMedium))
                HintText(stringResource(2131755535, wrapBidi(tip.votes.toString())))
                // "Helpful" votes once (ImageLoadAction kind 0); one vote is under way at a time.
                val added = items.value.contains(tip.id) || itemKeys.value.contains(tip.id)
                @Suppress("UNCHECKED_CAST")
                val onVote = remember(tip, scope, status, context) {
                    ImageLoadAction(tip, scope, selectedItem, draftItem, lastResult, status, itemKeys, context, items, 0) as () -> Unit
                }
                PillButton(stringResource(if (added) 2131755534 else 2131755532), onVote, enabled = !added && selectedItem.value == null, selected = added, height = 44.dp)
            }
        }
        Unavailable -> BodyText(stringResource(2131755473))
        else -> BodyText(stringResource(2131755457))
    }
    Spacer(Modifier.height(8.dp))
    showDetails(city)
}

/**
 * Sends a feature request once the title and details pass the report checks: [MarketLoader] posts
 * it (`POST /api/feedback`, kind feature, the city as market) and maps a failure to [ErrorStatus].
 */
fun submitFeedback(
    scope: CoroutineScope,
    attempted: MutableState<Boolean>,
    sending: MutableState<Boolean>,
    title: MutableState<String>,
    details: MutableState<String>,
    error: MutableState<ErrorStatus?>,
    city: City?,
    languageTag: String,
    sent: MutableState<Boolean>,
    formOpen: MutableState<Boolean>,
) {
    attempted.value = true
    if (ReportInputs.collectErrors(title.value, details.value).isNotEmpty()) return
    val market = city ?: return
    sending.value = true
    error.value = null
    scope.launch { MarketLoader(market, languageTag, title, details, sent, attempted, formOpen, error, sending).load() }
}

/** [ErrorStatus], as the feature request's send ([MarketLoader]) names it. */
typealias ApiOutcome = ErrorStatus

/** [toErrorStatus], in the form [MarketLoader] calls it. */
fun toStatusKind(result: MirrorResult<*>?): ErrorStatus? = toErrorStatus(result)

/** No city to load for: [Load.Loading], as [loadStorageUsage] gives it (RouteListLoader's name). */
val Idle: Load<Nothing> get() = Load.Loading

/** The demand could not be had: [Load.Error] with no cause, as [loadStorageUsage] gives it (RouteListLoader's name). */
val Empty: Load<Nothing> get() = Load.Error(null)
