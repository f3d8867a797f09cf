/*
 * Draws four Compose settings cards from one function object. The cards are a greeting card, an
 * auto-tune card, a time-window schedule card and a demand-areas card. Each instance holds a kind
 * code and six untyped slots whose meaning depends on the kind. invoke sends the composable call
 * (scope, composer, changed flags) to the matching drawing method, which casts the slots back to
 * their real types. Each method first honours the composer's skip request, keeps its conditional
 * content inside replace groups, and remembers callbacks so they are rebuilt only when the values
 * they capture change. Rows and columns are emitted as raw layout nodes that must be opened and
 * closed in strict pairs.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.material3.ExperimentalMaterial3Api::class, androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.ui

import android.content.Context
import android.text.format.DateFormat
import android.text.format.DateUtils
import app.common.ContextCall
import app.common.ScopeLaunch
import app.common.StateWriter
import app.data.AutoTuneRepository
import app.ride.FeatureAccess as Entitlements
import app.ride.Feature
import app.ride.GreetingRun as GreetingLogEntry
import app.data.ScheduleResult
import app.ride.Thresholds as Settings
import app.data.SettingsSanitizer
import app.explore.DemandNow
import app.geo.City as ExploreEngine
import app.explore.TimeFormat
import app.geo.TimeWindow
import app.explore.WindowOrder
import app.format.Amounts
import app.greeting.StateFlip
import app.schedule.WindowText
import app.settings.Actions
import app.settings.ContextSettingChange
import app.settings.SettingChange
import app.settings.SettingsValue
import app.settings.SettingUpdate
import app.ui.ProNotice as LockedFeature
import app.outline.ComposeSteps as Outlines
import app.theme.AppColors as ExtraColors
import app.theme.AppTheme as ThemeLocals
import app.widgets.Widgets
import com.galletia.ridesentinel.service.OfferAccessibilityService
import java.time.Instant
import java.time.ZoneId
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import app.ui.CommonViews as SettingRows
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import app.compose.*
import kotlinx.coroutines.CoroutineScope

/**
 * A three-argument function holding everything one card needs to draw. kind picks the card, and
 * the six slots are typed Any? so one class can serve every card. A slot may hold a very different
 * type from one kind to the next. For example, separator is a String for kind 2, a MutableState
 * for kinds 0 and 3, and an AutoTuneRepository for kind 1. The drawing methods cast slots without
 * checks, so a slot filled with the wrong type fails at run time with a ClassCastException.
 */
