/*
 * Supplies the composable bodies for four screen parts, chosen by the kind that each constructor
 * fixes: a stats card, a nearby-places list, a navigation bar row and a report card. Each
 * constructor stores its arguments in the shared data, enabled, selected, extra and state fields.
 * invoke then casts those fields back to the types its kind expects, so the same field means
 * something different in each kind. invoke takes a scope, the Composer and change flags, and skips
 * all work when the flags and the composer allow it. Otherwise it emits layout nodes by hand
 * through ComposeInternals, in a strict order of start, set and end calls.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.material3.ExperimentalMaterial3Api::class, androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.ui

import app.common.ClickAction
import app.common.TextContent
import app.components.HintText as InfoText
import app.components.NearbyRow
import app.components.SectionHeader
import app.components.StatTile as StatItem
import app.components.SyncStatus
import app.data.CardStats
import app.data.Categories
import app.data.ItemComparator
import app.data.NearbyItem
import app.data.StatusInfo
import app.format.formatNumber
import app.location.Coordinates
import app.model.Place
import app.model.Report
import app.model.SettingsState
import app.sync.SyncQueue
import app.theme.AppColors as ThemeColors
import java.text.DateFormat
import java.util.Date
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.compose.*

/**
 * Content lambdas for the stats card (kind 0), the nearby list card (kind 1),
 * the navigation bar (kind 2) and the report card (kind 3).
 */
