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
import P.*
import M.*
import x.*

/**
 * One class serves four different bodies. kind selects which one invoke runs, and each body reads
 * the seven fields as different types. A field must therefore be filled with the type its body
 * casts it to, or the cast fails at draw time.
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
     * Kind 2, the schedule card. dataSource may be null, and then uiState supplies the status
     * text. areas must be a list of day names indexed 0–6, and separator is used both to join the
     * upcoming list and to join day runs.
     */
    constructor(
        dataSource: ExploreEngine?,
        uiState: DataStatus,
        layout: ZoneId,
        separator: String,
        style: P.a0_2,
        areas: ArrayList<*>
    ) : this(2, dataSource, uiState, layout, style, separator, areas)

    /**
     * Kind 3, the demand areas card. The parameter names do not match the fields they fill:
     * dataSource holds the scope, uiState the Context, layout the engine, areas the DataStatus and
     * separator the load state.
     */
    constructor(
        dataSource: CoroutineScope,
        uiState: Context,
        layout: ExploreEngine?,
        areas: DataStatus,
        style: P.a0_2,
        separator: P.a0_2
    ) : this(3, dataSource, uiState, layout, style, separator, areas)

    /**
     * Used for kinds 0 and 1, with the kind passed explicitly. The greeting body expects style and
     * separator to be state holders and areas a state of log entries. The auto-tune body expects
     * style to be a Context, separator an AutoTuneRepository and areas a coroutine scope.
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
     * Kinds 0, 1 and 2 map to their own bodies. Every other value, including 3 from the second
     * constructor, draws the demand areas.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (kind) {
            0 -> invokeGreeting(p1, p2, p3)
            1 -> invokeAutoTune(p1, p2, p3)
            2 -> drawSchedule(p1, p2, p3)
            else -> invokeAreas(p1, p2, p3)
        }
    }

    private fun drawSchedule(scope: Any?, composer: Any?, changed: Any?): Any? {
        val comp = composer as P.p_2
        val flags = (changed as Number).toInt()
        // When bit 0x10 is set, bit 0x01 is clear and comp.E() is true, the body draws nothing and
        // only comp.S() runs.
        if ((flags and 0x11) == 16 && comp.E()) {
            comp.S()
        } else {
            // Any state other than Ready leaves plan null. Loading and Error are handled by their
            // own branches, and everything else falls through to the last branch.
            val state = (style as P.a0_2).value as Load<*>?
            val ready = state as? Load.Ready<*>
            val plan = if (ready != null) (ready.value as ScheduleResult).plan else null
            val engine = dataSource as ExploreEngine?
            val fallbackRes = 2131755457
            // With no engine, the status text comes from uiState. A null resource there falls back
            // to the same text the Loading branch shows.
            if (engine == null) {
                comp.X(-222675745)
                val res = UiHelpers.statusMessage(uiState as DataStatus)
                Widgets.bodyText(L4.a_2.b0(res ?: fallbackRes, comp), null, null, 0, comp, 0, 14)
                comp.r(false)
            } else if (state is Load.Loading) {
                comp.X(-222672058)
                Widgets.bodyText(L4.a_2.b0(2131755457, comp), null, null, 0, comp, 0, 14)
                comp.r(false)
            } else if (state is Load.Error) {
                comp.X(-222669171)
                Widgets.bodyText(L4.a_2.b0(2131755407, comp), null, null, 0, comp, 0, 14)
                comp.r(false)
            } else if (plan != null && plan.windows.isNotEmpty()) {
                val windows = plan.windows
                comp.X(1687472796)
                val time = Instant.ofEpochMilli(System.currentTimeMillis()).atZone(layout as ZoneId)
                // java.time numbers Monday as 1 through Sunday as 7, so % 7 turns Sunday into 0
                // and leaves Monday to Saturday as 1 to 6. The window day lists use this 0–6
                // numbering. On Sunday, (day + 6) % 7 gives 6, so the previous day is Saturday.
                val day = time.dayOfWeek.value % 7
                // Minute of the day in the given zone, from 0 to 1439. For example, 14:30 gives
                // 870. Window start and end are compared in the same unit.
                val minute = time.minute + time.hour * 60
                // A window whose end is not after its start runs past midnight into the next day
                val active = windows.filter { window ->
                    val start = window.start
                    val end = window.end
                    // When end is after start the window lies within one day. Otherwise it runs
                    // past midnight, and the check also tries yesterday's day number. With start
                    // 1320 (22:00) and end 120 (02:00), 23:00 matches via today and 01:00 matches
                    // via (day + 6) % 7. A window whose end equals its start therefore covers the
                    // full 24 hours from its start.
                    if (end > start) {
                        window.days.contains(day) && minute >= start && minute < end
                    } else {
                        window.days.contains(day) && minute >= start ||
                            window.days.contains((day + 6) % 7) && minute < end
                    }
                }
                // Picks a "high" window if any active window has that level, and otherwise the
                // first active one. It is null only when no window is active now, which selects
                // the second badge.
                val current = active.maxByOrNull { if (it.level == "high") 1 else 0 }
                val alignment = b0.b_2.r
                val modifier = b0.n_2.a
                val rowPolicy = x.d0_2.b(x.j_2.a, alignment, comp, 48)
                val hash = comp.P_3
                val locals = comp.n()
                val rowModifier = b0.a_2.c(comp, modifier)
                val factory = z0.j_2.b
                comp.b0()
                if (comp.O) {
                    comp.m(factory)
                } else {
                    comp.k0()
                }
                P.d_2.Z(z0.j_2.f, comp, rowPolicy)
                P.d_2.Z(z0.j_2.e, comp, locals)
                val setHash = z0.j_2.g
                if (comp.O || comp.N() != hash) {
                    comp.updateRememberedValue(hash); comp.apply(hash, setHash as Any?.(Int) -> Unit)
                }
                P.d_2.Z(z0.j_2.d, comp, rowModifier)
                val rowScope = x.g0_2.a
                val title = UiHelpers.display(plan.title)
                val typography = M.P5.a
                val titleStyle = (comp.l(typography) as M.O5).h
                M.l5.b(
                    title, rowScope.a(modifier, 1.0f, true), 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                    null, titleStyle, comp, 0, 0, 65532
                )
                if (current != null) {
                    comp.X(546543045)
                    val label = L4.a_2.b0(2131755406, comp)
                    comp.X(-190159068)
                    val colors = comp.l(ThemeLocals.extraColors) as ExtraColors
                    comp.r(false)
                    Widgets.badge(0, 4, colors.active, comp, null, label)
                    comp.r(false)
                } else {
                    comp.X(546546744)
                    val label = L4.a_2.b0(2131755413, comp)
                    Widgets.badge(0, 4, (comp.l(M.z0_2.a) as M.x0_2).s, comp, null, label)
                    comp.r(false)
                }
                comp.r(true)
                comp.X(-222637938)
                val note = plan.note
                // Blank notes, including whitespace-only ones, are not drawn.
                if (!note.isBlank()) {
                    val noteStyle = UiHelpers.muted((comp.l(typography) as M.O5).k)
                    val noteColor = (comp.l(M.z0_2.a) as M.x0_2).s
                    M.l5.b(
                        note, androidx.compose.foundation.layout.c_2.d(modifier, 1.0f), noteColor, 0L, null, null, null,
                        0L, null, 0L, 0, false, 0, 0, null, noteStyle, comp, 48, 0, 65528
                    )
                }
                comp.r(false)
                // Windows that start later today, in display order
                val upcoming = windows.filter { it.days.contains(day) && it.start > minute }
                val sorted: Collection<TimeWindow> = upcoming.sortedWith(WindowOrder(0))
                comp.X(-222623410)
                if (!sorted.isEmpty()) {
                    x.b_2.b(comp, androidx.compose.foundation.layout.c_2.f(modifier, 4f))
                    comp.X(-222615263)
                    // The window formatter is created once and kept in the composer slot. Later
                    // passes reuse the same instance.
                    var formatter = comp.N()
                    if (formatter == P.l_2.a) {
                        formatter = WindowText(16)
                        comp.h0(formatter)
                    }
                    val transform = formatter as (TimeWindow) -> CharSequence
                    comp.r(false)
                    val upcomingText = sorted.joinToString(separator as String, transform = transform)
                    Widgets.bodyText(
                        L4.a_2.c0(2131755408, arrayOf<Any?>(upcomingText), comp), null, null, 0, comp, 0, 14
                    )
                }
                comp.r(false)
                val spacing = 8f
                x.b_2.b(comp, androidx.compose.foundation.layout.c_2.f(modifier, spacing))
                comp.X(-222607280)
                for (window in windows) {
                    val itemModifier = androidx.compose.foundation.layout.b_2.i(
                        androidx.compose.foundation.layout.c_2.d(modifier, 1.0f), 0.0f, 3f, 1
                    )
                    val itemPolicy = x.d0_2.b(x.j_2.a, alignment, comp, 48)
                    val itemHash = comp.P_3
                    val itemLocals = comp.n()
                    val itemMaterialized = b0.a_2.c(comp, itemModifier)
                    val itemFactory = z0.j_2.b
                    comp.b0()
                    if (comp.O) {
                        comp.m(itemFactory)
                    } else {
                        comp.k0()
                    }
                    P.d_2.Z(z0.j_2.f, comp, itemPolicy)
                    P.d_2.Z(z0.j_2.e, comp, itemLocals)
                    val itemSetHash = z0.j_2.g
                    if (comp.O || comp.N() != itemHash) {
                        comp.updateRememberedValue(itemHash); comp.apply(itemHash, itemSetHash as Any?.(Int) -> Unit)
                    }
                    P.d_2.Z(z0.j_2.d, comp, itemMaterialized)
                    val dayNames = areas as ArrayList<*>
                    val sep = separator as String
                    // Day numbers outside 0–6 are dropped, then duplicates are removed and the
                    // rest sorted. For example, [5, 1, 2, 3, 9, 1] becomes [1, 2, 3, 5].
                    val days = window.days.filter { it >= 0 && it < 7 }.distinct().sorted()
                    val dayText: String
                    if (days.isEmpty()) {
                        dayText = ""
                    } else {
                        // Collapse consecutive days into ranges
                        val runs = ArrayList<String>()
                        val runStart = Ref.IntRef()
                        runStart.element = days[0]
                        val runEnd = Ref.IntRef()
                        runEnd.element = runStart.element
                        for (next in days.drop(1)) {
                            // A day that extends the current run by one only moves its end. Any
                            // gap closes the run and starts a new one at this day.
                            if (next == runEnd.element + 1) {
                                runEnd.element = next
                                continue
                            }
                            TimeFormat.appendRun(runs, runEnd, runStart, dayNames, sep)
                            runStart.element = next
                            runEnd.element = next
                        }
                        // Flushes the run still open after the loop. Without this call the last
                        // run, or the only one, would never be written.
                        TimeFormat.appendRun(runs, runEnd, runStart, dayNames, sep)
                        dayText = runs.joinToString(sep)
                    }
                    val rowTypography = M.P5.a
                    val dayStyle = (comp.l(rowTypography) as M.O5).k
                    M.l5.b(
                        dayText, rowScope.a(modifier, 1.0f, true), 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0,
                        0, null, dayStyle, comp, 0, 0, 65532
                    )
                    // An overnight window prints with an end earlier than its start, for example
                    // 22:00–02:00.
                    M.l5.b(
                        UiHelpers.display(TimeFormat.clock(window.start) + "\u2013" + TimeFormat.clock(window.end)),
                        null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        (comp.l(rowTypography) as M.O5).k, comp, 0, 0, 65534
                    )
                    x.b_2.b(comp, androidx.compose.foundation.layout.c_2.r(modifier, spacing))
                    comp.X(1085522600)
                    // The level must equal "high" exactly. Any other value, including other
                    // casing, shows the second text.
                    val levelText = L4.a_2.b0(if (window.level == "high") 2131755409 else 2131755410, comp)
                    comp.r(false)
                    Widgets.bodyText(levelText, null, null, 0, comp, 0, 14)
                    comp.r(true)
                }
                comp.r(false)
                x.b_2.b(comp, androidx.compose.foundation.layout.c_2.f(modifier, spacing))
                Widgets.bodyText(L4.a_2.b0(2131755412, comp), null, null, 0, comp, 0, 14)
                comp.r(false)
            } else {
                comp.X(-222665173)
                Widgets.bodyText(L4.a_2.b0(2131755411, comp), null, null, 0, comp, 0, 14)
                comp.r(false)
            }
        }
        return Unit
    }

    /**
     * Greeting card. The header and note always show, and the controls appear only when the
     * entitlement allows RIDER_GREETING.
     */
    private fun invokeGreeting(scope: Any?, composer: Any?, changed: Any?): Any? {
        val comp = composer as P.p_2
        val flags = (changed as Number).toInt()
        val modifier = b0.n_2.a
        val empty = P.l_2.a
        if ((flags and 0x11) == 16 && comp.E()) {
            comp.S()
        } else {
            val title = L4.a_2.b0(2131756086, comp)
            val enabledState = separator as P.a0_2
            StatusHeader.show(
                title,
                L4.a_2.b0(if (enabledState.value as Boolean) 2131755110 else 2131755109, comp),
                enabledState.value as Boolean,
                comp,
                0
            )
            SettingRows.note(0, 6, 0L, comp, null, L4.a_2.b0(2131756082, comp))
            val gap = 8f
            x.b_2.b(comp, androidx.compose.foundation.layout.c_2.f(modifier, gap))
            comp.X(1038519718)
            // Without the entitlement, the locked view replaces every control below.
            if (!(dataSource as Entitlements).allows(Feature.RIDER_GREETING)) {
                LockedFeature.show(null, comp, 0)
                comp.r(false)
            } else {
                comp.r(false)
                val label = L4.a_2.b0(2131756079, comp)
                val hint = L4.a_2.b0(2131756082, comp)
                val settings = uiState as Settings
                val greetingOn = settings.greetingEnabled
                comp.X(1038529287)
                val onChange = layout as (Any?) -> Any?
                val toggleChanged = comp.g(onChange)
                var toggle = comp.N()
                if (toggleChanged || toggle == empty) {
                    toggle = SettingChange(2, onChange)
                    comp.h0(toggle)
                }
                val onToggle = toggle as (Boolean) -> Unit
                comp.r(false)
                SettingRows.toggle(label, hint, greetingOn, onToggle, comp, 0)
                val spacing = 12f
                Widgets.bodyText(
                    Outlines.spacerThenString(modifier, spacing, comp, 2131756087, comp), null, null, 0, comp, 0, 14
                )
                val smallGap = 4f
                val modes = listOf(
                    Outlines.spacerThenString(modifier, smallGap, comp, 2131756080, comp),
                    L4.a_2.b0(2131756081, comp)
                )
                val modeIndex = settings.greetingMode.ordinal
                comp.X(1038543258)
                val modeChanged = comp.g(onChange)
                var mode = comp.N()
                if (modeChanged || mode == empty) {
                    mode = SettingChange(3, onChange)
                    comp.h0(mode)
                }
                val onMode = mode as (Int) -> Unit
                comp.r(false)
                Widgets.segmented(modes, modeIndex, onMode, null, 0L, 0L, false, comp, 0, 120)
                x.b_2.b(comp, androidx.compose.foundation.layout.c_2.f(modifier, spacing))
                val saverKeys = arrayOf<Any?>()
                comp.X(1038558293)
                val settingsChanged = comp.i(settings)
                var initial = comp.N()
                if (settingsChanged || initial == empty) {
                    initial = SettingsValue(settings, 1)
                    comp.h0(initial)
                }
                val initialText = initial as () -> Any?
                comp.r(false)
                // The draft text is seeded from the stored settings through SettingsValue and is
                // then edited locally.
                val draft = L4.a_2.U(saverKeys, null, initialText, comp, 0, 6) as P.a0_2
                comp.X(1038561046)
                val syncChanged = comp.g(draft) or comp.i(settings)
                var sync = comp.N()
                if (syncChanged || sync == empty) {
                    sync = GreetingDraftSync(settings, draft, null)
                    comp.h0(sync)
                }
                val syncEffect = sync as Function2<Any?, Any?, Any?>
                comp.r(false)
                // This effect is keyed on the stored greeting text, so it reruns whenever that
                // text changes outside the field.
                P.d_2.e(syncEffect, comp, settings.greetingText)
                val text = draft.value as String
                comp.X(1038565409)
                val saveChanged = comp.g(draft) or comp.i(settings) or comp.g(onChange)
                var save = comp.N()
                if (saveChanged || save == empty) {
                    save = GreetingDraftSave(settings, onChange, draft, null)
                    comp.h0(save)
                }
                val saveEffect = save as Function2<Any?, Any?, Any?>
                comp.r(false)
                // Keyed on the draft text, this effect reruns on every edit.
                P.d_2.e(saveEffect, comp, text)
                val fieldText = draft.value as String
                val fieldModifier = androidx.compose.foundation.layout.c_2.d(modifier, 1.0f)
                comp.X(1038572667)
                val draftChanged = comp.g(draft)
                var writer = comp.N()
                if (draftChanged || writer == empty) {
                    writer = StateWriter(draft, 22)
                    comp.h0(writer)
                }
                val onText = writer as (String) -> Unit
                comp.r(false)
                M.C3_2.b(
                    fieldText, onText, fieldModifier, false, null, GreetingFieldSlots.label,
                    GreetingFieldSlots.placeholder, null, null, false, null, null, null, false, 0, 3, null, null, comp,
                    14156160, 805306368, 7864120
                )
                // The counter shows the draft length against 300. Nothing in this body stops
                // typing past it.
                Widgets.bodyText(
                    L4.a_2.c0(2131756076, arrayOf<Any?>((draft.value as String).length, 300), comp),
                    androidx.compose.foundation.layout.b_2.k(
                        androidx.compose.foundation.layout.c_2.d(modifier, 1.0f), 0.0f, smallGap, 0.0f, 0.0f, 13
                    ),
                    TextAlign.End, 0, comp, 48, 8
                )
                x.b_2.b(comp, androidx.compose.foundation.layout.c_2.f(modifier, spacing))
                // Sending needs both the service connection and the enabled state. If either is
                // false, the button is disabled and the hint below is shown.
                val canSend = (r2.f_2.J(OfferAccessibilityService.connected, comp).value as Boolean) &&
                    (enabledState.value as Boolean)
                val sendLabel = L4.a_2.b0(2131755113, comp)
                val sendModifier = androidx.compose.foundation.layout.c_2.d(modifier, 1.0f)
                comp.X(1038599744)
                var send = comp.N()
                // The send action takes no inputs, so it is created once and never rebuilt.
                if (send == empty) {
                    send = Actions(25)
                    comp.h0(send)
                }
                val onSend = send as () -> Unit
                comp.r(false)
                Widgets.primaryButton(sendLabel, onSend, sendModifier, canSend, 0L, 0L, false, 0.0f, comp, 432, 240)
                comp.X(1038603621)
                if (!canSend) {
                    Widgets.bodyText(
                        Outlines.spacerThenString(modifier, smallGap, comp, 2131756084, comp), null, null, 0, comp, 0,
                        14
                    )
                }
                comp.r(false)
                val result = r2.f_2.J(OfferAccessibilityService.greetingResult, comp).value as String?
                comp.X(1038612319)
                if (result != null) {
                    x.b_2.b(comp, androidx.compose.foundation.layout.c_2.f(modifier, gap))
                    val color: androidx.compose.ui.graphics.Color
                    // Result strings are matched exactly. Any text not listed here gets the
                    // neutral colour.
                    when (result) {
                        "SENT", "ALREADY_SENT" -> {
                            comp.X(-906676847)
                            comp.X(-190159068)
                            val colors = comp.l(ThemeLocals.extraColors) as ExtraColors
                            comp.r(false)
                            color = colors.success
                            comp.r(false)
                        }
                        "Greeting is turned off", "Accessibility not connected" -> {
                            comp.X(-906673806)
                            comp.X(-190159068)
                            val colors = comp.l(ThemeLocals.extraColors) as ExtraColors
                            comp.r(false)
                            color = colors.warning
                            comp.r(false)
                        }
                        else -> {
                            comp.X(-906672367)
                            comp.X(-190159068)
                            val colors = comp.l(ThemeLocals.extraColors) as ExtraColors
                            comp.r(false)
                            color = colors.neutral
                            comp.r(false)
                        }
                    }
                    Widgets.tintedText(0, 4, color, comp, null, L4.a_2.c0(2131756078, arrayOf<Any?>(result), comp))
                }
                Outlines.closeGroupThenSpacer(comp, false, modifier, gap, comp)
                // Only the first log entry is shown. An empty list shows the "none yet" style text
                // instead.
                val latest = ((areas as P.a0_2).value as List<GreetingLogEntry>).firstOrNull()
                val status: String
                if (latest == null) {
                    comp.X(1038629302)
                    status = L4.a_2.b0(2131755103, comp)
                    comp.r(false)
                } else {
                    comp.X(1038631210)
                    val now = System.currentTimeMillis()
                    // Relative time is rounded to whole minutes (60000 ms) and joined to the
                    // message with a middle dot.
                    val summary = DateUtils.getRelativeTimeSpanString(latest.sentAt, now, 60000L).toString() +
                        " \u00b7 " + latest.message
                    status = L4.a_2.c0(2131755104, arrayOf<Any?>(summary), comp)
                    comp.r(false)
                }
                Widgets.bodyText(status, null, null, 0, comp, 0, 14)
                val historyLabel = L4.a_2.b0(2131755100, comp)
                comp.X(1038636868)
                val historyState = style as P.a0_2
                val historyChanged = comp.g(historyState)
                var flip = comp.N()
                if (historyChanged || flip == empty) {
                    flip = StateFlip(historyState, 7)
                    comp.h0(flip)
                }
                val onHistory = flip as () -> Unit
                comp.r(false)
                Widgets.linkButton(historyLabel, onHistory, null, null, null, null, comp, 0, 60)
            }
        }
        return Unit
    }

    /**
     * Auto-tune card. Everything is gated on the AUTO_TUNE entitlement, and the sliders appear
     * only while auto-tune is on.
     */
    private fun invokeAutoTune(scope: Any?, composer: Any?, changed: Any?): Any? {
        val comp = composer as P.p_2
        val flags = (changed as Number).toInt()
        val modifier = b0.n_2.a
        val empty = P.l_2.a
        if ((flags and 0x11) == 16 && comp.E()) {
            comp.S()
        } else {
            comp.X(-307455204)
            if (!(dataSource as Entitlements).allows(Feature.AUTO_TUNE)) {
                LockedFeature.show(null, comp, 0)
                comp.r(false)
            } else {
                comp.r(false)
                val title = L4.a_2.b0(2131756035, comp)
                val subtitle = L4.a_2.b0(2131756037, comp)
                val settings = uiState as Settings
                val enabled = settings.autoTune
                comp.X(-307445727)
                val onChange = layout as (Any?) -> Any?
                val context = style as Context
                // The toggle is rebuilt when the callback, the context or the settings change,
                // because all three are captured in it.
                val toggleChanged = comp.g(onChange) or comp.i(context) or comp.i(settings)
                var toggle = comp.N()
                if (toggleChanged || toggle == empty) {
                    toggle = ContextSettingChange(onChange, context, settings, 5)
                    comp.h0(toggle)
                }
                val onToggle = toggle as (Boolean) -> Unit
                comp.r(false)
                SettingRows.toggle(title, subtitle, enabled, onToggle, comp, 0)
                comp.X(-307439229)
                // Reads the current settings value, so the sliders hide as soon as auto-tune is
                // switched off.
                if (settings.autoTune) {
                    val daysLabel = L4.a_2.b0(2131756038, comp)
                    val days = settings.autoTuneDays
                    comp.X(-307435053)
                    var daysFormat = comp.N()
                    if (daysFormat == empty) {
                        daysFormat = DayCountLabel
                        comp.h0(daysFormat)
                    }
                    comp.r(false)
                    val daysText = daysFormat as (Double) -> String
                    comp.X(-307434560)
                    val daysChanged = comp.g(onChange) or comp.i(context)
                    var daysUpdate = comp.N()
                    if (daysChanged || daysUpdate == empty) {
                        daysUpdate = ContextCall(13, onChange, context)
                        comp.h0(daysUpdate)
                    }
                    val onDays = daysUpdate as (Double) -> Unit
                    comp.r(false)
                    // Days run from 1 to 30.
                    Widgets.slider(daysLabel, days, 1.0, 30.0, daysText, null, null, onDays, comp, 28032, 96)
                    val thresholdLabel = L4.a_2.b0(2131756036, comp)
                    // The threshold is stored as a fraction and shown as a percent. For example,
                    // 0.15 shows as 15 on a 5–50 slider.
                    val threshold = settings.autoTuneThreshold * 100
                    comp.X(-307426245)
                    var percentFormat = comp.N()
                    if (percentFormat == empty) {
                        percentFormat = PercentLabel
                        comp.h0(percentFormat)
                    }
                    comp.r(false)
                    val percentText = percentFormat as (Double) -> String
                    comp.X(-307425568)
                    val thresholdChanged = comp.g(onChange)
                    var thresholdUpdate = comp.N()
                    if (thresholdChanged || thresholdUpdate == empty) {
                        thresholdUpdate = SettingUpdate(4, onChange)
                        comp.h0(thresholdUpdate)
                    }
                    val onThreshold = thresholdUpdate as (Double) -> Unit
                    comp.r(false)
                    Widgets.slider(
                        thresholdLabel, threshold, 5.0, 50.0, percentText, null, null, onThreshold, comp, 28032, 96
                    )
                }
                comp.r(false)
                val lastRun = settings.lastAutoTuneAt
                val lastRunText: String
                // A last-run value of 0 or less is treated as never run and shows the alternate
                // text.
                if (lastRun > 0L) {
                    comp.X(-307420180)
                    lastRunText = L4.a_2.c0(
                        2131756039, arrayOf<Any?>(DateFormat.format("MMM d, HH:mm", lastRun).toString()), comp
                    )
                    comp.r(false)
                } else {
                    lastRunText = Outlines.groupString(comp, -307415527, 2131756040, comp, false)
                }
                SettingRows.note(0, 6, 0L, comp, null, lastRunText)
                comp.X(-307412852)
                // The availability flag starts false and is created once. The check effect below
                // fills it in.
                var available = comp.N()
                if (available == empty) {
                    available = P.d_2.N(false, P.U_2.f)
                    comp.h0(available)
                }
                val availableState = available as P.a0_2
                comp.r(false)
                comp.X(-307410806)
                val repository = separator as AutoTuneRepository
                val repositoryChanged = comp.i(repository)
                var check = comp.N()
                // The check is keyed on the repository only, so it runs once per repository
                // instance and not on every settings change.
                if (repositoryChanged || check == empty) {
                    check = AutoTuneCheck(repository, availableState, null)
                    comp.h0(check)
                }
                val checkEffect = check as Function2<Any?, Any?, Any?>
                comp.r(false)
                P.d_2.e(checkEffect, comp, Unit)
                x.b_2.b(comp, androidx.compose.foundation.layout.c_2.f(modifier, 6f))
                val isAvailable = availableState.value as Boolean
                val buttonModifier = androidx.compose.foundation.layout.c_2.h(modifier, 48f, 0.0f, 2)
                val colorScheme = M.z0_2.a
                val buttonColors = M.F_2.e(0L, (comp.l(colorScheme) as M.x0_2).s, comp, 7)
                val borderWidth = 1f
                val borderColor: Long
                // The border colour follows availability, using the same flag that enables the
                // button.
                if (availableState.value as Boolean) {
                    comp.X(-307390863)
                    borderColor = (comp.l(colorScheme) as M.x0_2).A
                } else {
                    comp.X(-307389606)
                    borderColor = (comp.l(colorScheme) as M.x0_2).s
                }
                comp.r(false)
                val border = r0.c_2.a(borderWidth, borderColor)
                comp.X(-307405966)
                val coroutineScope = areas as CoroutineScope
                val runChanged = comp.i(coroutineScope) or comp.i(repository)
                var run = comp.N()
                // The run action is rebuilt when the scope or the repository changes. It also
                // receives the availability state.
                if (runChanged || run == empty) {
                    run = ScopeLaunch(coroutineScope, repository, availableState, 10)
                    comp.h0(run)
                }
                val onRun = run as () -> Unit
                comp.r(false)
                M.B2_2.i(
                    onRun, buttonModifier, isAvailable, null, buttonColors, border, null, ButtonSlots.runNow, comp,
                    805306416, 424
                )
                // While the flag is false, the button is disabled and this note explains why.
                if (!(availableState.value as Boolean)) {
                    SettingRows.note(0, 6, 0L, comp, null, L4.a_2.b0(2131756042, comp))
                }
            }
        }
        return Unit
    }

    /**
     * Demand areas card. The switch and section title always draw, and the list depends on the
     * engine and the load state.
     */
    private fun invokeAreas(scope: Any?, composer: Any?, changed: Any?): Any? {
        val comp = composer as P.p_2
        val flags = (changed as Number).toInt()
        val modifier = b0.n_2.a
        val empty = P.l_2.a
        if ((flags and 0x11) == 16 && comp.E()) {
            comp.S()
        } else {
            val demandOn = ((style as P.a0_2).value as Settings).demandAlerts
            comp.X(1571461151)
            val coroutineScope = dataSource as CoroutineScope
            val context = uiState as Context
            val toggleChanged = comp.i(coroutineScope) or comp.i(context)
            var toggle = comp.N()
            if (toggleChanged || toggle == empty) {
                toggle = ScopedToggle(coroutineScope, context, 2)
                comp.h0(toggle)
            }
            val onToggle = toggle as (Boolean) -> Unit
            comp.r(false)
            UiHelpers.demandSwitch(demandOn, onToggle, comp, 0)
            x.b_2.b(comp, androidx.compose.foundation.layout.c_2.f(modifier, 6f))
            M.B2_2.f(null, 0.0f, i0.u_2.b(0.4f, (comp.l(M.z0_2.a) as M.x0_2).A), comp, 0, 3)
            Widgets.sectionTitle(0, 6, 0L, comp, null, Outlines.gapThenString(modifier, 10f, comp, 2131755421, comp))
            x.b_2.b(comp, androidx.compose.foundation.layout.c_2.f(modifier, 4f))
            val engine = layout as ExploreEngine?
            val fallbackRes = 2131755457
            // With no engine, the text comes from the status in areas, falling back to the loading
            // text when no resource is given.
            if (engine == null) {
                comp.X(1571472919)
                val res = UiHelpers.statusMessage(areas as DataStatus)
                Widgets.bodyText(L4.a_2.b0(res ?: fallbackRes, comp), null, null, 0, comp, 0, 14)
                comp.r(false)
            } else {
                val loadState = separator as P.a0_2
                if (loadState.value as Load<*>? is Load.Loading) {
                    comp.X(1571476734)
                    Widgets.bodyText(L4.a_2.b0(2131755457, comp), null, null, 0, comp, 0, 14)
                    comp.r(false)
                } else if (loadState.value as Load<*>? is Load.Error) {
                    comp.X(1571479748)
                    Widgets.bodyText(L4.a_2.b0(2131755426, comp), null, null, 0, comp, 0, 14)
                    comp.r(false)
                } else {
                    comp.X(1471340496)
                    val areaList = (loadState.value as Load.Ready<List<DemandNow.Area>>).value
                    comp.X(1571484791)
                    // An empty list shows a message, and the loop below then draws nothing.
                    if (areaList.isEmpty()) {
                        Widgets.bodyText(L4.a_2.b0(2131755425, comp), null, null, 0, comp, 0, 14)
                    }
                    comp.r(false)
                    areaList.forEachIndexed { index, area ->
                        comp.X(1571489567)
                        // Dividers go only between items and never above the first.
                        if (index > 0) {
                            M.B2_2.f(null, 0.0f, i0.u_2.b(0.4f, (comp.l(M.z0_2.a) as M.x0_2).A), comp, 0, 3)
                        }
                        comp.r(false)
                        val itemModifier = androidx.compose.foundation.layout.b_2.i(
                            androidx.compose.foundation.layout.c_2.d(modifier, 1.0f), 0.0f, 8f, 1
                        )
                        val columnPolicy = x.s_2.a(x.j_2.c, b0.b_2.t, comp, 0)
                        val hash = comp.P_3
                        val locals = comp.n()
                        val materialized = b0.a_2.c(comp, itemModifier)
                        val factory = z0.j_2.b
                        comp.b0()
                        if (comp.O) {
                            comp.m(factory)
                        } else {
                            comp.k0()
                        }
                        P.d_2.Z(z0.j_2.f, comp, columnPolicy)
                        P.d_2.Z(z0.j_2.e, comp, locals)
                        val setHash = z0.j_2.g
                        if (comp.O || comp.N() != hash) {
                            comp.updateRememberedValue(hash); comp.apply(hash, setHash as Any?.(Int) -> Unit)
                        }
                        P.d_2.Z(z0.j_2.d, comp, materialized)
                        M.l5.b(
                            UiHelpers.areaName(area.name), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0,
                            0, null, (comp.l(M.P5.a) as M.O5).h, comp, 0, 0, 65534
                        )
                        comp.X(1911780039)
                        val estimate = area.estimate
                        // The range spans the estimate to the estimate plus 10. For example, an
                        // estimate of 20 shows 20 and 30 with no decimals.
                        val range = L4.a_2.c0(
                            2131755415,
                            arrayOf<Any?>(
                                UiHelpers.display(Amounts.format(estimate, decimals = 0)),
                                UiHelpers.display(Amounts.format(estimate + 10, decimals = 0))
                            ),
                            comp
                        )
                        comp.r(false)
                        Widgets.bodyText(
                            L4.a_2.c0(2131755427, arrayOf<Any?>(range, UiHelpers.display(area.summary)), comp),
                            null, null, 0, comp, 0, 14
                        )
                        comp.X(-1148044711)
                        val hotspots = area.hotspots
                        if (!hotspots.isEmpty()) {
                            comp.X(-1148042092)
                            val labels = hotspots.map { hotspot ->
                                comp.X(1841838836)
                                val label = L4.a_2.c0(
                                    2131755462,
                                    arrayOf<Any?>(
                                        UiHelpers.display(hotspot.name),
                                        UiHelpers.display(hotspot.count.toString())
                                    ),
                                    comp
                                )
                                comp.r(false)
                                label
                            }
                            comp.r(false)
                            // Hotspots appear on one line as "name count" labels separated by
                            // middle dots.
                            Widgets.bodyText(labels.joinToString(" \u00b7 "), null, null, 0, comp, 0, 14)
                        }
                        comp.r(false)
                        comp.r(true)
                    }
                    comp.r(false)
                }
            }
        }
        return Unit
    }

    companion object {
        /** Runs greeting text through the settings sanitizer and returns the cleaned text. */
        @JvmStatic
        fun styleText(content: String): String =
            SettingsSanitizer.sanitize(Settings(riderGreetingText = content)).greetingText
    }
}
