/*
 * Dispatches one of several callbacks through a single two-argument function object, chosen by the
 * integer kind fixed at construction. Kinds 0 to 20 treat the first argument as the Compose
 * composer, cast the two stored values to the types one screen function expects, and call that
 * function. Every other kind casts the arguments to a Canvas and a Float and draws a report page
 * title. The stored values are never reassigned after construction, and every call returns Unit.
 */
package app.actions

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import cards.CardScreens
import common.CommonScreens
import app.components.Components
import composable.ContentLambda
import kotlin.Pair as ValuePair
import details.DetailScreens
import model.Group
import model.Timer
import platform.PlatformInfo
import platform.ReportOption
import preferences.SettingsScreens
import preferences.SettingsState
import report.PageDrawing
import report.ReportEntry
import report.ReportPage
import runtime.ComposeOps
import androidx.compose.runtime.Composer as GroupComposer
import runtime.PaintHolder
import screens.CardItem
import screens.Dialogs
import screens.EntryState
import screens.ExportState
import screens.Forms
import screens.ListScreens
import screens.Notices
import screens.PlatformSettings
import screens.ReportScreens
import screens.SummaryItem
import sections.SummarySections
import store.Decision
import store.DecisionStyle
import store.ReportTarget
import store.ReporterSettings
import store.Summary
import store.TestReplayRepository
import androidx.compose.ui.Modifier as ModifierChain

/**
 * Composable callbacks sharing one class; the kind selects the body.
 */
class ActionLambda2 : Function2<Any?, Any?, Any?> {
    /**
     * Selects the invoke branch: 0 to 20 each name one composable call, 21 is set by the
     * PaintHolder constructor, and any value outside 0 to 20 reaches the drawing branch.
     */
    val kind: Int
    /**
     * first and second are untyped; each branch casts them to the pair of types its callee takes,
     * so the meaning of both fields depends entirely on kind.
     */
    val first: Any?
    val second: Any?

    constructor(first: PaintHolder, second: ReportPage) {
        // 21 lies outside the composable kinds, so objects built here always take the canvas
        // drawing branch in invoke.
        kind = 21
        this.first = first
        this.second = second
    }