class MainScreenContent private constructor(
    val kind: Int,
    val data: Any?,
    val enabled: Boolean,
    val selected: Any?,
    val extra: Any?,
    val state: Any?
) : Function3<Any?, Any?, Any?, Any?> {

    // Kind 0, stats card. data is the sync queue, whose pendingCount and the settings decide
    // whether the sync status shows. selected holds the counts and average. extra is optional
    // status info that may carry a badge. state is a holder whose value must be a SettingsState.
    constructor(data: SyncQueue, enabled: Boolean, selected: CardStats, extra: StatusInfo?, state: MutableState<Any?>) :
        this(0, data, enabled, selected, extra, state)

    // Kind 3, report card. data is the ReportStatus rendered as hint lines. selected is the click
    // handler of the icon button, and enabled goes to that button. extra is the Report being
    // shown. state gives the ThemeColors used for both text lines and the button content.
    constructor(data: ReportStatus, selected: Function0<*>, enabled: Boolean, extra: Report, state: ThemeColors) :
        this(3, data, enabled, selected, extra, state)

    // Kind 2, navigation bar. data lists the Tab values to render, and selected is the tab
    // compared by identity. state and extra are the two holders handed to every tab's ClickAction.
    // enabled reaches only the icon content.
    constructor(data: List<*>, selected: Tab, state: MutableState<Any?>, extra: MutableState<Any?>, enabled: Boolean) :
        this(2, data, enabled, selected, extra, state)

    // Kind 1, nearby list. state holds the list of Place values and data the current Coordinates
    // or null. selected holds a Boolean that picks the hint shown while the list is null. extra is
    // a long state whose value is passed to every NearbyRow.
    constructor(enabled: Boolean, state: MutableState<Any?>, data: MutableState<Any?>, selected: MutableState<Any?>, extra: MutableLongState) :
        this(1, data, enabled, selected, extra, state)

    // Dispatches on kind. scope is a ColumnScope for kinds 0, 1 and 3 and a RowScope for kind 2,
    // composerArg is the active Composer, and changed carries the caller's change bits as a
    // Number. A holder whose value has an unexpected runtime type fails at its cast with a
    // ClassCastException.
    override fun invoke(scope: Any?, composerArg: Any?, changed: Any?): Any {
        // The empty Modifier is the base for the spacers and, in kind 3, for the outer row.
        val modifier = Modifier
        val unit = Unit
        when (kind) {
            0 -> {
                scope as ColumnScope
                val composer = composerArg as Composer
                // Example: changed = 16 gives 16 and 0x11 = 16, so the body is skipped if
                // composer.skipping is true. changed = 17 or changed = 0 never matches, so the
                // content is always emitted.
                val flags = (changed as Number).toInt()
                // In this case only composer.skipToGroupEnd() runs and nothing is emitted. Each branch below
                // uses the same pattern.
                if ((flags and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val spacing = 8f
                    // The same 8f value is reused for the arrangement of both rows and for the
                    // Spacer heights below.
                    val arrangement = spacedBy(spacing)
                    val rowModifier = Modifier
                    val top = Alignment.Top
                    // Row nodes here follow a fixed sequence. The node is created when composer.inserting
                    // holds, or reused otherwise. Then the measure policy, locals, composite key
                    // and modifier are applied in that order. The key is written only for a new
                    // node or when it differs.
                    val firstRowPolicy = ComposeInternals.rowMeasurePolicy(arrangement, top, composer, 6)
                    // The key, locals and modifier are read before startReusableNode, so they
                    // describe this row's position in the composition, not that of a child.
                    val firstRowKey = composer.compoundKeyHash
                    val firstRowLocals = composer.currentCompositionLocalMap
                    val firstRowModifier = ComposeInternals.materializeModifier(composer, rowModifier)
                    // One node factory builds all three layout nodes in this branch: the two rows
                    // and the inner column.
                    val nodeFactory = ComposeInternals.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeInternals.SetMeasurePolicy
                    ComposeInternals.set(setMeasurePolicy, composer, firstRowPolicy)
                    val setLocals = ComposeInternals.SetResolvedCompositionLocals
                    ComposeInternals.set(setLocals, composer, firstRowLocals)
                    val setCompositeKey = ComposeInternals.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != firstRowKey) {
                        composer.updateRememberedValue(firstRowKey); composer.apply(firstRowKey, setCompositeKey as Any?.(Int) -> Unit)
                    }
                    val setModifier = ComposeInternals.SetModifier
                    ComposeInternals.set(setModifier, composer, firstRowModifier)
                    val rowScope = ComposeInternals.RowScopeInstance
                    val stats = selected as CardStats
                    // Total and confirmed share the first row, each tile with a weight of 1.0f and
                    // fill true from the row scope. Their labels are string resources resolved
                    // through the composer.
                    StatItem(stats.total.toString(), stringResource(2131755642, composer), weight(rowScope, rowModifier, 1.0f, true), 0L, composer, 0, 8)
                    StatItem(stats.confirmed.toString(), stringResource(2131755643, composer), weight(rowScope, rowModifier, 1.0f, true), 0L, composer, 0, 8)
                    // endNode closes the first row before the Spacer is emitted, so the gap sits
                    // between the rows in the enclosing column and not inside a row.
                    composer.endNode(); Spacer(composer, height(rowModifier, spacing))
                    // The second row repeats the node sequence with a new measure policy, key,
                    // locals and modifier, all read at this point of composition.
                    val secondRowPolicy = ComposeInternals.rowMeasurePolicy(spacedBy(spacing), top, composer, 6)
                    val secondRowKey = composer.compoundKeyHash
                    val secondRowLocals = composer.currentCompositionLocalMap
                    val secondRowModifier = ComposeInternals.materializeModifier(composer, rowModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    ComposeInternals.set(setMeasurePolicy, composer, secondRowPolicy)
                    ComposeInternals.set(setLocals, composer, secondRowLocals)
                    if (composer.inserting || composer.rememberedValue() != secondRowKey) {
                        composer.updateRememberedValue(secondRowKey); composer.apply(secondRowKey, setCompositeKey as Any?.(Int) -> Unit)
                    }
                    ComposeInternals.set(setModifier, composer, secondRowModifier)
                    StatItem(stats.pending.toString(), stringResource(2131755644, composer), weight(rowScope, rowModifier, 1.0f, true), 0L, composer, 0, 8)
                    // The weight is computed in the row scope before the column node starts
                    // because it becomes the column's own modifier. The column is the second cell
                    // of this row, next to the pending tile.
                    val columnWeight = weight(rowScope, rowModifier, 1.0f, true)
                    val columnPolicy = ComposeInternals.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val columnKey = composer.compoundKeyHash
                    val columnLocals = composer.currentCompositionLocalMap
                    val columnModifier = ComposeInternals.materializeModifier(composer, columnWeight)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    ComposeInternals.set(setMeasurePolicy, composer, columnPolicy)
                    ComposeInternals.set(setLocals, composer, columnLocals)
                    if (composer.inserting || composer.rememberedValue() != columnKey) {
                        composer.updateRememberedValue(columnKey); composer.apply(columnKey, setCompositeKey as Any?.(Int) -> Unit)
                    }
                    ComposeInternals.set(setModifier, composer, columnModifier)
                    val average: Number? = stats.average
                    val averageText = average?.let { formatNumber(it.toDouble(), null, 0, 6) } ?: "\u2014"
                    StatItem(averageText, stringResource(2131755641, composer), fillMaxWidth(rowModifier, 1.0f), 0L,
                        composer, 384, 8)
                    val info = extra as StatusInfo?
                    val badge = info?.badge
                    // The badge is optional, so it sits in its own group (closed at endReplaceGroup())
                    // whether or not it is drawn.
                    composer.startReplaceGroup(-2126735652)
                    // A null badge, or null status info, leaves the group empty. Otherwise the
                    // badge is drawn with 4f of top padding.
                    if (badge != null) {
                        androidx.work.C_2.e(badge,
                            padding(rowModifier, 0.0f, 4f, 0.0f, 0.0f, 13), composer, 48, 0)
                    }
                    composer.endReplaceGroup()
                    // The first endNode closes the column and the second closes the second row, so
                    // the SyncStatus below lands in the enclosing column.
                    composer.endNode()
                    composer.endNode()
                    val pending = (data as SyncQueue).pendingCount
                    val settings = state as MutableState<Any?>
                    // Because && binds tighter than ||, the sync block shows when anything is
                    // pending, or when autoSync is on and enabled is true. For example, pending 0
                    // with autoSync true and enabled false hides it, while pending 3 shows it
                    // whatever the settings are.
                    if (pending > 0 || (settings.value as SettingsState).autoSync && enabled) {
                        Spacer(composer, height(rowModifier, spacing))
                        // The online flag comes from the same SettingsState's connectivity. The
                        // two resource ids are passed through for SyncStatus to use.
                        val online = (settings.value as SettingsState).connectivity().isOnline()
                        SyncStatus(data as SyncQueue, online, 2131755640, 2131755639, null, composer, 0)
                    }
                }
                return unit
            }
            1 -> {
                scope as ColumnScope
                val composer = composerArg as Composer
                val flags = (changed as Number).toInt()
                if ((flags and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    SectionHeader(0, 6, 0L, composer, null, stringResource(2131755630, composer))
                    Spacer(composer, height(modifier, 6f))
                    // A null list leaves items null, which selects a hint below. An empty list
                    // still runs through filtering and ends as an empty items list.
                    val places = (state as MutableState<Any?>).value as List<*>?
                    val items: List<*>?
                    if (places != null) {
                        Categories.supported
                        val location = data as MutableState<Any?>
                        // Latitude and longitude are read separately from the holder, and both
                        // must be non-null for distances to be computed.
                        val latitude: Double? = (location.value as Coordinates?)?.latitude
                        val longitude: Double? = (location.value as Coordinates?)?.longitude
                        val known = ArrayList<Any?>()
                        for (entry in places) {
                            val place = entry as Place
                            Categories.supported
                            // Only places whose category Categories.find resolves are kept. Places
                            // it cannot resolve never reach sorting or the list.
                            if (Categories.find(place.category) != null) {
                                known.add(entry)
                            }
                        }
                        if (latitude != null && longitude != null) {
                            // known is always an ArrayList here, so the initial capacity is its
                            // size.
                            val withDistance = ArrayList<Any?>(if (known is Collection<*>) known.size else 10)
                            for (entry in known) {
                                val place = entry as Place
                                val fromLatitude: Double = latitude
                                val fromLongitude: Double = longitude
                                val placeLatitude = place.latitude
                                // Haversine distance in kilometres
                                val fromLatRad = Math.toRadians(fromLatitude)
                                val toLatRad = Math.toRadians(placeLatitude)
                                // The longitude difference is taken as place minus origin. Its
                                // sign has no effect because it is only used inside a squared
                                // sine.
                                val deltaLonRad = Math.toRadians(place.longitude - fromLongitude)
                                val two = 2.0
                                val halfDeltaLat = (toLatRad - fromLatRad) / two
                                val sinHalfLat = Math.sin(halfDeltaLat)
                                val latTerm = Math.sin(halfDeltaLat) * sinHalfLat
                                val cosFrom = Math.cos(fromLatRad)
                                val cosProduct = Math.cos(toLatRad) * cosFrom
                                val halfDeltaLon = deltaLonRad / two
                                val lonPartial = Math.sin(halfDeltaLon) * cosProduct
                                // Math.min clamps the square root to 1.0 so that rounding cannot
                                // push asin outside its domain and produce NaN. Worked example:
                                // from (0, 0) to (0, 1) the longitude term is sin(0.0087266)^2 ≈
                                // 7.615e-5 and its root is ≈ 0.0087265. asin of that times 2 ×
                                // 6371.0088 gives about 111.2 km.
                                val distance: Double = Math.asin(Math.min(1.0, Math.sqrt(Math.sin(halfDeltaLon) * lonPartial + latTerm))) *
                                    (two * 6371.0088)
                                withDistance.add(NearbyItem(place, distance))
                            }
                            // With a location, every known place gets a distance, the list is
                            // sorted with ItemComparator(7) and the first six are kept. A list of
                            // fewer than six is kept whole.
                            items = withDistance.sortedWith(ItemComparator(7)).take(6)
                        } else {
                            // Without a location, the places themselves are sorted with
                            // ItemComparator(8), the first six are kept, and each is wrapped with
                            // a null distance.
                            val nearest = known.sortedWith(ItemComparator(8)).take(6)
                            val withoutDistance = ArrayList<Any?>(if (nearest is Collection<*>) nearest.size else 10)
                            for (entry in nearest as Iterable<*>) {
                                withoutDistance.add(NearbyItem(entry as Place, null))
                            }
                            items = withoutDistance
                        }
                    } else {
                        items = null
                    }
                    // The order of checks matters. A disabled card shows its hint even when items
                    // were computed, and the null check comes before isEmpty, so isEmpty is never
                    // called on null.
                    if (!enabled) {
                        composer.startReplaceGroup(-1274617432)
                        InfoText(stringResource(2131755628, composer), null, null, 0, composer, 0, 14)
                        composer.endReplaceGroup()
                    } else if (items == null) {
                        composer.startReplaceGroup(-1274614665)
                        // The Boolean in selected chooses between two hints for the null-list
                        // case. A holder value that is not a Boolean fails this cast.
                        InfoText(stringResource(if ((selected as MutableState<Any?>).value as Boolean) 2131755627 else 2131755629, composer),
                            null, null, 0, composer, 0, 14)
                        composer.endReplaceGroup()
                    } else if (items.isEmpty()) {
                        composer.startReplaceGroup(-1274610422)
                        InfoText(stringResource(2131755626, composer), null, null, 0, composer, 0, 14)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-858130337)
                        // index serves only to decide where dividers go. Because of take(6), it
                        // never goes above 5.
                        val iterator = items.iterator()
                        var index = 0
                        while (iterator.hasNext()) {
                            val entry = iterator.next()
                            val nextIndex = index + 1
                            if (index < 0) {
                                throw ArithmeticException("Index overflow has happened.")
                                throw NullPointerException()
                            }
                            val nearby = entry as NearbyItem
                            composer.startReplaceGroup(-1274606389)
                            // A divider goes above every row except the first, so n rows get n − 1
                            // dividers. The replace group is opened and closed for every row
                            // either way, which keeps the group structure the same for each row.
                            if (index > 0) {
                                // The divider colour is derived from the current scheme's outline
                                // colour with the factor 0.4f.
                                HorizontalDivider(null, 0.0f, copy(0.4f, (composer.consume(ComposeInternals.LocalColorScheme) as ColorScheme).outline.value.toLong()), composer, 0, 3)
                            }
                            composer.endReplaceGroup()
                            // The long state's value is read on each iteration, and every row
                            // receives the same number within one composition.
                            NearbyRow(nearby, (extra as MutableLongState).longValue, composer, 0)
                            index = nextIndex
                        }
                        composer.endReplaceGroup()
                    }
                }
                return unit
            }
            2 -> {
                val rowScope = scope as RowScope
                val composer = composerArg as Composer
                var flags = (changed as Number).toInt()
                // When the caller left bits 0b110 clear, they are filled from
                // composer.changed(rowScope): 4 if it reports true, 2 if false.
                if ((flags and 6) == 0) {
                    // Worked example: changed = 16 has (changed and 6) = 0, so it becomes 18 when
                    // rowScope is unchanged and 20 when it changed. Bits that the caller already
                    // set in 0b110 are kept as given.
                    flags = flags or if (composer.changed(rowScope)) 4 else 2
                }
                // Continuing the example, 18 and 0x13 = 18 allows skipping, while 20 and 0x13 = 16
                // forces the tabs to be composed again.
                if ((flags and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    for (entry in data as List<*>) {
                        val tab = entry as Tab
                        MainTabs.items
                        // Ordinals 0 to 5 each map to one string resource. Any other ordinal
                        // throws NoWhenBranchMatchedException, so a tab with ordinal 6 or above
                        // cannot render here.
                        val labelRes = when (tab.ordinal) {
                            0 -> 2131755786
                            1 -> 2131756611
                            2 -> 2131756612
                            3 -> 2131756613
                            4 -> 2131755790
                            5 -> 2131756614
                            else -> throw NoWhenBranchMatchedException()
                        }
                        val label = stringResource(labelRes, composer)
                        // Selection uses identity (===) against the tab held in selected.
                        val isSelected = (selected as Tab) === tab
                        // The group around the remembered click action gives its slot a fixed
                        // place within each tab's composition.
                        composer.startReplaceGroup(1883804437)
                        val current = state as MutableState<Any?>
                        // Non-short-circuit `or` makes all three composer.changed calls run on every
                        // pass.
                        val changedAny = composer.changed(current) or composer.changed(tab)
                        val previous = extra as MutableState<Any?>
                        val invalid = changedAny or composer.changed(previous)
                        var onClick = composer.rememberedValue()
                        // The cached ClickAction is rebuilt only when one of current, tab or
                        // previous reports a change, or when the slot still holds Composer.Empty.
                        if (invalid || onClick === Composer.Empty) {
                            onClick = ClickAction(tab, current, previous, 22)
                            composer.updateRememberedValue(onClick)
                        }
                        val action = onClick as Function0<*>
                        composer.endReplaceGroup()
                        // The icon and label lambdas are remembered under fixed keys. The icon
                        // content receives the tab, its label and enabled, and the text content
                        // receives only the label.
                        val icon = ComposeInternals.rememberComposableLambda(98554823, NavigationItemContent(2, tab, label, enabled), composer)
                        val text = ComposeInternals.rememberComposableLambda(193233674, TextContent(label, 6), composer)
                        val colorScheme: CompositionLocal<*> = ComposeInternals.LocalColorScheme
                        // The colours are read from the current ColorScheme and kept as packed
                        // Long values: primary for the selected icon and text, background for the
                        // indicator, and onSurfaceVariant for the unselected icon and text.
                        var selectedIcon = (composer.consume(colorScheme) as ColorScheme).primary.value.toLong()
                        var indicator = (composer.consume(colorScheme) as ColorScheme).background.value.toLong()
                        var selectedText = (composer.consume(colorScheme) as ColorScheme).primary.value.toLong()
                        val unselectedIconColor = (composer.consume(colorScheme) as ColorScheme).onSurfaceVariant.value.toLong()
                        var unselectedText = (composer.consume(colorScheme) as ColorScheme).onSurfaceVariant.value.toLong()
                        val unspecified = Color.Unspecified.value.toLong()
                        val defaults = ComposeInternals.defaultNavigationBarItemColors(composer.consume(colorScheme) as ColorScheme)
                        // 16L is the unspecified colour; fall back to the defaults
                        if (selectedIcon == 16L) {
                            selectedIcon = defaults.selectedIconColor.value.toLong()
                        }
                        if (selectedText == 16L) {
                            selectedText = defaults.selectedTextColor.value.toLong()
                        }
                        if (indicator == 16L) {
                            indicator = defaults.selectedIndicatorColor.value.toLong()
                        }
                        val unselectedIcon = if (unselectedIconColor != 16L) unselectedIconColor else defaults.unselectedIconColor.value.toLong()
                        if (unselectedText == 16L) {
                            unselectedText = defaults.unselectedTextColor.value.toLong()
                        }
                        // The disabled colours start from Color.Unspecified, and the defaults are used only
                        // if that equals 16L.
                        val disabledIcon = if (unspecified != 16L) unspecified else defaults.disabledIconColor.value.toLong()
                        val disabledText = if (unspecified != 16L) unspecified else defaults.disabledTextColor.value.toLong()
                        // Only flags and 0xe, which include the rowScope bits filled in above, are
                        // forwarded to NavigationBarItem, merged with the constant 0xd80c00.
                        NavigationBarItem(rowScope, isSelected, action, icon, null, false, text,
                            NavigationBarItemColors(selectedIcon, selectedText, indicator, unselectedIcon, unselectedText, disabledIcon, disabledText), composer,
                            (flags and 0xe) or 0xd80c00)
                    }
                }
                return unit
            }
            else -> {
                scope as ColumnScope
                val composer = composerArg as Composer
                val flags = (changed as Number).toInt()
                if ((flags and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val centerVertically = Alignment.CenterVertically
                    // The outer row centres its children vertically. It holds a weighted column
                    // with the title and time, followed by the icon button.
                    val rowPolicy = ComposeInternals.rowMeasurePolicy(Arrangement.Start, centerVertically, composer, 48)
                    val rowKey = composer.compoundKeyHash
                    val rowLocals = composer.currentCompositionLocalMap
                    val rowModifier = ComposeInternals.materializeModifier(composer, modifier)
                    val nodeFactory = ComposeInternals.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeInternals.SetMeasurePolicy
                    ComposeInternals.set(setMeasurePolicy, composer, rowPolicy)
                    val setLocals = ComposeInternals.SetResolvedCompositionLocals
                    ComposeInternals.set(setLocals, composer, rowLocals)
                    val setCompositeKey = ComposeInternals.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != rowKey) {
                        composer.updateRememberedValue(rowKey); composer.apply(rowKey, setCompositeKey as Any?.(Int) -> Unit)
                    }
                    val setModifier = ComposeInternals.SetModifier
                    ComposeInternals.set(setModifier, composer, rowModifier)
                    if (!(1.0f > 0.0)) {
                        val message = ("invalid weight " + 1.0f +
                            "; must be greater than zero").toString()
                        throw IllegalArgumentException(message)
                    }
                    // The weight must be positive and is capped at Float.MAX_VALUE, so 1.0f passes
                    // through unchanged. Used with fill true, it makes the column take the width
                    // left beside the button.
                    val weight = if (!(1.0f > Float.MAX_VALUE)) 1.0f else Float.MAX_VALUE
                    val element = ComposeInternals.LayoutWeightElement(weight, true)
                    val columnPolicy = ComposeInternals.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val columnKey = composer.compoundKeyHash
                    val columnLocals = composer.currentCompositionLocalMap
                    val columnModifier = ComposeInternals.materializeModifier(composer, element)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    ComposeInternals.set(setMeasurePolicy, composer, columnPolicy)
                    ComposeInternals.set(setLocals, composer, columnLocals)
                    if (composer.inserting || composer.rememberedValue() != columnKey) {
                        composer.updateRememberedValue(columnKey); composer.apply(columnKey, setCompositeKey as Any?.(Int) -> Unit)
                    }
                    ComposeInternals.set(setModifier, composer, columnModifier)
                    val report = extra as Report
                    val type = report.type
                    // Each known report type maps to its own title resource, and any other type
                    // value falls back to one shared resource.
                    val typeRes = when (type) {
                        "accident" -> 2131755778
                        "construction" -> 2131755780
                        "speed_enforcement" -> 2131755781
                        "wrong_directions" -> 2131755783
                        "traffic" -> 2131755782
                        "closure" -> 2131755779
                        else -> 2131756320
                    }
                    val title = stringResource(typeRes, composer)
                    val typography: CompositionLocal<*> = ComposeInternals.LocalTypography
                    val titleStyle = (composer.consume(typography) as Typography).titleMedium
                    val colors = state as ThemeColors
                    Text(title, null, colors.textColor, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, titleStyle, composer, 0, 0,
                        65530)
                    // Style 3 is DateFormat.SHORT for both date and time. The formatter follows
                    // the default locale and time zone.
                    val dateTimeInstance = DateFormat.getDateTimeInstance(3, 3)
                    val timestamp = report.timestamp
                    // Date takes the timestamp as milliseconds since the epoch.
                    val time = dateTimeInstance.format(Date(timestamp))
                    val timeStyle = (composer.consume(typography) as Typography).bodySmall
                    Text(time, null, colors.mutedTextColor, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, timeStyle, composer, 0, 0,
                        65530)
                    // This endNode closes the column. The IconButton is then placed in the row
                    // beside it, and the next endNode closes the row.
                    composer.endNode()
                    val content = ComposeInternals.rememberComposableLambda(1219146569, ButtonContent(colors, 1), composer)
                    // The button's click handler is the function held in selected, and its enabled
                    // state is this card's enabled flag.
                    IconButton(selected as Function0<*>, null, this.enabled, null, content, composer, 196608, 26)
                    composer.endNode()
                    Spacer(composer, height(modifier, 6f))
                    val status = data as ReportStatus
                    // Origin ordinal 0 or 1 selects the hint line, and any other ordinal throws.
                    val originRes = when (status.origin.ordinal) {
                        0 -> 2131756317
                        1 -> 2131756318
                        else -> throw NoWhenBranchMatchedException()
                    }
                    InfoText(stringResource(originRes, composer), null, null, 0, composer, 0, 14)
                    // Each confirmation case has its own replace group key, so a change of case
                    // replaces the group's content. Case 0 adds no text but still opens and closes
                    // a group. The else case opens and closes its group before it throws.
                    when (status.confirmation.ordinal) {
                        0 -> {
                            composer.startReplaceGroup(-1639527377)
                            composer.endReplaceGroup()
                        }
                        1 -> {
                            composer.startReplaceGroup(-1639534331)
                            InfoText(stringResource(2131756313, composer), null, null, 0, composer, 0, 14)
                            composer.endReplaceGroup()
                        }
                        2 -> {
                            composer.startReplaceGroup(-1639530775)
                            InfoText(stringResource(2131756312, composer), null, null, 0, composer, 0, 14)
                            composer.endReplaceGroup()
                        }
                        else -> { composer.startReplaceGroup(-1639536450); composer.endReplaceGroup(); throw NoWhenBranchMatchedException() }
                    }
                    // Validity cases 0 to 2 each add one hint line after the confirmation line,
                    // and case 3 adds nothing. Unknown ordinals throw, just as in the confirmation
                    // block above.
                    when (status.validity.ordinal) {
                        0 -> {
                            composer.startReplaceGroup(-1639524574)
                            InfoText(stringResource(2131756316, composer), null, null, 0, composer, 0, 14)
                            composer.endReplaceGroup()
                        }
                        1 -> {
                            composer.startReplaceGroup(-1639521210)
                            InfoText(stringResource(2131756315, composer), null, null, 0, composer, 0, 14)
                            composer.endReplaceGroup()
                        }
                        2 -> {
                            composer.startReplaceGroup(-1639517950)
                            InfoText(stringResource(2131756314, composer), null, null, 0, composer, 0, 14)
                            composer.endReplaceGroup()
                        }
                        3 -> {
                            composer.startReplaceGroup(-1639514833)
                            composer.endReplaceGroup()
                        }
                        else -> { composer.startReplaceGroup(-1639526262); composer.endReplaceGroup(); throw NoWhenBranchMatchedException() }
                    }
                }
                return unit
            }
        }
    }
}
