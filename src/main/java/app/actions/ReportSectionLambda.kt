/*
 * Renders one of two column sections depending on kind, each built from constructor arguments
 * stored in generic fields. Kind 0 shows a numeric entry form when there is no open shift.
 * Otherwise it shows an elapsed-time readout, the start time, a row with a running-or-stopped
 * button and a reset button, and a full-width outlined button. Kind 1 gates a map-report block on
 * the license snapshot: without MAP_REPORTS it shows a locked notice, and with it a switch, an
 * option row and a replay panel. Every callback handed to a child is cached with
 * composer.rememberedValue and rebuilt only when its inputs change.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.material3.ExperimentalMaterial3Api::class, androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.actions

import android.content.Context
import app.components.Components
import kotlinx.coroutines.CoroutineScope as TaskScope
import font.Weights
import lambdas.ForwardingLambda
import lambdas.ScopedLambda
import androidx.compose.foundation.layout.Arrangement as Arrangements
import androidx.compose.foundation.layout.ColumnScope as ColumnReceiver
import layout.RowReceiver
import layout.Rows
import layout.Spacers
import app.widgets.Buttons
import material.Labels
import app.theme.AppColors as Palette
import app.theme.AppTheme as PaletteLocals
import material.TypeScale
import material.TypeScaleLocals
import node.NodeOps
import numbers.NumberParsing
import app.decline.FeatureFlags as ReportOption
import resources.ComposeResources
import runtime.ComposeOps
import androidx.compose.runtime.Composer as GroupComposer
import runtime.Sentinels
import runtime.ValueHolder
import screens.Forms
import screens.Notices
import screens.PlatformSettings
import screens.ReportScreens
import app.ride.Feature
import app.ride.LicenseSnapshot
import store.ReporterSettings
import store.TestReplayRepository
import strings.TextChecks
import ui.Alignments
import androidx.compose.ui.Modifier.Companion as BaseModifier
import ui.ModifierMaterializer
import java.time.ZoneId
import java.util.Locale
import app.compose.*
import app.compose.*

/**
 * Report section lambda; kind 0 is the shift-timer card, kind 1 the map-report block.
 */
class ReportSectionLambda : Function3<Any?, Any?, Any?, Any?> {
    // Picks the branch in invoke and fixes how the generic fields below are read; the constructors
    // only ever set 0 or 1.
    val kind: Int
    // subject holds the possibly null OpenShiftState for kind 0 and the LicenseSnapshot for kind
    // 1.
    val subject: Any?
    val settings: Any?
    val onChange: Function1<*, *>
    // extra is the ZoneId for kind 0 and the PlatformSettings for kind 1; settings is likewise the
    // Locale or the ReporterSettings.
    val extra: Any?
    val onAction: Function0<*>
    // For kind 0, the three trailing fields hold the onPause, onResume and onReset callbacks. For
    // kind 1, they hold the coroutine scope, the replay repository and the Context, so a cast in
    // the wrong branch fails at runtime.
    val runningArg: Any?
    val stoppedArg: Any?
    val lastArg: Any?

    constructor(
        subject: OpenShiftState?,
        locale: Locale,
        onChange: Function1<*, *>,
        zone: ZoneId,
        onAction: Function0<*>,
        onPause: Function0<*>,
        onResume: Function0<*>,
        onReset: Function0<*>,
    ) {
        // Maps the eight arguments onto the generic fields in the kind 0 layout; the casts in
        // invoke rely on this exact placement.
        kind = 0
        this.subject = subject
        this.settings = locale
        this.onChange = onChange
        this.extra = zone
        this.onAction = onAction
        this.runningArg = onPause
        this.stoppedArg = onResume
        this.lastArg = onReset
    }