    /**
     * Stores kind as given, without checking it against the stored values; a mismatched type only
     * shows up as a ClassCastException when invoke runs that branch.
     */
    constructor(first: Any?, ignored: Int, kind: Int, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * For kinds 0 to 20, p1 must be the composer and p2 is not read; for the drawing branch, p1 is
     * the Canvas and p2 a Float offset.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = p1 as GroupComposer
                // Each composable branch passes its flag value through
                // ComposeOps.updateChangedFlags and hands it to the screen call as the last
                // argument, after the composer.
                val flags = ComposeOps.updateChangedFlags(1)
                DetailScreens.labeledValue(first as String, second as String, composer, flags)
            }
            1 -> {
                val composer = p1 as GroupComposer
                val flags = ComposeOps.updateChangedFlags(1)
                DetailScreens.entryEditor(first as ReportEntry, second as Function1<*, *>, composer, flags)
            }
            2 -> {
                val composer = p1 as GroupComposer
                val flags = ComposeOps.updateChangedFlags(1)
                // Both stored values must be kotlin Pair instances, which are imported here as
                // ValuePair.
                io.sentry.config.a_2.D(first as ValuePair<*, *>, second as ValuePair<*, *>, composer, flags)
            }
            3 -> {
                val composer = p1 as GroupComposer
                val flags = ComposeOps.updateChangedFlags(1)
                SettingsScreens.settingsContent(first as SettingsState, second as Context, composer, flags)
            }
            4 -> {
                val composer = p1 as GroupComposer
                val flags = ComposeOps.updateChangedFlags(1)
                ListScreens.itemList(first as ArrayList<*>, second as Function0<*>, composer, flags)
            }
            5 -> {
                val composer = p1 as GroupComposer
                val flags = ComposeOps.updateChangedFlags(1)
                CommonScreens.entryCard(first as EntryState, second as Function0<*>, composer, flags)
            }
            6 -> {
                val composer = p1 as GroupComposer
                val flags = ComposeOps.updateChangedFlags(1)
                ReportScreens.groupCard(first as Group, second as Function0<*>, composer, flags)
            }
            7 -> {
                val composer = p1 as GroupComposer
                // Kinds 7, 10, 12, 14 and 20 pass 49 instead of 1; 49 keeps the low bit of 1 and
                // adds bits 0x30, so changing either constant changes what the callee receives in
                // its changed flags.
                val flags = ComposeOps.updateChangedFlags(49)
                val option = second as ReportOption
                ReportScreens.optionRow(first as PlatformSettings, option, composer, flags)
            }
            8 -> {
                val composer = p1 as GroupComposer
                val flags = ComposeOps.updateChangedFlags(1)
                Components.replayCard(first as TestReplayRepository, second as Function0<*>, composer, flags)
            }
            9 -> {
                val composer = p1 as GroupComposer
                val flags = ComposeOps.updateChangedFlags(1)
                Forms.timerRow(first as Timer, second as Function0<*>, composer, flags)
            }
            10 -> {
                val composer = p1 as GroupComposer
                val flags = ComposeOps.updateChangedFlags(49)
                Components.pickerRow(first as Function1<*, *>, second as Function0<*>, composer, flags)
            }
            11 -> {
                val composer = p1 as GroupComposer
                val flags = ComposeOps.updateChangedFlags(1)
                Components.decisionBadge(first as Decision, second as DecisionStyle, composer, flags)
            }
            12 -> {
                val composer = p1 as GroupComposer
                val flags = ComposeOps.updateChangedFlags(49)
                Components.exportCard(first as ExportState, second as Function0<*>, composer, flags)
            }
            13 -> {
                val composer = p1 as GroupComposer
                val flags = ComposeOps.updateChangedFlags(1)
                Dialogs.confirmRow(first as String, second as Function0<*>, composer, flags)
            }
            14 -> {
                val composer = p1 as GroupComposer
                val flags = ComposeOps.updateChangedFlags(49)
                val content = second as ContentLambda
                Dialogs.titledSection(first as String, content, composer, flags)
            }
            15 -> {
                val composer = p1 as GroupComposer
                val flags = ComposeOps.updateChangedFlags(1)
                Notices.platformNotice(first as PlatformInfo, second as ModifierChain, composer, flags)
            }
            16 -> {
                val composer = p1 as GroupComposer
                val flags = ComposeOps.updateChangedFlags(1)
                androidx.work.C_2.k(first as ReportTarget, second as ReporterSettings, composer, flags)
            }
            17 -> {
                val composer = p1 as GroupComposer
                val flags = ComposeOps.updateChangedFlags(1)
                CardScreens.itemCard(first as CardItem, second as Function0<*>, composer, flags)
            }
            18 -> {
                val composer = p1 as GroupComposer
                val flags = ComposeOps.updateChangedFlags(1)
                CardScreens.summaryCard(first as SummaryItem, second as Function0<*>, composer, flags)
            }
            19 -> {
                val composer = p1 as GroupComposer
                val flags = ComposeOps.updateChangedFlags(1)
                Components.label(first as String, second as ModifierChain, composer, flags)
            }
            20 -> {
                val composer = p1 as GroupComposer
                val flags = ComposeOps.updateChangedFlags(49)
                val content = second as ContentLambda
                SummarySections.summaryList(first as Summary, content, composer, flags)
            }
            else -> {
                // Reached by kind 21 and by any other kind outside 0 to 20; draws the ReportPage
                // title with the Paint taken from the PaintHolder.
                val canvas = p1 as Canvas
                val floatValue = p2 as Float
                // The fixed 44 and 515 are passed as given, and the float argument is offset by
                // 11.5, so p2 = 100 passes 111.5; the final false is also fixed.
                PageDrawing.drawTextLine(
                    canvas,
                    (first as PaintHolder).paint as Paint,
                    (second as ReportPage).title,
                    44.0f,
                    floatValue + 11.5f,
                    515.0f,
                    false,
                )
            }
        }
        // Every branch returns Unit, so callers cannot tell from the result which kind ran.
        return Unit
    }
}
