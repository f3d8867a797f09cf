/*
 * Runs one of eight click or confirm actions chosen by an integer kind, so one callable class can
 * be handed to several screens. Every constructor packs its arguments into the same six untyped
 * slots plus the kind, and invoke casts those slots back to the types that kind expects. Some
 * kinds only update Compose state. Others write a preference, emit an items event or launch a
 * coroutine that receives the state holders it may later change. The refresh kind shares a
 * process-wide timestamp in RefreshThrottle, guarded by a lock on that object.
 */
package app.actions

import androidx.compose.ui.platform.UriHandler
import android.content.Context
import android.content.SharedPreferences
import androidx.compose.material3.DateRangePickerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.data.AccountClient
import app.data.AppStore
import app.data.ChoiceStore
import app.data.SyncRepository
import app.earnings.Period
import app.events.ItemsEvent
import app.logic.applyChoice
import app.logic.runPendingAction
import app.select.ItemList
import app.select.ListItem
import app.sync.RefreshThrottle
import app.ui.ActionHost
import app.ui.PendingAction
import app.ui.loadSummary
import app.ui.refreshStore
import app.ui.submitCredentials
import app.ui.syncInBackground
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.time.Instant
import java.time.ZoneId
import java.time.ZoneOffset

/** Click and confirm actions of several screens; [kind] selects which one runs. */
class ShiftActionTask private constructor(
    val kind: Int,
    val scope: Any?,
    val primary: MutableState<Any?>,
    val secondary: Any?,
    val argument: Any?,
    val tertiary: Any?,
    val extra: Any?,
) : () -> Unit {

    /**
     * Fixes kind 4 and maps busy to primary, error to secondary, first to argument, second to
     * tertiary and client to extra.
     */
    constructor(
        scope: CoroutineScope,
        busy: MutableState<Any?>,
        error: MutableState<Any?>,
        first: String,
        second: String,
        client: AccountClient,
    ) : this(4, scope, busy, error, first, second, client)

    /**
     * Fixes kind 7, which no branch names, so it runs the else branch. It maps state to primary,
     * other to secondary, context to argument, store to tertiary and platform to extra.
     */
    constructor(
        scope: CoroutineScope,
        context: Context,
        store: AppStore,
        state: MutableState<Any?>,
        platform: UriHandler,
        other: MutableState<Any?>,
    ) : this(7, scope, state, other, context, store, platform)

    /**
     * Fixes kind 2 and maps state to primary, context to secondary, repository to argument, store
     * to tertiary and platform to extra.
     */
    constructor(
        scope: CoroutineScope,
        repository: SyncRepository,
        context: Context,
        store: AppStore,
        platform: UriHandler,
        state: MutableState<Any?>,
    ) : this(2, scope, state, context, repository, store, platform)

    /**
     * Caller-chosen kind. Source goes to scope, second to secondary, third to tertiary and fourth
     * to extra, so all three must be MutableState.
     */
    constructor(
        source: Any?,
        state: MutableState<Any?>,
        argument: Any?,
        second: MutableState<Any?>,
        third: MutableState<Any?>,
        fourth: MutableState<Any?>,
        kind: Int,
    ) : this(kind, source, state, second, argument, third, fourth)

    /**
     * Same slot order as the constructor above, but extra may be any value, as kinds 1 and 3 need
     * (an ActionHost or a MutableIntState).
     */
    constructor(
        source: Any?,
        argument: Any?,
        state: MutableState<Any?>,
        second: MutableState<Any?>,
        third: MutableState<Any?>,
        extra: Any?,
        kind: Int,
    ) : this(kind, source, state, second, argument, third, extra)

    /**
     * Casts are checked only when invoke runs, so a kind paired with the wrong slot types throws
     * ClassCastException on click rather than at construction.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            0 -> {
                val picker = scope as DateRangePickerState
                val startMillis = picker.selectedStartDateMillis
                // Nothing is stored when no start was picked, but extra is still set to false
                // below.
                if (startMillis != null) {
                    val zone = argument as ZoneId
                    val offset = ZoneOffset.UTC
                    // The picker reports UTC midnights; convert them to midnights in the user's zone.
                    val startDay = Instant.ofEpochMilli(startMillis).atZone(offset).toLocalDate()
                    // For a zone two hours ahead of UTC, a picker value of 0 ms becomes that day's
                    // local midnight, -7,200,000 ms.
                    primary.value = startDay.atStartOfDay(zone).toInstant().toEpochMilli()
                    // A range with no end falls back to the start, giving a one-day range.
                    val endDay = Instant.ofEpochMilli(picker.selectedEndDateMillis ?: startMillis)
                        .atZone(offset).toLocalDate()
                    (secondary as MutableState<Any?>).value = endDay.atStartOfDay(zone).toInstant().toEpochMilli()
                    (tertiary as MutableState<Any?>).value = Period.CUSTOM
                }
                (extra as MutableState<Any?>).value = false
            }
            // Stores true under the key passed in argument, marks primary true and closes the
            // dialog state before running any pending action.
            1 -> {
                (scope as SharedPreferences).edit().putBoolean(argument as String, true).apply()
                primary.value = true
                val dialog = secondary as MutableState<Any?>
                dialog.value = false
                val pendingState = tertiary as MutableState<Any?>
                // The pending action is taken and its state cleared before it runs, so it cannot
                // run twice.
                val pending = pendingState.value as PendingAction?
                pendingState.value = null
                if (pending != null) {
                    runPendingAction(extra as ActionHost, primary, pendingState, dialog, pending)
                }
            }
            2 -> {
                val coroutineScope = scope as CoroutineScope
                val repository = argument as SyncRepository
                val context = secondary as Context
                val store = tertiary as AppStore
                val platform = extra as UriHandler
                val now = System.currentTimeMillis()
                // Skip when the last run started less than three minutes ago.
                val throttled = synchronized(RefreshThrottle) {
                    val last = RefreshThrottle.lastRefreshMs
                    // A negative gap, from a clock set back, is not throttled. With last 1,000,000
                    // and now 1,100,000, the gap of 100,000 skips the run, while now 1,180,000
                    // runs it and stores 1,180,000.
                    if (last != null && now - last in 0L until 180000L) {
                        true
                    } else {
                        RefreshThrottle.lastRefreshMs = now
                        false
                    }
                }
                // The timestamp is stored before the launch, so a sync that ends early still
                // blocks another for three minutes.
                if (!throttled) {
                    coroutineScope.launch { syncInBackground(repository, context, store, platform, primary) }
                }
            }
            // Primary is set true before launching, and loadSummary receives it together with both
            // result states and the counter.
            3 -> {
                primary.value = true
                val second = secondary as MutableState<Any?>
                val third = tertiary as MutableState<Any?>
                val counter = extra as MutableIntState
                val context = argument as Context
                (scope as CoroutineScope).launch { loadSummary(context, second, third, counter, primary) }
            }
            // The previous error is cleared before a new submission starts.
            4 -> {
                primary.value = true
                val error = secondary as MutableState<Any?>
                error.value = null
                val client = extra as AccountClient
                val first = argument as String
                val second = tertiary as String
                (scope as CoroutineScope).launch { submitCredentials(first, second, client, error, primary) }
            }
            // The chosen value is shown in primary first, then passed with the store and three
            // states to applyChoice.
            5 -> {
                val value = scope as String
                primary.value = value
                applyChoice(
                    argument as ChoiceStore,
                    secondary as MutableState<Any?>,
                    tertiary as MutableState<Any?>,
                    extra as MutableState<Any?>,
                    value,
                )
            }
            6 -> {
                // Primary holds the set of selected ids, and matching items keep their order in
                // the list.
                val items = (scope as ItemList).items
                val selected = ArrayList<ListItem>()
                for (item in items) {
                    if ((primary.value as Set<*>).contains(item.id)) {
                        selected.add(item)
                    }
                }
                (argument as (ItemsEvent) -> Unit).invoke(ItemsEvent(2, selected))
                (secondary as MutableState<Any?>).value = selected.size
                (tertiary as MutableState<Any?>).value = null
                (extra as MutableState<Any?>).value = ""
                // Cleared only after the loop, which reads primary on every item. Clearing it
                // earlier would select nothing.
                primary.value = emptySet<Any?>()
            }
            else -> {
                // Runs for kind 7 and for any other kind not listed above.
                val store = tertiary as AppStore
                val platform = extra as UriHandler
                val other = secondary as MutableState<Any?>
                val context = argument as Context
                (scope as CoroutineScope).launch { refreshStore(context, store, primary, platform, other) }
            }
        }
    }
}