    constructor(
        subject: LicenseSnapshot,
        onAction: Function0<*>,
        settings: ReporterSettings,
        onChange: Function1<*, *>,
        platformSettings: PlatformSettings,
        scope: TaskScope,
        repository: TestReplayRepository,
        context: Context,
    ) {
        // Uses the same fields in the kind 1 layout; each argument goes to its own field, whatever
        // its position in the parameter list.
        kind = 1
        this.subject = subject
        this.onAction = onAction
        this.settings = settings
        this.onChange = onChange
        this.extra = platformSettings
        this.runningArg = scope
        this.stoppedArg = repository
        this.lastArg = context
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0 -> {
                p1 as ColumnReceiver
                val composer = p2 as GroupComposer
                val changed = (p3 as Number).toInt()
                // Skips only when changed masked by 0x11 is exactly 16 and the composer is
                // skipping; any other flag value recomposes the section.
                if ((changed and 0x11) == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    val locale = settings as Locale
                    val modifierCompanion = BaseModifier.instance
                    val openShift = subject as OpenShiftState?
                    if (openShift == null) {
                        // With no open shift, the section is an amount entry form; the two
                        // branches open different replace groups, so their slots never mix.
                        composer.startReplaceGroup(-1868802208)
                        val inputs = arrayOfNulls<Any>(0)
                        composer.startReplaceGroup(216811531)
                        var initial = composer.rememberedValue()
                        val empty = Sentinels.empty
                        // The first composition finds the Sentinels.empty marker, creates the
                        // state factory once and stores it; later compositions reuse the stored
                        // instance.
                        if (initial === empty) {
                            initial = StateFactoryLambda(14)
                            composer.updateRememberedValue(initial)
                        }
                        val factory = initial as Function0<*>
                        composer.end(false)
                        // The text lives in the holder returned by rememberSaveable and is read
                        // through input.value as a String at each use.
                        val input = ComposeResources.rememberSaveable(inputs, null, factory, composer, 3072, 6) as ValueHolder
                        val blank = TextChecks.isBlank(input.value as String)
                        // Blank text yields a null amount without any parse attempt.
                        val amount: Double?
                        if (blank) {
                            amount = null
                        } else {
                            amount = NumberParsing.parseDouble(input.value as String, locale)
                        }
                        val invalid: Boolean
                        // Invalid means non-blank text that parseDouble returned null for: "abc"
                        // is invalid, while blank text is valid with a null amount.
                        if (!TextChecks.isBlank(input.value as String) && amount == null) {
                            invalid = true
                        } else {
                            invalid = false
                        }
                        val value = input.value as String
                        composer.startReplaceGroup(216817825)
                        val inputChanged = composer.changed(input)
                        var setter = composer.rememberedValue()
                        // The setter is rebuilt whenever the input holder changes, so it stays
                        // tied to the current holder.
                        if (inputChanged || setter === empty) {
                            setter = StateSetterLambda(input, 2)
                            composer.updateRememberedValue(setter)
                        }
                        val onValueChange = setter as Function1<*, *>
                        composer.end(false)
                        val label = ComposeResources.stringResource(2131755287, composer)
                        composer.startReplaceGroup(216819633)
                        // The error string is looked up only when the input is invalid; otherwise
                        // the text field receives null as its error.
                        val error = if (invalid) ComposeResources.stringResource(2131755286, composer) else null
                        composer.end(false)
                        Forms.textField(value, onValueChange, label, error, null, false, composer, 0, 48)
                        val valid = !invalid
                        val fullWidth = fillMaxWidth(modifierCompanion, 1.0f)
                        composer.startReplaceGroup(216823025)
                        val callback = onChange
                        // The submit lambda captures the callback, the parsed amount and the
                        // input, so a change in any of them builds a new SubmitValueLambda.
                        val submitChanged = composer.changed(callback) or composer.changed(amount) or composer.changed(input)
                        var submit = composer.rememberedValue()
                        if (submitChanged || submit === empty) {
                            submit = SubmitValueLambda(callback, amount, input, 1)
                            composer.updateRememberedValue(submit)
                        }
                        val onSubmit = submit as Function0<*>
                        composer.end(false)
                        // valid goes in as the third argument; because blank input counts as
                        // valid, the submit lambda can be built with amount null.
                        Buttons.button(onSubmit, fullWidth, valid, null, null, null, null, null, ButtonLabels.applyLabel, composer, 805306416, 504)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-1868216618)
                        val elapsed = openShift.workedMs
                        val clamped = if (elapsed < 0L) 0L else elapsed
                        val seconds = clamped / 1000L
                        // Negative times are clamped to zero first. workedMs = 3,725,000 gives
                        // 3725 seconds and the text 1:02:05. Hours do not wrap, so 90,000 seconds
                        // shows 25:00:00. Locale.ROOT keeps the digits independent of the device
                        // locale.
                        val timeText = String.format(Locale.ROOT, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                        val typeScaleLocal = TypeScaleLocals.local
                        val headline = (composer.consume(typeScaleLocal) as TypeScale).headline
                        val weight = Weights.strong
                        val running = !openShift.paused
                        val color: androidx.compose.ui.graphics.Color
                        // A running shift draws the time in the muted color and a paused one in
                        // the primary color; each choice opens its own replace group before
                        // reading the palette.
                        if (running) {
                            composer.startReplaceGroup(216839109)
                            color = (composer.consume(PaletteLocals.local) as Palette).mutedColor
                        } else {
                            composer.startReplaceGroup(216840636)
                            color = (composer.consume(PaletteLocals.local) as Palette).primaryColor
                        }
                        composer.end(false)
                        Labels.text(timeText, null, color, 0L, null, weight, null, 0L, null, 0L, 0, false, 0, 0, null, headline, composer, 196608,
                            0, 65498)
                        // The shift start is formatted with the stored ZoneId and Locale and
                        // inserted into a formatted string resource.
                        val startedAt = Forms.formatTime(openShift.shift.startMs, extra as ZoneId, locale)
                        val sinceText = ComposeResources.formattedString(2131755356, arrayOf<Any?>(startedAt), composer)
                        val caption = (composer.consume(typeScaleLocal) as TypeScale).caption
                        Labels.text(sinceText, null, (composer.consume(PaletteLocals.local) as Palette).mutedColor, 0L, null, null, null, 0L, null, 0L, 0, false, 0,
                            0, null, caption, composer, 0, 0, 65530)
                        val rowModifier = fillMaxWidth(modifierCompanion, 1.0f)
                        val rowPolicy = Rows.rowMeasurePolicy(Arrangements.spacedBy(8), Alignments.rowAlignment, composer, 6)
                        val keyHash = composer.compoundKeyHash
                        val localMap = composer.currentLocalMap()
                        val materialized = ModifierMaterializer.materialize(composer, rowModifier)
                        val nodeFactory = NodeOps.factory
                        // Opens the button row node; the measure policy, locals, key hash and
                        // modifier must be set while it is open, and the composer.end(true) after
                        // the reset button closes it.
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(nodeFactory)
                        } else {
                            composer.useNode()
                        }
                        ComposeOps.setNodeValue(NodeOps.setMeasurePolicy, composer, rowPolicy)
                        ComposeOps.setNodeValue(NodeOps.setLocalMap, composer, localMap)
                        val setKeyHash = NodeOps.setKeyHash
                        // The key hash is reapplied only on insert or when the remembered hash
                        // differs.
                        if (composer.inserting || composer.rememberedValue() != keyHash) {
                            app.compose.ComposeInternals.rememberAndApply(keyHash, composer, keyHash, setKeyHash)
                        }
                        ComposeOps.setNodeValue(NodeOps.setModifier, composer, materialized)
                        val rowReceiver = RowReceiver.instance
                        // Only one of the two compact buttons appears: the onPause callback while
                        // running and the onResume callback while paused, each with weight 1.0 and
                        // fill true.
                        if (running) {
                            composer.startReplaceGroup(-222411285)
                            val weighted = rowReceiver.weight(modifierCompanion, 1.0f, true)
                            val runningLabel = ButtonLabels.runningLabel
                            Buttons.compactButton(runningArg as Function0<*>, weighted, false, null, null, null, null, runningLabel, composer, 805306368)
                            composer.end(false)
                        } else {
                            composer.startReplaceGroup(-222243699)
                            val weighted = rowReceiver.weight(modifierCompanion, 1.0f, true)
                            val stoppedLabel = ButtonLabels.stoppedLabel
                            Buttons.compactButton(stoppedArg as Function0<*>, weighted, false, null, null, null, null, stoppedLabel, composer, 805306368)
                            composer.end(false)
                        }
                        // The reset button gets the same weight 1.0 as the compact button beside
                        // it.
                        val weighted = rowReceiver.weight(modifierCompanion, 1.0f, true)
                        val secondaryLabel = ButtonLabels.secondaryLabel
                        Buttons.button(lastArg as Function0<*>, weighted, false, null, null, null, null, null, secondaryLabel, composer, 805306368, 508)
                        composer.end(true)
                        val footerWidth = fillMaxWidth(modifierCompanion, 1.0f)
                        val footerLabel = ButtonLabels.footerLabel
                        // After the row is closed, the outlined button calls onAction across the
                        // full width.
                        Buttons.outlinedButton(onAction, footerWidth, false, null, null, null, null, footerLabel, composer, 805306416, 508)
                        composer.end(false)
                    }
                }
            }
            else -> {
                p1 as ColumnReceiver
                val composer = p2 as GroupComposer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // This replace group covers only the locked branch, so the enabled branch ends
                    // it at once before opening its own groups.
                    composer.startReplaceGroup(-307338717)
                    val feature = Feature.MAP_REPORTS
                    // If the license does not enable MAP_REPORTS, the section is only a locked
                    // notice and an action link bound to onAction.
                    if (!(subject as LicenseSnapshot).isEnabled(feature)) {
                        Notices.lockedNotice(null, composer, 0)
                        Components.actionLink(ComposeResources.stringResource(2131755132, composer), onAction, null, null, null, null, composer, 0, 60)
                        composer.end(false)
                    } else {
                        composer.end(false)
                        val title = ComposeResources.stringResource(2131755130, composer)
                        val subtitle = ComposeResources.stringResource(2131755131, composer)
                        val reporter = settings as ReporterSettings
                        val enabled = reporter.enabled
                        composer.startReplaceGroup(-307324256)
                        val callback = onChange
                        val callbackChanged = composer.changed(callback)
                        var toggle = composer.rememberedValue()
                        val empty = Sentinels.empty
                        // The toggle wraps onChange and is rebuilt only when that callback
                        // changes.
                        if (callbackChanged || toggle === empty) {
                            toggle = ForwardingLambda(28, callback)
                            composer.updateRememberedValue(toggle)
                        }
                        val onToggle = toggle as Function1<*, *>
                        composer.end(false)
                        ReportScreens.switchRow(title, subtitle, enabled, onToggle, composer, 0)
                        val option = ReportOption.REPORT_CONE
                        ReportScreens.optionRow(extra as PlatformSettings, option, composer, 48)
                        Spacers.spacer(composer, height(BaseModifier.instance, 4))
                        composer.startReplaceGroup(-307317209)
                        val scope = runningArg as TaskScope
                        val scopeChanged = composer.changedInstance(scope)
                        val repository = stoppedArg as TestReplayRepository
                        val repositoryChanged = scopeChanged or composer.changedInstance(repository)
                        val context = lastArg as Context
                        // The replay handler depends on scope, repository, context and callback,
                        // and a change in any one builds a new ScopedLambda; the first three are
                        // compared by instance identity through changedInstance.
                        val anyChanged = repositoryChanged or composer.changedInstance(context) or composer.changed(callback)
                        var handler = composer.rememberedValue()
                        if (anyChanged || handler === empty) {
                            val created = ScopedLambda(scope, callback, context, repository, 3)
                            composer.updateRememberedValue(created)
                            handler = created
                        }
                        val onReplay = handler as Function1<*, *>
                        composer.end(false)
                        // The replay panel gets the replay options from ReporterSettings and the
                        // cached handler, and the same action link as in the locked branch follows
                        // it.
                        ReportScreens.replayPanel(reporter.replayOptions, onReplay, composer, 0)
                        Components.actionLink(ComposeResources.stringResource(2131755132, composer), onAction, null, null, null, null, composer, 0, 60)
                    }
                }
            }
        }
        return Unit
    }
}
