/*
 * Builds the rows of a list screen when invoked with a LazyListScope receiver, adding them in a
 * fixed top-to-bottom order: a header, an optional loading row, summary, calendar, section, info
 * and chart rows, one row per card entry, a filter row, an optional collected-rides section, a
 * footer and a spacer. The constructor only captures state holders, settings and strings. The
 * loading flag, the collected earnings and the card's entries are read only when invoke runs, so
 * each call reflects their values at that moment.
 */
package app.actions

import androidx.compose.foundation.lazy.LazyListScope
import app.compose.*
import L2.A8
import M.R4_2
import android.content.Context
import java.time.ZoneId
import java.util.Locale
import app.earnings.CollectedEarnings
import model.DisplaySettings
import model.ShareSettings
import model.SortComparator
import model.SummarySettings
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import kotlinx.coroutines.CoroutineScope

class ListScreenContent(
    val state: CardData,
    val detailsEnabled: Boolean,
    val headerState: MutableState<*>,
    val loading: MutableState<*>,
    val zone: ZoneId,
    val scope: CoroutineScope,
    val firstLabel: String,
    val secondLabel: String,
    val thirdLabel: String,
    val fourthLabel: String,
    val summarySettings: SummarySettings,
    val sortOption: MutableState<*>,
    val displaySettings: DisplaySettings,
    val selected: MutableState<*>,
    val messageHost: R4_2,
    val selectedDate: MutableState<*>,
    val displayedMonth: MutableState<*>,
    val locale: Locale,
    val userId: String,
    val editingShift: MutableState<*>,
    val category: MutableState<*>,
    val source: MutableState<*>,
    val collectedState: MutableState<*>,
    val theme: A8,
    val sectionTitle: String,
    val sectionSubtitle: String,
    val sectionNote: String,
    val sectionState: P.f0_2,
    val appContext: Context,
    val shareSettings: ShareSettings,
    val footerTitle: String,
    val footerText: String
) : Function1<Any?, Any?> {
    override fun invoke(receiver: Any?): Any? {
        // The cast throws if invoke is called with anything other than a LazyListScope.
        val listScope = receiver as LazyListScope

        // The header is always the first row, because rows appear in the order these calls are
        // made.
        app.compose.item(listScope, X.a_2(-422230293, HeaderContent(headerState, 0), true))
        // The value must be a non-null Boolean or the cast fails. When it is true, the loading row
        // sits directly under the header.
        if (loading.value as Boolean) {
            app.compose.item(listScope, ListScreenSingletons.loadingRow)
        }

        // The same four labels, scope and message host are passed again later to both card
        // sections, so the summary and those sections share them.
        val summaryContent = SummaryContent(
            state, zone, scope, firstLabel, secondLabel, thirdLabel, fourthLabel,
            summarySettings, sortOption, displaySettings, selected, messageHost
        )
        app.compose.item(listScope, X.a_2(-525685662, summaryContent, true))
        val calendarContent = CalendarContent(0, zone, selectedDate, displayedMonth, state, locale)
        app.compose.item(listScope, X.a_2(401069091, calendarContent, true))
        app.compose.item(listScope, X.a_2(1327823844, SectionContent(1, state, userId, detailsEnabled), true))
        app.compose.item(listScope, X.a_2(-2040388699, InfoContent(state, userId, 1), true))
        app.compose.item(listScope, X.a_2(-1113633946, InfoContent(state, userId, 3), true))
        app.compose.item(listScope, X.a_2(-186879193, SectionContent(2, state, userId, detailsEnabled), true))
        app.compose.item(listScope, X.a_2(739875560, ChartContent(state, 1), true))

        // One keyed row per entry of the card
        val items = state.items
        // Keys come from ItemKey(0) applied to each entry, so keyFactory(i) is the key of
        // items[i].
        val itemKey = ItemKey(0)
        val size = items.size
        // The lambda indexes the captured list. Any index it receives must be below the size read
        // just above.
        val keyFactory = { index: Int -> itemKey.invoke(items[index]) }
        val contentType = ItemContentType(0, items)
        val itemRow = ItemRow(items, userId, zone, editingShift, detailsEnabled)
        val itemContent = X.a_2(-632812321, itemRow, true)
        // The count, key factory, content type and row content are passed together, so each index
        // from 0 to size-1 gets one keyed row.
        app.compose.items(listScope, size, keyFactory, contentType, itemContent)

        val filterContent = FilterContent(state, userId, zone, category, detailsEnabled, selected, source, 1)
        app.compose.item(listScope, X.a_2(1666630313, filterContent, true))

        // Collected rides inside the card's range, sorted
        val collected = collectedState.value as CollectedEarnings
        val range = state.range
        val inRange = ArrayList<Any?>()
        val iterator = collected.rides.iterator()
        while (iterator.hasNext()) {
            val ride = iterator.next()
            val timestamp = ride.timestamp
            // Both ends are inclusive: with a=100 and b=200, rides stamped 100 and 200 are kept
            // and one at 201 is dropped.
            if (range.a <= timestamp && timestamp <= range.b) {
                inRange.add(ride)
            }
        }
        val sortedRides = inRange.sortedWith(SortComparator(16))
        // With details off, or with no ride in range, the collected section is left out entirely
        // rather than shown empty.
        if (detailsEnabled && !sortedRides.isEmpty()) {
            val collectedSection = CardSection(
                sortedRides, userId, zone, scope, firstLabel, secondLabel, thirdLabel, fourthLabel,
                theme, locale, sectionTitle, sectionSubtitle, sectionNote, messageHost, sectionState
            )
            app.compose.item(listScope, X.a_2(1539905597, collectedSection, true))
        }

        // The footer section is added whether or not the collected section was, and the spacer
        // below it is always the last row.
        val footerSection = CardSection(
            state, theme, messageHost, scope, appContext, firstLabel, secondLabel, thirdLabel, fourthLabel,
            userId, footerTitle, footerText, zone, locale, shareSettings
        )
        app.compose.item(listScope, X.a_2(-1701582230, footerSection, true))
        app.compose.item(listScope, ListScreenSingletons.footerSpacer)
        return Unit
    }
}