@Suppress("UNCHECKED_CAST")
class SentinelCardContent private constructor(
    val kind: Int,
    val dataSource: Any?,
    val uiState: Any?,
    val layout: Any?,
    val style: Any?,
    val separator: Any?,
    val areas: Any?
) : (Any?, Any?, Any?) -> Any? {

    /**
     * Builds a kind 2 (schedule) card. style must hold a Load of ScheduleResult. areas holds the
     * day names used to label window rows. separator joins both the upcoming-window list and the
     * day runs. layout is the zone used to read the current day and minute.
     */
    constructor(
        dataSource: ExploreEngine?,
        uiState: DataStatus,
        layout: ZoneId,
        separator: String,
        style: MutableState<Any?>,
        areas: ArrayList<*>
    ) : this(2, dataSource, uiState, layout, style, separator, areas)

    /**
     * Builds a kind 3 (areas) card. The parameter names do not match the slots they fill: layout
     * receives the engine, areas receives the DataStatus, style receives the settings state and
     * separator receives the area load state.
     */
    constructor(
        dataSource: CoroutineScope,
        uiState: Context,
        layout: ExploreEngine?,
        areas: DataStatus,
        style: MutableState<Any?>,
        separator: MutableState<Any?>
    ) : this(3, dataSource, uiState, layout, style, separator, areas)

    /**
     * Builds a greeting (kind 0) or auto-tune (kind 1) card; the caller passes the kind itself.
     * For kind 1, style must be a Context, separator an AutoTuneRepository and areas a
     * CoroutineScope. For kind 0, separator, style and areas must each be a MutableState.
     */
    constructor(
        dataSource: Entitlements,
        uiState: Settings,
        layout: Function1<*, *>,
        style: Any?,
        separator: Any?,
        areas: Any?,
        kind: Int
    ) : this(kind, dataSource, uiState, layout, style, separator, areas)

    /**
     * Compose calls this with a scope, the Composer and an Int of changed flags; the result is
     * always Unit. Kind 0 draws the greeting card, 1 the auto-tune card and 2 the schedule card.
     * Any other value, not just 3, falls through to the areas card.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (kind) {
            0 -> invokeGreeting(p1, p2, p3)
            1 -> invokeAutoTune(p1, p2, p3)
            2 -> drawSchedule(p1, p2, p3)
            else -> invokeAreas(p1, p2, p3)
        }
    }

    /**
     * Shows one of five outcomes in a fixed order: no engine gives a status message, Loading gives
     * a loading line, and Error gives an error line. A ready plan with at least one window gives
     * the full schedule. Anything else gives an empty-schedule message, including a null load
     * state or a ready plan with no windows.
     */
    private fun drawSchedule(scope: Any?, composer: Any?, changed: Any?): Any? {
        val comp = composer as Composer
        val flags = (changed as Number).toInt()
        // When bit 0x10 is set, bit 0x01 is clear and comp.skipping is true, the body draws nothing and
        // only comp.skipToGroupEnd() runs.
        if ((flags and 0x11) == 16 && comp.skipping) {
            comp.skipToGroupEnd()
        } else {
            // The cast to Load accepts null. A null state, or one that is not Ready, leaves plan
            // null and sends drawing to the final branch.
            val state = (style as MutableState<Any?>).value as Load<*>?
            val ready = state as? Load.Ready<*>
            val plan = if (ready != null) (ready.value as ScheduleResult).plan else null
            val engine = dataSource as ExploreEngine?
            val fallbackRes = 2131755457
            // Each branch opens its own replace group with a distinct key. When the branch changes
            // between recompositions, the composer swaps out the old content instead of trying to
            // match it.
            if (engine == null) {
                comp.startReplaceGroup(-222675745)
                // statusMessage may return null. In that case fallbackRes is shown, which is the
                // same string resource the loading branch uses.
                val res = UiHelpers.statusMessage(uiState as DataStatus)
                Widgets.bodyText(stringResource(res ?: fallbackRes, comp), null, null, 0, comp, 0, 14)
                comp.endReplaceGroup()
            } else if (state is Load.Loading) {
                comp.startReplaceGroup(-222672058)
                Widgets.bodyText(stringResource(2131755457, comp), null, null, 0, comp, 0, 14)
                comp.endReplaceGroup()
            } else if (state is Load.Error) {
                comp.startReplaceGroup(-222669171)
                Widgets.bodyText(stringResource(2131755407, comp), null, null, 0, comp, 0, 14)
                comp.endReplaceGroup()
            } else if (plan != null && plan.windows.isNotEmpty()) {
                val windows = plan.windows
                comp.startReplaceGroup(1687472796)
                // The clock is read during composition, so the active badge and the upcoming list
                // reflect the time only as of the last recomposition. Nothing here schedules a
                // redraw when a window starts or ends.
                val time = Instant.ofEpochMilli(System.currentTimeMillis()).atZone(layout as ZoneId)
                // dayOfWeek runs from 1 for Monday to 7 for Sunday, so the modulo maps Sunday to 0
                // and Saturday to 6. The days stored in each window are matched against this 0 to
                // 6 scale.
                val day = time.dayOfWeek.value % 7
                // Minute of the day, from 0 to 1439; for example, 14:30 gives 14 * 60 + 30 = 870.
                val minute = time.minute + time.hour * 60
                // A window whose end is not after its start runs past midnight into the next day
                val active = windows.filter { window ->
                    val start = window.start
                    val end = window.end
                    if (end > start) {
                        window.days.contains(day) && minute >= start && minute < end
                    } else {
                        // For a window with start 1320 (22:00) and end 120 (02:00), at 01:00 on a
                        // Tuesday (day 2, minute 60), the first test fails because 60 < 1320. The
                        // second test checks day (2 + 6) % 7 = 1, which is Monday. The window
                        // counts as active if Monday is listed, because it began the evening
                        // before.
                        window.days.contains(day) && minute >= start ||
                            window.days.contains((day + 6) % 7) && minute < end
                    }
                }
                // Ranks active windows so a "high" one wins over others; maxByOrNull returns the
                // first of equal ranks, or null when nothing is active. Below, only whether
                // current is null is read, and that picks between the two badges.
                val current = active.maxByOrNull { if (it.level == "high") 1 else 0 }
                val alignment = Alignment.CenterVertically
                val modifier = Modifier
                // Opens a horizontal row node by hand. startReusableNode must be matched by
                // endNode after the badge, and the measure policy, locals, key hash and modifier
                // are set on the node in between.
                val rowPolicy = ComposeInternals.rowMeasurePolicy(Arrangement.Start, alignment, comp, 48)
                val hash = comp.compoundKeyHash
                val locals = comp.currentCompositionLocalMap
                val rowModifier = ComposeInternals.materializeModifier(comp, modifier)
                val factory = ComposeInternals.Constructor
                comp.startReusableNode()
                if (comp.inserting) {
                    comp.createNode(factory)
                } else {
                    comp.useNode()
                }
                ComposeInternals.set(ComposeInternals.SetMeasurePolicy, comp, rowPolicy)
                ComposeInternals.set(ComposeInternals.SetResolvedCompositionLocals, comp, locals)
                val setHash = ComposeInternals.SetCompositeKeyHash
                // The compound key hash is stored in the slot table. The node's hash setter runs
                // only on first insertion or when the hash differs from the remembered one.
                if (comp.inserting || comp.rememberedValue() != hash) {
                    comp.updateRememberedValue(hash); comp.apply(hash, setHash as Any?.(Int) -> Unit)
                }
                ComposeInternals.set(ComposeInternals.SetModifier, comp, rowModifier)
                val rowScope = ComposeInternals.RowScopeInstance
                val title = UiHelpers.display(plan.title)
                val typography = ComposeInternals.LocalTypography
                val titleStyle = (comp.consume(typography) as Typography).titleMedium
                // The title gets weight 1 with fill, so it takes all width the badge does not need
                // and pushes the badge to the row's end.
                Text(
                    title, weight(rowScope, modifier, 1.0f, true), 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                    null, titleStyle, comp, 0, 0, 65532
                )
                // The badge color comes from the app's extra colors when a window is active, and
                // from the theme's onSurfaceVariant otherwise.
                if (current != null) {
                    comp.startReplaceGroup(546543045)
                    val label = stringResource(2131755406, comp)
                    comp.startReplaceGroup(-190159068)
                    val colors = comp.consume(ThemeLocals.extraColors) as ExtraColors
                    comp.endReplaceGroup()
                    Widgets.badge(0, 4, colors.active, comp, null, label)
                    comp.endReplaceGroup()
                } else {
                    comp.startReplaceGroup(546546744)
                    val label = stringResource(2131755413, comp)
                    Widgets.badge(0, 4, (comp.consume(ComposeInternals.LocalColorScheme) as ColorScheme).onSurfaceVariant.value.toLong(), comp, null, label)
                    comp.endReplaceGroup()
                }
                comp.endNode()
                comp.startReplaceGroup(-222637938)
                val note = plan.note
                // A note that is empty or only whitespace draws nothing. The surrounding replace
                // group is still opened and closed, so the slot structure stays the same either
                // way.
                if (!note.isBlank()) {
                    val noteStyle = UiHelpers.muted((comp.consume(typography) as Typography).bodyMedium)
                    val noteColor = (comp.consume(ComposeInternals.LocalColorScheme) as ColorScheme).onSurfaceVariant.value.toLong()
                    Text(
                        note, fillMaxWidth(modifier, 1.0f), noteColor, 0L, null, null, null,
                        0L, null, 0L, 0, false, 0, 0, null, noteStyle, comp, 48, 0, 65528
                    )
                }
                comp.endReplaceGroup()
                // Windows that start later today, in display order
                val upcoming = windows.filter { it.days.contains(day) && it.start > minute }
                val sorted: Collection<TimeWindow> = upcoming.sortedWith(WindowOrder(0))
                comp.startReplaceGroup(-222623410)
                // When nothing is upcoming, the spacer and text are skipped, but the replace group
                // around them is still balanced.
                if (!sorted.isEmpty()) {
                    Spacer(comp, height(modifier, 4f))
                    comp.startReplaceGroup(-222615263)
                    // The formatter is created once, on the first composition at this position,
                    // and then reused. It has no keys, so it is never rebuilt.
                    var formatter = comp.rememberedValue()
                    if (formatter == Composer.Empty) {
                        formatter = WindowText(16)
                        comp.updateRememberedValue(formatter)
                    }
                    val transform = formatter as (TimeWindow) -> CharSequence
                    comp.endReplaceGroup()
                    // Upcoming windows are joined with the same separator string that the day runs
                    // use further down.
                    val upcomingText = sorted.joinToString(separator as String, transform = transform)
                    Widgets.bodyText(
                        stringResource(2131755408, arrayOf<Any?>(upcomingText), comp), null, null, 0, comp, 0, 14
                    )
                }
                comp.endReplaceGroup()
                val spacing = 8f
                Spacer(comp, height(modifier, spacing))
                comp.startReplaceGroup(-222607280)
                // Every window in the plan gets its own row, whether it is active, upcoming or
                // already past today. Each row is a separate node, opened here and closed at the
                // end of the loop body.
                for (window in windows) {
                    val itemModifier = padding(
                        fillMaxWidth(modifier, 1.0f), 0.0f, 3f, 1
                    )
                    val itemPolicy = ComposeInternals.rowMeasurePolicy(Arrangement.Start, alignment, comp, 48)
                    val itemHash = comp.compoundKeyHash
                    val itemLocals = comp.currentCompositionLocalMap
                    val itemMaterialized = ComposeInternals.materializeModifier(comp, itemModifier)
                    val itemFactory = ComposeInternals.Constructor
                    comp.startReusableNode()
                    if (comp.inserting) {
                        comp.createNode(itemFactory)
                    } else {
                        comp.useNode()
                    }
                    ComposeInternals.set(ComposeInternals.SetMeasurePolicy, comp, itemPolicy)
                    ComposeInternals.set(ComposeInternals.SetResolvedCompositionLocals, comp, itemLocals)
                    val itemSetHash = ComposeInternals.SetCompositeKeyHash
                    if (comp.inserting || comp.rememberedValue() != itemHash) {
                        comp.updateRememberedValue(itemHash); comp.apply(itemHash, itemSetHash as Any?.(Int) -> Unit)
                    }
                    ComposeInternals.set(ComposeInternals.SetModifier, comp, itemMaterialized)
                    val dayNames = areas as ArrayList<*>
                    val sep = separator as String
                    // Cleans the window's days before formatting: values outside 0 to 6 are
                    // dropped, duplicates removed and the rest sorted. For example, [5, 1, 2, 3,
                    // 9, 1] becomes [1, 2, 3, 5].
                    val days = window.days.filter { it >= 0 && it < 7 }.distinct().sorted()
                    val dayText: String
                    if (days.isEmpty()) {
                        // A window with no valid days gets an empty day label, and the row still
                        // shows its time range and level.
                        dayText = ""
                    } else {
                        // Collapse consecutive days into ranges
                        val runs = ArrayList<String>()
                        val runStart = Ref.IntRef()
                        runStart.element = days[0]
                        val runEnd = Ref.IntRef()
                        runEnd.element = runStart.element
                        // Extends the current run while each day follows the previous one by
                        // exactly 1. Any gap flushes the run through TimeFormat.appendRun and
                        // starts a new one. For [1, 2, 3, 5] the runs are 1 to 3 and then 5. Days
                        // 6 and 0 are never merged, so a window on Saturday and Sunday yields two
                        // runs.
                        for (next in days.drop(1)) {
                            if (next == runEnd.element + 1) {
                                runEnd.element = next
                                continue
                            }
                            TimeFormat.appendRun(runs, runEnd, runStart, dayNames, sep)
                            runStart.element = next
                            runEnd.element = next
                        }
                        // The loop flushes a run only when a gap appears, so the last run is
                        // always flushed here, after the loop.
                        TimeFormat.appendRun(runs, runEnd, runStart, dayNames, sep)
                        dayText = runs.joinToString(sep)
                    }
                    val rowTypography = ComposeInternals.LocalTypography
                    val dayStyle = (comp.consume(rowTypography) as Typography).bodyMedium
                    Text(
                        dayText, weight(rowScope, modifier, 1.0f, true), 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0,
                        0, null, dayStyle, comp, 0, 0, 65532
                    )
                    // Shows start and end as a clock range joined by an en dash. For an overnight
                    // window, end comes out earlier than start on screen.
                    Text(
                        UiHelpers.display(TimeFormat.clock(window.start) + "\u2013" + TimeFormat.clock(window.end)),
                        null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        (comp.consume(rowTypography) as Typography).bodyMedium, comp, 0, 0, 65534
                    )
                    Spacer(comp, width(modifier, spacing))
                    comp.startReplaceGroup(1085522600)
                    // Only the exact level "high" picks the first string. Any other level,
                    // including an empty one, picks the second.
                    val levelText = stringResource(if (window.level == "high") 2131755409 else 2131755410, comp)
                    comp.endReplaceGroup()
                    Widgets.bodyText(levelText, null, null, 0, comp, 0, 14)
                    comp.endNode()
                }
                comp.endReplaceGroup()
                Spacer(comp, height(modifier, spacing))
                Widgets.bodyText(stringResource(2131755412, comp), null, null, 0, comp, 0, 14)
                comp.endReplaceGroup()
            } else {
                comp.startReplaceGroup(-222665173)
                Widgets.bodyText(stringResource(2131755411, comp), null, null, 0, comp, 0, 14)
                comp.endReplaceGroup()
            }
        }
        return Unit
    }

    /**
     * Draws the greeting card. A header and note are always shown; everything else is drawn only
     * when the RIDER_GREETING feature is allowed. Otherwise a locked-feature notice is shown. The
     * full card holds the on/off toggle, the mode selector, an editable greeting text kept in a
     * saveable draft, a send button, the last send result and the latest log entry.
     */
    private fun invokeGreeting(scope: Any?, composer: Any?, changed: Any?): Any? {
        val comp = composer as Composer
        val flags = (changed as Number).toInt()
        val modifier = Modifier
        val empty = Composer.Empty
        if ((flags and 0x11) == 16 && comp.skipping) {
            comp.skipToGroupEnd()
        } else {
            val title = stringResource(2131756086, comp)
            // separator holds the on/off state as a Boolean. It sets the header's label and flag
            // here, and it also gates the send button further down.
            val enabledState = separator as MutableState<Any?>
            StatusHeader.show(
                title,
                stringResource(if (enabledState.value as Boolean) 2131755110 else 2131755109, comp),
                enabledState.value as Boolean,
                comp,
                0
            )
            SettingRows.note(0, 6, 0L, comp, null, stringResource(2131756082, comp))
            val gap = 8f
            Spacer(comp, height(modifier, gap))
            comp.startReplaceGroup(1038519718)
            // The replace group is closed in both branches before any further content. The locked
            // notice sits inside it, and the full card is drawn after it.
            if (!(dataSource as Entitlements).allows(Feature.RIDER_GREETING)) {
                LockedFeature.show(null, comp, 0)
                comp.endReplaceGroup()
            } else {
                comp.endReplaceGroup()
                val label = stringResource(2131756079, comp)
                val hint = stringResource(2131756082, comp)
                val settings = uiState as Settings
                val greetingOn = settings.greetingEnabled
                comp.startReplaceGroup(1038529287)
                // layout is the settings change callback. The toggle and mode callbacks compare it
                // with comp.changed and are rebuilt only when a different callback is passed.
                val onChange = layout as (Any?) -> Any?
                val toggleChanged = comp.changed(onChange)
                var toggle = comp.rememberedValue()
                if (toggleChanged || toggle == empty) {
                    toggle = SettingChange(2, onChange)
                    comp.updateRememberedValue(toggle)
                }
                val onToggle = toggle as (Boolean) -> Unit
                comp.endReplaceGroup()
                SettingRows.toggle(label, hint, greetingOn, onToggle, comp, 0)
                val spacing = 12f
                Widgets.bodyText(
                    Outlines.spacerThenString(modifier, spacing, comp, 2131756087, comp), null, null, 0, comp, 0, 14
                )
                val smallGap = 4f
                val modes = listOf(
                    Outlines.spacerThenString(modifier, smallGap, comp, 2131756080, comp),
                    stringResource(2131756081, comp)
                )
                // The ordinal is used as the selected index into the two-label list above. The
                // greeting mode enum order must therefore match the label order, with values at
                // positions 0 and 1.
                val modeIndex = settings.greetingMode.ordinal
                comp.startReplaceGroup(1038543258)
                val modeChanged = comp.changed(onChange)
                var mode = comp.rememberedValue()
                if (modeChanged || mode == empty) {
                    mode = SettingChange(3, onChange)
                    comp.updateRememberedValue(mode)
                }
                val onMode = mode as (Int) -> Unit
                comp.endReplaceGroup()
                Widgets.segmented(modes, modeIndex, onMode, null, 0L, 0L, false, comp, 0, 120)
                Spacer(comp, height(modifier, spacing))
                // With no keys, rememberSaveable calls the initializer only when it has no stored
                // or restored value. After that, the draft keeps the user's edits across
                // recomposition and state restoration, even though the initializer object is
                // rebuilt when the settings instance changes.
                val saverKeys = arrayOf<Any?>()
                comp.startReplaceGroup(1038558293)
                val settingsChanged = comp.changedInstance(settings)
                var initial = comp.rememberedValue()
                if (settingsChanged || initial == empty) {
                    initial = SettingsValue(settings, 1)
                    comp.updateRememberedValue(initial)
                }
                val initialText = initial as () -> Any?
                comp.endReplaceGroup()
                val draft = rememberSaveable(saverKeys, null, initialText, comp, 0, 6) as MutableState<Any?>
                comp.startReplaceGroup(1038561046)
                val syncChanged = comp.changed(draft) or comp.changedInstance(settings)
                var sync = comp.rememberedValue()
                if (syncChanged || sync == empty) {
                    sync = GreetingDraftSync(settings, draft, null)
                    comp.updateRememberedValue(sync)
                }
                val syncEffect = sync as Function2<Any?, Any?, Any?>
                comp.endReplaceGroup()
                // Keyed on the stored greeting text, this effect is cancelled and relaunched
                // whenever that text changes. The block is rebuilt when the draft state or
                // settings instance changes.
                LaunchedEffect(syncEffect, comp, settings.greetingText)
                val text = draft.value as String
                comp.startReplaceGroup(1038565409)
                val saveChanged = comp.changed(draft) or comp.changedInstance(settings) or comp.changed(onChange)
                var save = comp.rememberedValue()
                if (saveChanged || save == empty) {
                    save = GreetingDraftSave(settings, onChange, draft, null)
                    comp.updateRememberedValue(save)
                }
                val saveEffect = save as Function2<Any?, Any?, Any?>
                comp.endReplaceGroup()
                // Keyed on the current draft text, so every edit cancels the running save block
                // and starts a new one with the latest settings, callback and draft.
                LaunchedEffect(saveEffect, comp, text)
                val fieldText = draft.value as String
                val fieldModifier = fillMaxWidth(modifier, 1.0f)
                comp.startReplaceGroup(1038572667)
                val draftChanged = comp.changed(draft)
                var writer = comp.rememberedValue()
                if (draftChanged || writer == empty) {
                    // The text field's change callback writes through StateWriter into the draft
                    // state. It is rebuilt only if a different draft state object is returned.
                    writer = StateWriter(draft, 22)
                    comp.updateRememberedValue(writer)
                }
                val onText = writer as (String) -> Unit
                comp.endReplaceGroup()
                OutlinedTextField(
                    fieldText, onText, fieldModifier, false, null, GreetingFieldSlots.label,
                    GreetingFieldSlots.placeholder, null, null, false, null, null, null, false, 0, 3, null, null, comp,
                    14156160, 805306368, 7864120
                )
                // Shows the draft's character count next to the number 300, right-aligned under
                // the field. The draft length is read here, not limited.
                Widgets.bodyText(
                    stringResource(2131756076, arrayOf<Any?>((draft.value as String).length, 300), comp),
                    padding(
                        fillMaxWidth(modifier, 1.0f), 0.0f, smallGap, 0.0f, 0.0f, 13
                    ),
                    TextAlign.End, 0, comp, 48, 8
                )
                Spacer(comp, height(modifier, spacing))
                // Sending needs both the accessibility service's connected flow to be true and the
                // greeting on/off state to be on. If either is false, the button is disabled and
                // an explanation line appears below it.
                val canSend = (collectAsState(OfferAccessibilityService.connected, comp).value as Boolean) &&
                    (enabledState.value as Boolean)
                val sendLabel = stringResource(2131755113, comp)
                val sendModifier = fillMaxWidth(modifier, 1.0f)
                comp.startReplaceGroup(1038599744)
                var send = comp.rememberedValue()
                // Remembered with no keys, so the send action is created once and kept for as long
                // as this position stays in composition.
                if (send == empty) {
                    send = Actions(25)
                    comp.updateRememberedValue(send)
                }
                val onSend = send as () -> Unit
                comp.endReplaceGroup()
                Widgets.primaryButton(sendLabel, onSend, sendModifier, canSend, 0L, 0L, false, 0.0f, comp, 432, 240)
                comp.startReplaceGroup(1038603621)
                if (!canSend) {
                    Widgets.bodyText(
                        Outlines.spacerThenString(modifier, smallGap, comp, 2131756084, comp), null, null, 0, comp, 0,
                        14
                    )
                }
                comp.endReplaceGroup()
                // The last greeting result comes from the service's flow; null means nothing to
                // show, so the result line and its spacer are skipped.
                val result = collectAsState(OfferAccessibilityService.greetingResult, comp).value as String?
                comp.startReplaceGroup(1038612319)
                if (result != null) {
                    Spacer(comp, height(modifier, gap))
                    val color: androidx.compose.ui.graphics.Color
                    // Picks the color by exact string match. "SENT" and "ALREADY_SENT" use the
                    // success color, and the two literal messages use the warning color. Any other
                    // text, such as a different error message, uses the neutral color.
                    when (result) {
                        "SENT", "ALREADY_SENT" -> {
                            comp.startReplaceGroup(-906676847)
                            comp.startReplaceGroup(-190159068)
                            val colors = comp.consume(ThemeLocals.extraColors) as ExtraColors
                            comp.endReplaceGroup()
                            color = colors.success
                            comp.endReplaceGroup()
                        }
                        "Greeting is turned off", "Accessibility not connected" -> {
                            comp.startReplaceGroup(-906673806)
                            comp.startReplaceGroup(-190159068)
                            val colors = comp.consume(ThemeLocals.extraColors) as ExtraColors
                            comp.endReplaceGroup()
                            color = colors.warning
                            comp.endReplaceGroup()
                        }
                        else -> {
                            comp.startReplaceGroup(-906672367)
                            comp.startReplaceGroup(-190159068)
                            val colors = comp.consume(ThemeLocals.extraColors) as ExtraColors
                            comp.endReplaceGroup()
                            color = colors.neutral
                            comp.endReplaceGroup()
                        }
                    }
                    Widgets.tintedText(0, 4, color, comp, null, stringResource(2131756078, arrayOf<Any?>(result), comp))
                }
                Outlines.closeGroupThenSpacer(comp, false, modifier, gap, comp)
                // Treats the first log entry as the most recent, so the list held in areas must be
                // ordered newest first. An empty list shows the "no greeting yet" string instead.
                val latest = ((areas as MutableState<Any?>).value as List<GreetingLogEntry>).firstOrNull()
                val status: String
                if (latest == null) {
                    comp.startReplaceGroup(1038629302)
                    status = stringResource(2131755103, comp)
                    comp.endReplaceGroup()
                } else {
                    comp.startReplaceGroup(1038631210)
                    val now = System.currentTimeMillis()
                    // Minimum resolution is one minute, so an entry under a minute old is not
                    // shown in seconds. The relative time and the message are joined with a middle
                    // dot.
                    val summary = DateUtils.getRelativeTimeSpanString(latest.sentAt, now, 60000L).toString() +
                        " \u00b7 " + latest.message
                    status = stringResource(2131755104, arrayOf<Any?>(summary), comp)
                    comp.endReplaceGroup()
                }
                Widgets.bodyText(status, null, null, 0, comp, 0, 14)
                val historyLabel = stringResource(2131755100, comp)
                comp.startReplaceGroup(1038636868)
                val historyState = style as MutableState<Any?>
                val historyChanged = comp.changed(historyState)
                var flip = comp.rememberedValue()
                if (historyChanged || flip == empty) {
                    // The history link toggles the state held in style through StateFlip. It is
                    // rebuilt only when a different state object is passed.
                    flip = StateFlip(historyState, 7)
                    comp.updateRememberedValue(flip)
                }
                val onHistory = flip as () -> Unit
                comp.endReplaceGroup()
                Widgets.linkButton(historyLabel, onHistory, null, null, null, null, comp, 0, 60)
            }
        }
        return Unit
    }

    /**
     * Draws the auto-tune card when the AUTO_TUNE feature is allowed, and a locked notice
     * otherwise. The card has an on/off toggle, two sliders shown only while auto-tune is on, and
     * the last-run time. It also has a "run now" button whose availability comes from a background
     * check on the repository.
     */
    private fun invokeAutoTune(scope: Any?, composer: Any?, changed: Any?): Any? {
        val comp = composer as Composer
        val flags = (changed as Number).toInt()
        val modifier = Modifier
        val empty = Composer.Empty
        if ((flags and 0x11) == 16 && comp.skipping) {
            comp.skipToGroupEnd()
        } else {
            comp.startReplaceGroup(-307455204)
            if (!(dataSource as Entitlements).allows(Feature.AUTO_TUNE)) {
                LockedFeature.show(null, comp, 0)
                comp.endReplaceGroup()
            } else {
                comp.endReplaceGroup()
                val title = stringResource(2131756035, comp)
                val subtitle = stringResource(2131756037, comp)
                val settings = uiState as Settings
                val enabled = settings.autoTune
                comp.startReplaceGroup(-307445727)
                val onChange = layout as (Any?) -> Any?
                val context = style as Context
                // The toggle captures the change callback, the Context and the current settings,
                // so a change to any of the three rebuilds it.
                val toggleChanged = comp.changed(onChange) or comp.changedInstance(context) or comp.changedInstance(settings)
                var toggle = comp.rememberedValue()
                if (toggleChanged || toggle == empty) {
                    toggle = ContextSettingChange(onChange, context, settings, 5)
                    comp.updateRememberedValue(toggle)
                }
                val onToggle = toggle as (Boolean) -> Unit
                comp.endReplaceGroup()
                SettingRows.toggle(title, subtitle, enabled, onToggle, comp, 0)
                comp.startReplaceGroup(-307439229)
                // The sliders disappear as soon as settings.autoTune reads false. Their group is
                // still opened and closed, so the slot structure does not shift.
                if (settings.autoTune) {
                    val daysLabel = stringResource(2131756038, comp)
                    val days = settings.autoTuneDays
                    comp.startReplaceGroup(-307435053)
                    var daysFormat = comp.rememberedValue()
                    // The label formatter is a fixed object, stored once with no keys.
                    if (daysFormat == empty) {
                        daysFormat = DayCountLabel
                        comp.updateRememberedValue(daysFormat)
                    }
                    comp.endReplaceGroup()
                    val daysText = daysFormat as (Double) -> String
                    comp.startReplaceGroup(-307434560)
                    val daysChanged = comp.changed(onChange) or comp.changedInstance(context)
                    var daysUpdate = comp.rememberedValue()
                    if (daysChanged || daysUpdate == empty) {
                        daysUpdate = ContextCall(13, onChange, context)
                        comp.updateRememberedValue(daysUpdate)
                    }
                    val onDays = daysUpdate as (Double) -> Unit
                    comp.endReplaceGroup()
                    // The day-count slider runs from 1 to 30, and its change callback captures
                    // both the settings callback and the Context.
                    Widgets.slider(daysLabel, days, 1.0, 30.0, daysText, null, null, onDays, comp, 28032, 96)
                    val thresholdLabel = stringResource(2131756036, comp)
                    // The threshold is held as a fraction and shown as a percentage on a 5 to 50
                    // scale; for example, 0.15 is shown as 15.0.
                    val threshold = settings.autoTuneThreshold * 100
                    comp.startReplaceGroup(-307426245)
                    var percentFormat = comp.rememberedValue()
                    if (percentFormat == empty) {
                        percentFormat = PercentLabel
                        comp.updateRememberedValue(percentFormat)
                    }
                    comp.endReplaceGroup()
                    val percentText = percentFormat as (Double) -> String
                    comp.startReplaceGroup(-307425568)
                    val thresholdChanged = comp.changed(onChange)
                    var thresholdUpdate = comp.rememberedValue()
                    if (thresholdChanged || thresholdUpdate == empty) {
                        thresholdUpdate = SettingUpdate(4, onChange)
                        comp.updateRememberedValue(thresholdUpdate)
                    }
                    val onThreshold = thresholdUpdate as (Double) -> Unit
                    comp.endReplaceGroup()
                    Widgets.slider(
                        thresholdLabel, threshold, 5.0, 50.0, percentText, null, null, onThreshold, comp, 28032, 96
                    )
                }
                comp.endReplaceGroup()
                val lastRun = settings.lastAutoTuneAt
                val lastRunText: String
                // Any positive timestamp is formatted with the pattern "MMM d, HH:mm": short month
                // name, day, and 24-hour time. Zero or a negative value shows the never-run string
                // instead.
                if (lastRun > 0L) {
                    comp.startReplaceGroup(-307420180)
                    lastRunText = stringResource(
                        2131756039, arrayOf<Any?>(DateFormat.format("MMM d, HH:mm", lastRun).toString()), comp
                    )
                    comp.endReplaceGroup()
                } else {
                    lastRunText = Outlines.groupString(comp, -307415527, 2131756040, comp, false)
                }
                SettingRows.note(0, 6, 0L, comp, null, lastRunText)
                comp.startReplaceGroup(-307412852)
                var available = comp.rememberedValue()
                if (available == empty) {
                    // Starts false, so the run button stays disabled until the check below sets
                    // this state.
                    available = mutableStateOf(false, structuralEqualityPolicy())
                    comp.updateRememberedValue(available)
                }
                val availableState = available as MutableState<Any?>
                comp.endReplaceGroup()
                comp.startReplaceGroup(-307410806)
                val repository = separator as AutoTuneRepository
                val repositoryChanged = comp.changedInstance(repository)
                var check = comp.rememberedValue()
                if (repositoryChanged || check == empty) {
                    check = AutoTuneCheck(repository, availableState, null)
                    comp.updateRememberedValue(check)
                }
                val checkEffect = check as Function2<Any?, Any?, Any?>
                comp.endReplaceGroup()
                // The Unit key makes the availability check run once while this card stays in
                // composition. A new repository rebuilds the block object but does not restart the
                // effect.
                LaunchedEffect(checkEffect, comp, Unit)
                Spacer(comp, height(modifier, 6f))
                val isAvailable = availableState.value as Boolean
                // Gives the button a minimum height of 48 and no maximum.
                val buttonModifier = heightIn(modifier, 48f, 0.0f, 2)
                val colorScheme = ComposeInternals.LocalColorScheme
                val buttonColors = textButtonColors(0L, (comp.consume(colorScheme) as ColorScheme).onSurfaceVariant.value.toLong(), comp, 7)
                val borderWidth = 1f
                val borderColor: Long
                // The border uses the theme outline color when a run is available and
                // onSurfaceVariant when not. Each choice opens its own group, and both are closed
                // by the single endReplaceGroup below.
                if (availableState.value as Boolean) {
                    comp.startReplaceGroup(-307390863)
                    borderColor = (comp.consume(colorScheme) as ColorScheme).outline.value.toLong()
                } else {
                    comp.startReplaceGroup(-307389606)
                    borderColor = (comp.consume(colorScheme) as ColorScheme).onSurfaceVariant.value.toLong()
                }
                comp.endReplaceGroup()
                val border = BorderStroke(borderWidth, borderColor)
                comp.startReplaceGroup(-307405966)
                val coroutineScope = areas as CoroutineScope
                val runChanged = comp.changedInstance(coroutineScope) or comp.changedInstance(repository)
                var run = comp.rememberedValue()
                if (runChanged || run == empty) {
                    // The run action launches in the given coroutine scope with the repository and
                    // the availability state. It is rebuilt when either the scope or the
                    // repository instance changes.
                    run = ScopeLaunch(coroutineScope, repository, availableState, 10)
                    comp.updateRememberedValue(run)
                }
                val onRun = run as () -> Unit
                comp.endReplaceGroup()
                OutlinedButton(
                    onRun, buttonModifier, isAvailable, null, buttonColors, border, null, ButtonSlots.runNow, comp,
                    805306416, 424
                )
                // A note explaining why the button is disabled appears only while availability is
                // false.
                if (!(availableState.value as Boolean)) {
                    SettingRows.note(0, 6, 0L, comp, null, stringResource(2131756042, comp))
                }
            }
        }
        return Unit
    }

    /**
     * Draws the demand-areas card. A demand-alerts switch, a divider and a section title are
     * always shown, and the body comes from the area load state. The body shows a status message
     * with no engine, a loading or error line, or one column per area. An empty message appears
     * when the ready list has no areas.
     */
    private fun invokeAreas(scope: Any?, composer: Any?, changed: Any?): Any? {
        val comp = composer as Composer
        val flags = (changed as Number).toInt()
        val modifier = Modifier
        val empty = Composer.Empty
        if ((flags and 0x11) == 16 && comp.skipping) {
            comp.skipToGroupEnd()
        } else {
            // style holds the whole settings state, and only its demandAlerts flag is read here to
            // set the switch.
            val demandOn = ((style as MutableState<Any?>).value as Settings).demandAlerts
            comp.startReplaceGroup(1571461151)
            val coroutineScope = dataSource as CoroutineScope
            val context = uiState as Context
            val toggleChanged = comp.changedInstance(coroutineScope) or comp.changedInstance(context)
            var toggle = comp.rememberedValue()
            if (toggleChanged || toggle == empty) {
                // The switch callback captures the coroutine scope and Context, and is rebuilt
                // when either instance changes.
                toggle = ScopedToggle(coroutineScope, context, 2)
                comp.updateRememberedValue(toggle)
            }
            val onToggle = toggle as (Boolean) -> Unit
            comp.endReplaceGroup()
            UiHelpers.demandSwitch(demandOn, onToggle, comp, 0)
            Spacer(comp, height(modifier, 6f))
            // The divider uses the theme outline color at 0.4 alpha, the same as the dividers
            // between areas below.
            HorizontalDivider(null, 0.0f, copy(0.4f, (comp.consume(ComposeInternals.LocalColorScheme) as ColorScheme).outline.value.toLong()), comp, 0, 3)
            Widgets.sectionTitle(0, 6, 0L, comp, null, Outlines.gapThenString(modifier, 10f, comp, 2131755421, comp))
            Spacer(comp, height(modifier, 4f))
            val engine = layout as ExploreEngine?
            val fallbackRes = 2131755457
            if (engine == null) {
                comp.startReplaceGroup(1571472919)
                val res = UiHelpers.statusMessage(areas as DataStatus)
                Widgets.bodyText(stringResource(res ?: fallbackRes, comp), null, null, 0, comp, 0, 14)
                comp.endReplaceGroup()
            } else {
                val loadState = separator as MutableState<Any?>
                if (loadState.value as Load<*>? is Load.Loading) {
                    comp.startReplaceGroup(1571476734)
                    Widgets.bodyText(stringResource(2131755457, comp), null, null, 0, comp, 0, 14)
                    comp.endReplaceGroup()
                } else if (loadState.value as Load<*>? is Load.Error) {
                    comp.startReplaceGroup(1571479748)
                    Widgets.bodyText(stringResource(2131755426, comp), null, null, 0, comp, 0, 14)
                    comp.endReplaceGroup()
                } else {
                    comp.startReplaceGroup(1471340496)
                    // Reached when the state is neither Loading nor Error, so the value is read as
                    // a ready list of areas.
                    val areaList = (loadState.value as Load.Ready<List<DemandNow.Area>>).value
                    comp.startReplaceGroup(1571484791)
                    if (areaList.isEmpty()) {
                        Widgets.bodyText(stringResource(2131755425, comp), null, null, 0, comp, 0, 14)
                    }
                    comp.endReplaceGroup()
                    areaList.forEachIndexed { index, area ->
                        comp.startReplaceGroup(1571489567)
                        // A divider goes before every area except the first, so n areas get n - 1
                        // dividers.
                        if (index > 0) {
                            HorizontalDivider(null, 0.0f, copy(0.4f, (comp.consume(ComposeInternals.LocalColorScheme) as ColorScheme).outline.value.toLong()), comp, 0, 3)
                        }
                        comp.endReplaceGroup()
                        val itemModifier = padding(
                            fillMaxWidth(modifier, 1.0f), 0.0f, 8f, 1
                        )
                        // Each area is a column node whose items stack from the top, aligned to
                        // the start. It is opened here and closed by endNode at the end of the
                        // loop body.
                        val columnPolicy = ComposeInternals.columnMeasurePolicy(Arrangement.Top, Alignment.Start, comp, 0)
                        val hash = comp.compoundKeyHash
                        val locals = comp.currentCompositionLocalMap
                        val materialized = ComposeInternals.materializeModifier(comp, itemModifier)
                        val factory = ComposeInternals.Constructor
                        comp.startReusableNode()
                        if (comp.inserting) {
                            comp.createNode(factory)
                        } else {
                            comp.useNode()
                        }
                        ComposeInternals.set(ComposeInternals.SetMeasurePolicy, comp, columnPolicy)
                        ComposeInternals.set(ComposeInternals.SetResolvedCompositionLocals, comp, locals)
                        val setHash = ComposeInternals.SetCompositeKeyHash
                        if (comp.inserting || comp.rememberedValue() != hash) {
                            comp.updateRememberedValue(hash); comp.apply(hash, setHash as Any?.(Int) -> Unit)
                        }
                        ComposeInternals.set(ComposeInternals.SetModifier, comp, materialized)
                        Text(
                            UiHelpers.areaName(area.name), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0,
                            0, null, (comp.consume(ComposeInternals.LocalTypography) as Typography).titleMedium, comp, 0, 0, 65534
                        )
                        comp.startReplaceGroup(1911780039)
                        val estimate = area.estimate
                        // Shows a range from the estimate to the estimate plus 10, both with no
                        // decimals; for example, an estimate of 25 shows as 25 and 35.
                        val range = stringResource(
                            2131755415,
                            arrayOf<Any?>(
                                UiHelpers.display(Amounts.format(estimate, decimals = 0)),
                                UiHelpers.display(Amounts.format(estimate + 10, decimals = 0))
                            ),
                            comp
                        )
                        comp.endReplaceGroup()
                        Widgets.bodyText(
                            stringResource(2131755427, arrayOf<Any?>(range, UiHelpers.display(area.summary)), comp),
                            null, null, 0, comp, 0, 14
                        )
                        comp.startReplaceGroup(-1148044711)
                        val hotspots = area.hotspots
                        if (!hotspots.isEmpty()) {
                            comp.startReplaceGroup(-1148042092)
                            // Each hotspot becomes one label built from its name and count. Each
                            // lookup runs inside its own replace group with the same key, so every
                            // iteration leaves a balanced group.
                            val labels = hotspots.map { hotspot ->
                                comp.startReplaceGroup(1841838836)
                                val label = stringResource(
                                    2131755462,
                                    arrayOf<Any?>(
                                        UiHelpers.display(hotspot.name),
                                        UiHelpers.display(hotspot.count.toString())
                                    ),
                                    comp
                                )
                                comp.endReplaceGroup()
                                label
                            }
                            comp.endReplaceGroup()
                            // All hotspot labels go into one line, joined with a middle dot. An
                            // area with no hotspots skips this line.
                            Widgets.bodyText(labels.joinToString(" \u00b7 "), null, null, 0, comp, 0, 14)
                        }
                        comp.endReplaceGroup()
                        comp.endNode()
                    }
                    comp.endReplaceGroup()
                }
            }
        }
        return Unit
    }

    /**
     * The greeting is wrapped in a Settings built with only riderGreetingText set, and all other
     * fields keep their defaults. The greetingText of the sanitized copy is returned, so the
     * result follows whatever rules the sanitizer applies to that field.
     */
    companion object {
        /** Runs greeting text through the settings sanitizer and returns the cleaned text. */
        @JvmStatic
        fun styleText(content: String): String =
            SettingsSanitizer.sanitize(Settings(riderGreetingText = content)).greetingText
    }
}
