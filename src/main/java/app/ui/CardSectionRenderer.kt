@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.material3.ExperimentalMaterial3Api::class, androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.ui

import android.content.Context
import android.text.BidiFormatter
import app.actions.FileAction
import app.callbacks.ToggleCallback
import app.common.ComposeKit
import app.ui.ScreenKeys
import app.decline.OfferAssist
import app.telemetry.TelemetryManager
import app.ride.BackupEntry
import app.ride.BackupKind
import app.ride.BugKind
import app.ride.CardStyle
import app.ride.Feature
import app.ride.FieldFilters
import app.ride.FieldLayout
import app.ride.ItemField
import app.ride.LicenseChecker
import app.ride.LicenseClock
import app.ride.LicenseLogic
import app.ride.LicenseSnapshot
import app.ride.LicenseState
import app.ride.ProfileRepository
import app.ride.ReleaseEntry
import app.ride.ScoreMath
import app.ride.ScoreSettings
import app.ride.SettingsRepository
import app.ride.ThresholdRepository
import app.ride.Thresholds
import app.telemetry.ReportingMode
import app.telemetry.ReportingPreferences
import app.telemetry.ReportingStatus
import app.telemetry.ReportingSupervisor
import app.telemetry.StaticCallbacks
import app.theme.AppColors as ExtraColors
import app.theme.Palette
import app.theme.AppTheme as ThemeLocals
import app.widgets.Widgets
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.compose.*
import kotlinx.coroutines.CoroutineScope

/** Renders one card section of the app screen. The kind selects which section is drawn. */
class CardSectionRenderer : (Any?, Any?, Any?) -> Any? {
    /**
     * What model, extra and state hold depends on kind, and each branch casts them to the types it
     * expects. A kind paired with the wrong arguments fails with a ClassCastException when the
     * section is drawn.
     */
    val kind: Int
    val model: Any?
    val extra: Any?
    val state: Any?

    constructor(model: TransferState, state: MutableState<*>, extra: MutableState<*>) {
        // Transfer card. model is the TransferState, state holds the sent count shown in the first
        // stat, and extra holds the value shown in the second stat.
        this.kind = 7
        this.model = model
        this.state = state
        this.extra = extra
    }

    /**
     * Score settings section. state holds the ScoreSettings, while model and extra are captured by
     * every ThresholdUpdate the section builds.
     */
    constructor(state: MutableState<*>, model: CoroutineScope, extra: SettingsRepository) {
        this.kind = 12
        this.state = state
        this.model = model
        this.extra = extra
    }

    /**
     * General form. Any kind outside 0 to 12 falls through to the release entry branch, which
     * expects a ReleaseEntry as model, a DateFormat as state and a non-null language String as
     * extra.
     */
    constructor(model: Any?, extra: Any?, state: Any?, kind: Int) {
        this.kind = kind
        this.model = model
        this.extra = extra
        this.state = state
    }

    /**
     * Overlay switch. extra supplies overlayEnabled, while model and state are captured by the
     * OverlayAction.
     */
    constructor(extra: Thresholds, model: CoroutineScope, state: Context) {
        this.kind = 2
        this.extra = extra
        this.model = model
        this.state = state
    }

    /**
     * Two-option card style picker: a title, the choice row, and a hint whose text follows whether
     * SCORE_CARD is the current style.
     */
    private fun renderScoreSelector(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        // The body runs unless bit 0x10 of changed is set, bit 0x01 is clear and composer.skipping
        // returns true. Every section opens with this same test.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val title = stringResource(2131756880, composer)
            val titleStyle = (composer.consume(ComposeInternals.LocalTypography) as Typography).titleMedium
            Text(title, null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, titleStyle, composer, 0, 0, 65534)
            val modifier = Modifier
            // selected indexes both these labels and styles. The two lists must therefore keep the
            // same order and length, and styles is also handed to IndexCallback with onSelect.
            val options = listOf(
                run { Spacer(composer, height(modifier, 8f)); stringResource(2131756876, composer) },
                stringResource(2131756878, composer)
            )
            val settings = extra as Thresholds
            val style = settings.cardStyle
            val styles = model as List<*>
            // indexOf gives -1 when the current style is not in the list. The picker then shows
            // the first option rather than no selection.
            var selected = styles.indexOf(style)
            if (selected < 0) {
                selected = 0
            }
            composer.startReplaceGroup(1614410027)
            val onSelect = state as (Any?) -> Any?
            val selectChanged = composer.changed(onSelect)
            var callback = composer.rememberedValue()
            // A new IndexCallback is built only when onSelect changed or the value read back is
            // the Composer.Empty marker. Otherwise the stored instance is passed on unchanged.
            if (selectChanged || callback === Composer.Empty) {
                callback = IndexCallback(4, onSelect, styles)
                composer.updateRememberedValue(callback)
            }
            composer.endReplaceGroup()
            Widgets.choiceRow(options, selected, callback as (Any?) -> Any?, null, 0L, 0L, false, composer, 0, 120)
            Spacer(composer, height(modifier, 6f))
            val scoreCard = CardStyle.SCORE_CARD
            SettingsRows.hint(0, 6, 0L, composer, null, stringResource(if (settings.cardStyle == scoreCard) 2131756879 else 2131756877, composer))
        }
        return Unit
    }

    /**
     * Result card after a backup. It shows one status message, the written file's name when there
     * is one, and a row holding the primary button plus a share button that appears only when a
     * file exists.
     */
    private fun backupResultSection(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val result = model as BackupResult
            val backupKind = result.kind
            val safetyCopy = BackupKind.SAFETY_COPY
            val location = result.location
            val file = result.file
            val message: String
            // A safety copy always gets the location message, even when autoSaved is set. The
            // file-name message needs both autoSaved and a non-null file; every other case falls
            // back to the location message.
            if (backupKind == safetyCopy) {
                // Each branch opens with its own X key and closes with r(false), so every path
                // keeps these calls paired the same way.
                composer.startReplaceGroup(2096175335)
                message = stringResource(2131755942, arrayOf<Any>(wrapBidi(location)), composer)
                composer.endReplaceGroup()
            } else if (result.autoSaved && file != null) {
                composer.startReplaceGroup(2096179920)
                val name = file.name
                message = stringResource(2131755941, arrayOf<Any>(wrapBidi(name)), composer)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(2096183143)
                message = stringResource(2131755938, arrayOf<Any>(wrapBidi(location)), composer)
                composer.endReplaceGroup()
            }
            composer.startReplaceGroup(-190159068)
            val colors = composer.consume(ThemeLocals.extraColors) as ExtraColors
            composer.endReplaceGroup()
            Widgets.coloredText(0, 4, colors.emphasis, composer, null, message)
            composer.startReplaceGroup(2096187901)
            val modifier = Modifier
            // Show the file name whenever a file was written
            if (file != null) {
                Spacer(composer, height(modifier, 8f))
                val name = file.name
                Widgets.note(stringResource(2131755936, arrayOf<Any>(wrapBidi(name)), composer), null, null, 0, composer, 0, 14)
            }
            composer.endReplaceGroup()
            Spacer(composer, height(modifier, 14f))
            val rowPolicy = ComposeInternals.rowMeasurePolicy(spacedBy(8f), Alignment.Top, composer, 6)
            val rowHash = composer.compoundKeyHash
            val rowLocals = composer.currentCompositionLocalMap
            val rowModifier = ComposeInternals.materializeModifier(composer, modifier)
            val nodeFactory = ComposeInternals.Constructor
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            ComposeInternals.set(ComposeInternals.SetMeasurePolicy, composer, rowPolicy)
            ComposeInternals.set(ComposeInternals.SetResolvedCompositionLocals, composer, rowLocals)
            val setHash = ComposeInternals.SetCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != rowHash) {
                ComposeInternals.rememberAndApply(rowHash, composer, rowHash, setHash)
            }
            ComposeInternals.set(ComposeInternals.SetModifier, composer, rowModifier)
            val primaryLabel = CardContents.resultPrimaryLabel
            // The primary button runs extra directly; it is not wrapped in a stored callback.
            OutlinedButton(extra as () -> Any?, null, false, null, null, null, null, primaryLabel, composer, 805306368, 510)
            composer.startReplaceGroup(-858465291)
            if (file != null) {
                composer.startReplaceGroup(-1707983495)
                val context = state as Context
                // Both context and file are checked, so the FileAction is rebuilt whenever either
                // one changes.
                val anyChanged = composer.changedInstance(context) or composer.changedInstance(file)
                var onShare = composer.rememberedValue()
                if (anyChanged || onShare === Composer.Empty) {
                    onShare = FileAction(27, context, file)
                    composer.updateRememberedValue(onShare)
                }
                composer.endReplaceGroup()
                OutlinedButton(onShare as () -> Any?, null, false, null, null, null, null, CardContents.resultShareLabel, composer, 805306368, 510)
            }
            composer.endReplaceGroup()
            composer.endNode()
        }
        return Unit
    }

    /**
     * Details card for a stored backup entry: when and where it was made, a summary, the contents,
     * and a row with two buttons, extra first and state second.
     */
    private fun backupEntrySection(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val entry = model as BackupEntry
            val timestamp = entry.timestamp
            // The timestamp is stored as yyyyMMdd-HHmmss; the raw text is shown when it can't be parsed
            val readable = runCatching {
                // Locale.US keeps the fixed digit pattern parseable whatever the device locale is.
                // A null result hits !! and is caught by runCatching, as a ParseException would
                // be.
                val date = SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).parse(timestamp)!!
                // The display form uses the default locale with a medium date and a short time.
                DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(date)
            }.getOrDefault(timestamp)
            Widgets.note(
                stringResource(
                    2131755956,
                    arrayOf<Any>(wrapBidi(readable), wrapBidi(entry.origin)),
                    composer
                ), null, null, 0, composer, 0, 14
            )
            val modifier = Modifier
            val sectionGap = 10f
            Text(
                run { Spacer(composer, height(modifier, sectionGap)); stringResource(2131755957, composer) }, null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                null, (composer.consume(ComposeInternals.LocalTypography) as Typography).titleMedium, composer, 0, 0, 65534
            )
            Spacer(composer, height(modifier, 6f))
            ComposeKit.entrySummary(entry, composer, 0)
            val heading = run { Spacer(composer, height(modifier, sectionGap)); stringResource(2131755959, composer) }
            composer.startReplaceGroup(-190159068)
            val extraColorsLocal = ThemeLocals.extraColors
            val colors = composer.consume(extraColorsLocal) as ExtraColors
            composer.endReplaceGroup()
            Widgets.coloredText(0, 4, colors.heading, composer, null, heading)
            val smallGap = 8f
            Widgets.note(run { Spacer(composer, height(modifier, smallGap)); stringResource(2131755958, composer) }, null, null, 0, composer, 0, 14)
            val contentsHeading = run { Spacer(composer, height(modifier, smallGap)); stringResource(2131755946, composer) }
            composer.startReplaceGroup(-190159068)
            val contentsColors = composer.consume(extraColorsLocal) as ExtraColors
            composer.endReplaceGroup()
            Widgets.coloredText(0, 4, contentsColors.heading, composer, null, contentsHeading)
            ComposeKit.entryCounts(entry, composer, 0)
            ComposeKit.entryDetails(entry, composer, 0)
            Spacer(composer, height(modifier, 14f))
            val rowPolicy = ComposeInternals.rowMeasurePolicy(spacedBy(smallGap), Alignment.Top, composer, 6)
            val rowHash = composer.compoundKeyHash
            val rowLocals = composer.currentCompositionLocalMap
            val rowModifier = ComposeInternals.materializeModifier(composer, modifier)
            val nodeFactory = ComposeInternals.Constructor
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            ComposeInternals.set(ComposeInternals.SetMeasurePolicy, composer, rowPolicy)
            ComposeInternals.set(ComposeInternals.SetResolvedCompositionLocals, composer, rowLocals)
            val setHash = ComposeInternals.SetCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != rowHash) {
                ComposeInternals.rememberAndApply(rowHash, composer, rowHash, setHash)
            }
            ComposeInternals.set(ComposeInternals.SetModifier, composer, rowModifier)
            val primaryLabel = CardContents.entryPrimaryLabel
            Button(extra as () -> Any?, null, false, null, null, null, null, null, primaryLabel, composer, 805306368, 510)
            val secondaryLabel = CardContents.entrySecondaryLabel
            OutlinedButton(state as () -> Any?, null, false, null, null, null, null, secondaryLabel, composer, 805306368, 510)
            composer.endNode()
        }
        return Unit
    }

    /**
     * Score settings: a switch, four sliders, an hours slider shown only with a fixed cost, and
     * two sample hints. All of them read the current ScoreSettings from state.
     */
    private fun scoreSettingsSection(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            Text(
                stringResource(2131756819, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                (composer.consume(ComposeInternals.LocalTypography) as Typography).titleMedium, composer, 0, 0, 65534
            )
            val modifier = Modifier
            val gap = 4f
            SettingsRows.hint(0, 6, 0L, composer, null, run { Spacer(composer, height(modifier, gap)); stringResource(2131756818, composer) })
            // Every read below goes through settingsState.value, so each control reflects the
            // latest ScoreSettings at composition time.
            val settingsState = state as MutableState<*>
            // The sliders are dimmed while scoring is switched off
            val dimmed = ComposeKit.alpha(modifier, if ((settingsState.value as ScoreSettings).enabled) 1.0F else 0.45F)
            val columnPolicy = ComposeInternals.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
            val columnHash = composer.compoundKeyHash
            val columnLocals = composer.currentCompositionLocalMap
            val columnModifier = ComposeInternals.materializeModifier(composer, dimmed)
            val nodeFactory = ComposeInternals.Constructor
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            ComposeInternals.set(ComposeInternals.SetMeasurePolicy, composer, columnPolicy)
            ComposeInternals.set(ComposeInternals.SetResolvedCompositionLocals, composer, columnLocals)
            val setHash = ComposeInternals.SetCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != columnHash) {
                ComposeInternals.rememberAndApply(columnHash, composer, columnHash, setHash)
            }
            ComposeInternals.set(ComposeInternals.SetModifier, composer, columnModifier)
            val switchTitle = stringResource(2131756870, composer)
            val includeFixedCost = (settingsState.value as ScoreSettings).includeFixedCost
            composer.startReplaceGroup(-1544560125)
            val stateChanged = composer.changed(settingsState)
            val scopeRef = model as CoroutineScope
            val scopeChanged = stateChanged or composer.changedInstance(scopeRef)
            val repository = extra as SettingsRepository
            val switchChanged = scopeChanged or composer.changedInstance(repository)
            var onSwitch = composer.rememberedValue()
            val empty = Composer.Empty
            if (switchChanged || onSwitch === empty) {
                // The trailing number pairs each ThresholdUpdate with its control: 0 the
                // fixed-cost switch, 1 rate, 2 margin, 3 deduction, 4 monthly cost, 5 monthly
                // hours. Each one is rebuilt when settingsState, scopeRef or repository changes.
                onSwitch = ThresholdUpdate(settingsState, scopeRef, repository, 0)
                composer.updateRememberedValue(onSwitch)
            }
            composer.endReplaceGroup()
            Widgets.switchSetting(
                switchTitle, includeFixedCost, onSwitch as (Any?) -> Any?, null, stringResource(2131756871, composer), 0L, false,
                composer, 0, 104
            )

            val rateLabel = stringResource(2131756829, composer)
            val rate = (settingsState.value as ScoreSettings).targetHourlyRate
            composer.startReplaceGroup(-1544551963)
            var rateFormat = composer.rememberedValue()
            // The formatters take no inputs, so each one is stored once and reused for the life of
            // the slot.
            if (rateFormat === empty) {
                rateFormat = RateFormat
                composer.updateRememberedValue(rateFormat)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(-1544551460)
            val rateChanged = composer.changed(settingsState) or composer.changedInstance(scopeRef) or composer.changedInstance(repository)
            var onRate = composer.rememberedValue()
            if (rateChanged || onRate === empty) {
                onRate = ThresholdUpdate(settingsState, scopeRef, repository, 1)
                composer.updateRememberedValue(onRate)
            }
            composer.endReplaceGroup()
            // The rate slider spans 5.0 to 40.0.
            Widgets.slider(rateLabel, rate, 5.0, 40.0, rateFormat as (Any?) -> Any?, null, null, onRate as (Any?) -> Any?, composer, 28032, 96)

            val marginLabel = stringResource(2131756823, composer)
            val margin = (settingsState.value as ScoreSettings).minMargin
            composer.startReplaceGroup(-1544545051)
            var marginFormat = composer.rememberedValue()
            if (marginFormat === empty) {
                marginFormat = MarginFormat
                composer.updateRememberedValue(marginFormat)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(-1544544543)
            val marginChanged = composer.changed(settingsState) or composer.changedInstance(scopeRef) or composer.changedInstance(repository)
            var onMargin = composer.rememberedValue()
            if (marginChanged || onMargin === empty) {
                onMargin = ThresholdUpdate(settingsState, scopeRef, repository, 2)
                composer.updateRememberedValue(onMargin)
            }
            composer.endReplaceGroup()
            // The margin slider spans 0.0 to 0.6.
            Widgets.slider(marginLabel, margin, 0.0, 0.6, marginFormat as (Any?) -> Any?, null, null, onMargin as (Any?) -> Any?, composer, 28032, 96)

            val deductionLabel = stringResource(2131756842, composer)
            val deduction = (settingsState.value as ScoreSettings).maxDeduction
            composer.startReplaceGroup(-1544538108)
            var deductionFormat = composer.rememberedValue()
            if (deductionFormat === empty) {
                deductionFormat = DeductionFormat
                composer.updateRememberedValue(deductionFormat)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(-1544537633)
            val deductionChanged = composer.changed(settingsState) or composer.changedInstance(scopeRef) or composer.changedInstance(repository)
            var onDeduction = composer.rememberedValue()
            if (deductionChanged || onDeduction === empty) {
                onDeduction = ThresholdUpdate(settingsState, scopeRef, repository, 3)
                composer.updateRememberedValue(onDeduction)
            }
            composer.endReplaceGroup()
            // The deduction slider spans 0.0 to 0.5.
            Widgets.slider(
                deductionLabel, deduction, 0.0, 0.5, deductionFormat as (Any?) -> Any?, null, null, onDeduction as (Any?) -> Any?,
                composer, 28032, 96
            )

            val costLabel = stringResource(2131756824, composer)
            val cost = (settingsState.value as ScoreSettings).monthlyCost
            composer.startReplaceGroup(-1544525276)
            var costFormat = composer.rememberedValue()
            if (costFormat === empty) {
                costFormat = CostFormat
                composer.updateRememberedValue(costFormat)
            }
            composer.endReplaceGroup()
            composer.startReplaceGroup(-1544524799)
            val costChanged = composer.changed(settingsState) or composer.changedInstance(scopeRef) or composer.changedInstance(repository)
            var onCost = composer.rememberedValue()
            if (costChanged || onCost === empty) {
                onCost = ThresholdUpdate(settingsState, scopeRef, repository, 4)
                composer.updateRememberedValue(onCost)
            }
            composer.endReplaceGroup()
            // Monthly cost spans 0.0 to 3000.0. Moving it to exactly 0.0 hides both the hours
            // slider and the cost sample below.
            Widgets.slider(costLabel, cost, 0.0, 3000.0, costFormat as (Any?) -> Any?, null, null, onCost as (Any?) -> Any?, composer, 28032, 96)

            composer.startReplaceGroup(-1544520770)
            // The hours slider only matters once a fixed cost is set
            if ((settingsState.value as ScoreSettings).monthlyCost > 0.0) {
                val hoursLabel = stringResource(2131756827, composer)
                val hours = (settingsState.value as ScoreSettings).monthlyHours
                composer.startReplaceGroup(-1544516348)
                var hoursFormat = composer.rememberedValue()
                if (hoursFormat === empty) {
                    hoursFormat = HoursFormat
                    composer.updateRememberedValue(hoursFormat)
                }
                composer.endReplaceGroup()
                composer.startReplaceGroup(-1544515859)
                val hoursChanged = composer.changed(settingsState) or composer.changedInstance(scopeRef) or composer.changedInstance(repository)
                var onHours = composer.rememberedValue()
                if (hoursChanged || onHours === empty) {
                    onHours = ThresholdUpdate(settingsState, scopeRef, repository, 5)
                    composer.updateRememberedValue(onHours)
                }
                composer.endReplaceGroup()
                // The hours slider spans 20.0 to 400.0.
                Widgets.slider(hoursLabel, hours, 20.0, 400.0, hoursFormat as (Any?) -> Any?, null, null, onHours as (Any?) -> Any?, composer, 28032, 96)
            }
            composer.endReplaceGroup(); Spacer(composer, height(modifier, gap))
            // The sample score is computed on a copy with enabled forced to true, so the hint
            // shows a figure even while scoring is off. The stored settings are left as they are.
            SettingsRows.hint(
                0, 6, 0L, composer, null,
                stringResource(
                    2131756820,
                    arrayOf<Any>(ScreenKeys.format(ScoreMath.sampleScore((settingsState.value as ScoreSettings).copy(enabled = true)), null, 6)),
                    composer
                )
            )
            composer.startReplaceGroup(-1544505855)
            // This uses the same monthlyCost > 0.0 test as the hours slider, so the cost sample
            // appears and disappears together with it.
            if ((settingsState.value as ScoreSettings).monthlyCost > 0.0) {
                SettingsRows.hint(
                    0, 6, 0L, composer, null,
                    stringResource(
                        2131756825,
                        arrayOf<Any>(
                            SettingsRows.formatMoney(
                                ScoreMath.sampleCost((settingsState.value as ScoreSettings).copy(enabled = true, includeFixedCost = true))
                            )
                        ),
                        composer
                    )
                )
            }
            composer.endReplaceGroup()
            composer.endNode()
        }
        return Unit
    }

    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // Each section skips its body when nothing it reads has changed and the composer allows skipping
        when (this.kind) {
            // Acceptance slider. acceptanceFactor is shown as a percentage over 50 to 100, so a
            // factor of 0.8 appears as 80.
            0 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val label = stringResource(2131756516, composer)
                    val percent = ((state as MutableState<*>).value as Thresholds).acceptanceFactor * 100
                    composer.startReplaceGroup(-1025576575)
                    var formatter = composer.rememberedValue()
                    val empty = Composer.Empty
                    if (formatter === empty) {
                        // StaticCallbacks(7) serves as the slider formatter. It has no inputs, so
                        // it is stored once.
                        formatter = StaticCallbacks(7)
                        composer.updateRememberedValue(formatter)
                    }
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(-1025575129)
                    val scopeRef = model as CoroutineScope
                    val scopeChanged = composer.changedInstance(scopeRef)
                    val repository = extra as ThresholdRepository
                    val anyChanged = scopeChanged or composer.changedInstance(repository)
                    var onChange = composer.rememberedValue()
                    if (anyChanged || onChange === empty) {
                        // The SettingsAction is rebuilt only when scopeRef or repository changes.
                        onChange = SettingsAction(scopeRef, repository, 2)
                        composer.updateRememberedValue(onChange)
                    }
                    composer.endReplaceGroup()
                    Widgets.slider(label, percent, 50.0, 100.0, formatter as (Any?) -> Any?, null, null, onChange as (Any?) -> Any?, composer, 28032, 96)
                    Widgets.note(stringResource(2131756515, composer), null, null, 0, composer, 0, 14)
                }
                return Unit
            }
            // Suggestions toggle. The permission notice for SUGGESTION_NOTIFY is drawn only while
            // suggestions are on.
            1 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val title = stringResource(2131756137, composer)
                    val subtitle = stringResource(2131756138, composer)
                    val settings = model as Thresholds
                    val enabled = settings.suggestionsEnabled
                    composer.startReplaceGroup(558798952)
                    val onToggle = extra as (Any?) -> Any?
                    val toggleChanged = composer.changed(onToggle)
                    var callback = composer.rememberedValue()
                    if (toggleChanged || callback === Composer.Empty) {
                        callback = ToggleCallback(19, onToggle)
                        composer.updateRememberedValue(callback)
                    }
                    composer.endReplaceGroup()
                    SettingsRows.switchRow(title, subtitle, enabled, callback as (Any?) -> Any?, composer, 0)
                    composer.startReplaceGroup(558803656)
                    if (settings.suggestionsEnabled) {
                        val permission = TelemetryManager.SUGGESTION_NOTIFY
                        SettingsRows.permissionNotice(state as PermissionState, permission, composer, 48)
                    }
                    composer.endReplaceGroup()
                    SettingsRows.hint(0, 6, 0L, composer, null, run { Spacer(composer, height(Modifier, 8f)); stringResource(2131756151, composer) })
                }
                return Unit
            }
            2 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val overlayEnabled = (extra as Thresholds).overlayEnabled
                    composer.startReplaceGroup(-307285305)
                    val scopeRef = model as CoroutineScope
                    val scopeChanged = composer.changedInstance(scopeRef)
                    val context = state as Context
                    val anyChanged = scopeChanged or composer.changedInstance(context)
                    var onChange = composer.rememberedValue()
                    if (anyChanged || onChange === Composer.Empty) {
                        onChange = OverlayAction(scopeRef, context, 1)
                        composer.updateRememberedValue(onChange)
                    }
                    composer.endReplaceGroup()
                    OverlayRows.overlaySwitch(overlayEnabled, onChange as (Any?) -> Any?, composer, 0)
                }
                return Unit
            }
            // Reporting mode: the mode selector, a note while the supervisor reports running, and
            // the auto-directions switch only in AUTOMATIC mode.
            3 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Both flows are collected as state, so a new mode or status recomposes this
                    // section.
                    val modeState = ComposeKit.collectStateFlow(ReportingPreferences.mode, composer)
                    val statusState = ComposeKit.collectStateFlow(ReportingSupervisor.status, composer)
                    SettingsRows.modeSelector(modeState.value as ReportingMode, model as () -> Any?, composer, 0)
                    composer.startReplaceGroup(-307482237)
                    if ((statusState.value as ReportingStatus).running) {
                        Widgets.note(stringResource(2131756775, composer), null, null, 0, composer, 0, 14)
                    }
                    composer.endReplaceGroup()
                    // In any other mode the switch is left out, but the stored autoDirections
                    // value is not touched here.
                    if (modeState.value as ReportingMode == ReportingMode.AUTOMATIC) {
                        val title = stringResource(2131755215, composer)
                        val subtitle = stringResource(2131755214, composer)
                        val checked = (extra as Thresholds).autoDirections
                        composer.startReplaceGroup(-307465656)
                        val onToggle = state as (Any?) -> Any?
                        val toggleChanged = composer.changed(onToggle)
                        var callback = composer.rememberedValue()
                        if (toggleChanged || callback === Composer.Empty) {
                            callback = FlagCallback(3, onToggle)
                            composer.updateRememberedValue(callback)
                        }
                        composer.endReplaceGroup()
                        SettingsRows.switchRow(title, subtitle, checked, callback as (Any?) -> Any?, composer, 0)
                    }
                }
                return Unit
            }
            // Profiles sit behind the PROFILES feature; without it this section shows ProNotice
            // instead.
            4 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val feature = Feature.PROFILES
                    if ((model as LicenseSnapshot).hasFeature(feature)) {
                        composer.startReplaceGroup(-307378518)
                        androidx.work.C_2.k(extra as ProfileRepository, state as Thresholds, composer, 0)
                    } else {
                        composer.startReplaceGroup(-307377316)
                        ProNotice.show(null, composer, 0)
                    }
                    composer.endReplaceGroup()
                }
                return Unit
            }
            5 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The LicenseChecker is built only while the slot is empty, so it keeps the
                    // first Context it saw. Later compositions reuse it even if state then holds a
                    // different Context.
                    composer.startReplaceGroup(-307367478)
                    var checker = composer.rememberedValue()
                    if (checker === Composer.Empty) {
                        checker = LicenseChecker(state as Context)
                        composer.updateRememberedValue(checker)
                    }
                    composer.endReplaceGroup()
                    // Until updates emits anything, the decision is made from a default
                    // LicenseState().
                    val licenseState = ComposeKit.collectState((checker as LicenseChecker).updates, LicenseState(), composer, 0)
                    val settings = model as Thresholds
                    // An accountId that is blank, whitespace only included, counts as no account.
                    val decision = LicenseLogic.decide(
                        licenseState.value as LicenseState,
                        settings.licenseKey,
                        !settings.accountId.isBlank(),
                        LicenseClock.provider()
                    )
                    val title = stringResource(2131755071, composer)
                    // The decision ordinal maps onto four status strings. The enum must keep
                    // exactly these four cases in this order: reordering swaps the labels, and any
                    // further case throws.
                    val statusRes = when (decision.ordinal) {
                        0 -> 2131755067
                        1 -> 2131755070
                        2 -> 2131755069
                        3 -> 2131755068
                        else -> throw NoWhenBranchMatchedException()
                    }
                    val status = stringResource(statusRes, composer)
                    Widgets.valueRow(title, extra as () -> Any?, null, status, null, null, composer, 0, 52)
                }
                return Unit
            }
            6 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val title = stringResource(2131755519, composer)
                    val typography = ComposeInternals.LocalTypography
                    Text(
                        title, null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        (composer.consume(typography) as Typography).titleMedium, composer, 0, 0, 65534
                    )
                    val modifier = Modifier
                    Spacer(composer, height(modifier, 4f))
                    // Only BugKind.BUG selects the first text; every other kind shares the second.
                    val bug = BugKind.BUG
                    Text(
                        stringResource(if (model as BugKind == bug) 2131755516 else 2131755517, composer), null, 0L, 0L, null, null,
                        null, 0L, null, 0L, 0, false, 0, 0, null, (composer.consume(typography) as Typography).bodyMedium, composer, 0, 0, 65534
                    )
                    composer.startReplaceGroup(840831157)
                    val feedbackViewModel = extra as SessionViewModel
                    // debugAttached.value is cast to Boolean, so a null there throws.
                    if (feedbackViewModel.debugAttached.value as Boolean) {
                        Widgets.note(stringResource(2131755521, composer), null, null, 0, composer, 0, 14)
                    }
                    composer.endReplaceGroup()
                    val createLabel = run { Spacer(composer, height(modifier, 12f)); stringResource(2131755530, composer) }
                    val fullWidth = fillMaxWidth(modifier, 1.0F)
                    val onCreate = state as () -> Any?
                    val buttonHeight = 48f
                    Widgets.wideButton(createLabel, onCreate, fullWidth, false, 0L, 0L, false, buttonHeight, composer, 12583296, 120)
                    val cancelLabel = run { Spacer(composer, height(modifier, 8f)); stringResource(2131755514, composer) }
                    composer.startReplaceGroup(840844660)
                    val viewModelChanged = composer.changed(feedbackViewModel)
                    var onCancel = composer.rememberedValue()
                    // The cancel action is rebuilt only when the view model changes. onCreate is
                    // taken straight from state.
                    if (viewModelChanged || onCancel === Composer.Empty) {
                        onCancel = SessionAction(feedbackViewModel, 1)
                        composer.updateRememberedValue(onCancel)
                    }
                    composer.endReplaceGroup()
                    Widgets.wideButton(
                        cancelLabel, onCancel as () -> Any?, fillMaxWidth(modifier, 1.0F), false, 0L, 0L, true,
                        buttonHeight, composer, 14156160, 56
                    )
                }
                return Unit
            }
            // Transfer card: title and status in a column, a coloured detail line, then two stats
            // side by side.
            7 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val centerVertically = Alignment.CenterVertically
                    val modifier = Modifier
                    val rowPolicy = ComposeInternals.rowMeasurePolicy(Arrangement.Start, centerVertically, composer, 48)
                    val rowHash = composer.compoundKeyHash
                    val rowLocals = composer.currentCompositionLocalMap
                    val rowModifier = ComposeInternals.materializeModifier(composer, modifier)
                    val nodeFactory = ComposeInternals.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    val setPolicy = ComposeInternals.SetMeasurePolicy
                    ComposeInternals.set(setPolicy, composer, rowPolicy)
                    val setLocals = ComposeInternals.SetResolvedCompositionLocals
                    ComposeInternals.set(setLocals, composer, rowLocals)
                    val setHash = ComposeInternals.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != rowHash) {
                        ComposeInternals.rememberAndApply(rowHash, composer, rowHash, setHash)
                    }
                    val setModifier = ComposeInternals.SetModifier
                    ComposeInternals.set(setModifier, composer, rowModifier)
                    val rowScope = ComposeInternals.RowScopeInstance
                    val weighted = weight(rowScope, modifier, 1.0F, true)
                    val columnPolicy = ComposeInternals.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val columnHash = composer.compoundKeyHash
                    val columnLocals = composer.currentCompositionLocalMap
                    val columnModifier = ComposeInternals.materializeModifier(composer, weighted)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    ComposeInternals.set(setPolicy, composer, columnPolicy)
                    ComposeInternals.set(setLocals, composer, columnLocals)
                    if (composer.inserting || composer.rememberedValue() != columnHash) {
                        ComposeInternals.rememberAndApply(columnHash, composer, columnHash, setHash)
                    }
                    ComposeInternals.set(setModifier, composer, columnModifier)
                    val title = stringResource(2131756730, composer)
                    val typography = ComposeInternals.LocalTypography
                    Text(
                        title, null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        (composer.consume(typography) as Typography).titleMedium, composer, 0, 0, 65534
                    )
                    val transfer = model as TransferState
                    val ordinal = transfer.ordinal
                    val sentCount = state as MutableState<*>
                    val statusText: String
                    // Ordinals 0, 1 and 2 are the only ones handled here and in the detail-text
                    // and colour chains below. Any other ordinal throws, so all three chains have
                    // to change together.
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                throw run { composer.startReplaceGroup(533881369); composer.endReplaceGroup(); NoWhenBranchMatchedException() }
                            }
                            composer.startReplaceGroup(533893588)
                            statusText = stringResource(2131756729, composer)
                            composer.endReplaceGroup()
                        } else {
                            composer.startReplaceGroup(533886600)
                            // With nothing sent yet, a plain message is shown instead of a count
                            // of zero.
                            if ((sentCount.value as Number).toInt() == 0) {
                                composer.startReplaceGroup(533887091)
                                statusText = stringResource(2131756724, composer)
                                composer.endReplaceGroup()
                            } else {
                                composer.startReplaceGroup(533889855)
                                statusText = stringResource(2131756723, arrayOf<Any>((sentCount.value as Number).toInt()), composer)
                                composer.endReplaceGroup()
                            }
                            composer.endReplaceGroup()
                        }
                    } else {
                        composer.startReplaceGroup(533883122)
                        statusText = stringResource(2131756726, composer)
                        composer.endReplaceGroup()
                    }
                    val smallStyle = (composer.consume(typography) as Typography).bodySmall
                    val colorScheme = ComposeInternals.LocalColorScheme
                    Text(
                        statusText, null, (composer.consume(colorScheme) as ColorScheme).onSurfaceVariant.value.toLong(), 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                        null, smallStyle, composer, 0, 0, 65530
                    )
                    composer.endNode()
                    val detailOrdinal = transfer.ordinal
                    val detailRes: Int
                    if (detailOrdinal != 0) {
                        if (detailOrdinal != 1) {
                            if (detailOrdinal != 2) {
                                throw NoWhenBranchMatchedException()
                            }
                            detailRes = 2131756728
                        } else {
                            detailRes = 2131756722
                        }
                    } else {
                        detailRes = 2131756725
                    }
                    val detailText = stringResource(detailRes, composer)
                    val colorOrdinal = transfer.ordinal
                    val detailColor: Long
                    if (colorOrdinal != 0) {
                        if (colorOrdinal != 1) {
                            if (colorOrdinal != 2) {
                                throw run { composer.startReplaceGroup(1300301523); composer.endReplaceGroup(); NoWhenBranchMatchedException() }
                            }
                            composer.startReplaceGroup(1300309189)
                            detailColor = (composer.consume(colorScheme) as ColorScheme).error.value.toLong()
                            composer.endReplaceGroup()
                        } else {
                            composer.startReplaceGroup(1300306598)
                            composer.endReplaceGroup()
                            // Ordinal 1 reads Palette.positive; the other two ordinals read their
                            // colour from the colour scheme.
                            detailColor = Palette.positive
                        }
                    } else {
                        composer.startReplaceGroup(1300304144)
                        detailColor = (composer.consume(colorScheme) as ColorScheme).onSurfaceVariant.value.toLong()
                        composer.endReplaceGroup()
                    }
                    Widgets.accentText(0, 4, detailColor, composer, null, detailText)
                    composer.endNode()
                    Spacer(composer, height(modifier, 10f))
                    val statsPolicy = ComposeInternals.rowMeasurePolicy(spacedBy(8f), Alignment.Top, composer, 6)
                    val statsHash = composer.compoundKeyHash
                    val statsLocals = composer.currentCompositionLocalMap
                    val statsModifier = ComposeInternals.materializeModifier(composer, modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    ComposeInternals.set(setPolicy, composer, statsPolicy)
                    ComposeInternals.set(setLocals, composer, statsLocals)
                    if (composer.inserting || composer.rememberedValue() != statsHash) {
                        ComposeInternals.rememberAndApply(statsHash, composer, statsHash, setHash)
                    }
                    ComposeInternals.set(setModifier, composer, statsModifier)
                    // Both stats pass through toInt(), which truncates, so a value of 2.7 shows as
                    // 2.
                    Widgets.stat(
                        (sentCount.value as Number).toInt().toString(), stringResource(2131756727, composer),
                        weight(rowScope, modifier, 1.0F, true), 0L, composer, 0, 8
                    )
                    Widgets.stat(
                        ((this.extra as MutableState<*>).value as Number).toInt().toString(),
                        stringResource(2131756721, composer), weight(rowScope, modifier, 1.0F, true), 0L, composer, 0, 8
                    )
                    composer.endNode()
                }
                return Unit
            }
            // Item field layout: title, a foot line, a clear button, then rows for the fields in
            // order, followed by the fields not yet in use.
            8 -> {
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val centerVertically = Alignment.CenterVertically
                    val modifier = Modifier
                    val rowPolicy = ComposeInternals.rowMeasurePolicy(Arrangement.Start, centerVertically, composer, 48)
                    val rowHash = composer.compoundKeyHash
                    val rowLocals = composer.currentCompositionLocalMap
                    val rowModifier = ComposeInternals.materializeModifier(composer, modifier)
                    val nodeFactory = ComposeInternals.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    val setPolicy = ComposeInternals.SetMeasurePolicy
                    ComposeInternals.set(setPolicy, composer, rowPolicy)
                    val setLocals = ComposeInternals.SetResolvedCompositionLocals
                    ComposeInternals.set(setLocals, composer, rowLocals)
                    val setHash = ComposeInternals.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != rowHash) {
                        ComposeInternals.rememberAndApply(rowHash, composer, rowHash, setHash)
                    }
                    val setModifier = ComposeInternals.SetModifier
                    ComposeInternals.set(setModifier, composer, rowModifier)
                    val weighted = weight(ComposeInternals.RowScopeInstance, modifier, 1.0F, true)
                    val columnPolicy = ComposeInternals.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val columnHash = composer.compoundKeyHash
                    val columnLocals = composer.currentCompositionLocalMap
                    val columnModifier = ComposeInternals.materializeModifier(composer, weighted)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    ComposeInternals.set(setPolicy, composer, columnPolicy)
                    ComposeInternals.set(setLocals, composer, columnLocals)
                    if (composer.inserting || composer.rememberedValue() != columnHash) {
                        ComposeInternals.rememberAndApply(columnHash, composer, columnHash, setHash)
                    }
                    ComposeInternals.set(setModifier, composer, columnModifier)
                    val title = stringResource(2131756115, composer)
                    val typography = ComposeInternals.LocalTypography
                    Text(
                        title, null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        (composer.consume(typography) as Typography).titleMedium, composer, 0, 0, 65534
                    )
                    val settings = extra as Thresholds
                    val stored = settings.storedFields
                    // The foot text and the clear button both depend on whether
                    // FieldFilters.applicable(storedFields) is empty. The button is enabled only
                    // when it is not.
                    val footText = stringResource(if (FieldFilters.applicable(stored).isEmpty()) 2131756110 else 2131756109, composer)
                    val labelStyle = (composer.consume(typography) as Typography).labelMedium
                    Text(
                        footText, null, (composer.consume(ComposeInternals.LocalColorScheme) as ColorScheme).primary.value.toLong(), 0L, null, null, null, 0L, null, 0L, 0, false, 0,
                        0, null, labelStyle, composer, 0, 0, 65530
                    )
                    composer.endNode()
                    val storedNow = settings.storedFields
                    val hasStored = !FieldFilters.applicable(storedNow).isEmpty()
                    val buttonModifier = heightIn(modifier, 48f, 0.0F, 2)
                    composer.startReplaceGroup(448559129)
                    val onEdit = state as (Any?) -> Any?
                    val editChanged = composer.changed(onEdit)
                    var onClear = composer.rememberedValue()
                    val empty = Composer.Empty
                    if (editChanged || onClear === empty) {
                        // ClearCallback wraps onEdit and is rebuilt only when onEdit changes.
                        onClear = ClearCallback(12, onEdit)
                        composer.updateRememberedValue(onClear)
                    }
                    composer.endReplaceGroup()
                    TextButton(onClear as () -> Any?, buttonModifier, hasStored, null, null, null, IconContents.clearIcon, composer, 805306416, 504)
                    composer.endNode()
                    SettingsRows.hint(0, 6, 0L, composer, null, stringResource(2131756116, composer))
                    Spacer(composer, height(modifier, 6f))
                    val order = (model as FieldLayout).order
                    // Fields absent from order, collected in ItemField declaration order.
                    val missing = ArrayList<ItemField>()
                    for (item in ItemField.entries) {
                        if (!order.contains(item)) {
                            missing.add(item)
                        }
                    }
                    composer.startReplaceGroup(-1124169234)
                    // Fields in use; the fare keeps its place
                    order.forEachIndexed { index, field ->
                        val fare = ItemField.FARE
                        // index > 1 keeps slot 0 fixed. With order [FARE, A, B], A at index 1
                        // cannot move up but B can; A can move down but B cannot, being last. FARE
                        // never moves either way.
                        val canMoveUp = field != fare && index > 1
                        val canMoveDown = field != fare && index < order.lastIndex
                        composer.startReplaceGroup(448585344)
                        val firstChanged = composer.changed(onEdit) or composer.changed(field)
                        var firstAction = composer.rememberedValue()
                        if (firstChanged || firstAction === empty) {
                            // FieldAction codes 0 and 1 go with the first and second row actions.
                            // Code 2 is used for the add action on unused fields.
                            firstAction = FieldAction(onEdit, field, 0)
                            composer.updateRememberedValue(firstAction)
                        }
                        composer.endReplaceGroup()
                        composer.startReplaceGroup(448589212)
                        val secondChanged = composer.changed(onEdit) or composer.changed(field)
                        var secondAction = composer.rememberedValue()
                        if (secondChanged || secondAction === empty) {
                            secondAction = FieldAction(onEdit, field, 1)
                            composer.updateRememberedValue(secondAction)
                        }
                        composer.endReplaceGroup()
                        SettingsRows.fieldRow(
                            field, true, canMoveUp, canMoveDown, firstAction as (Any?) -> Any?, secondAction as (Any?) -> Any?,
                            composer, 48
                        )
                    }
                    composer.endReplaceGroup()
                    // Fields not in use yet
                    for (field in missing) {
                        composer.startReplaceGroup(448598784)
                        val addChanged = composer.changed(onEdit) or composer.changed(field)
                        var onAdd = composer.rememberedValue()
                        if (addChanged || onAdd === empty) {
                            onAdd = FieldAction(onEdit, field, 2)
                            composer.updateRememberedValue(onAdd)
                        }
                        // Unused fields get StaticCallbacks(15), stored once, as their second
                        // action, and their move flags are always false.
                        composer.endReplaceGroup(); composer.startReplaceGroup(448602568); var noAction = composer.rememberedValue()
                        if (noAction === empty) {
                            noAction = StaticCallbacks(15)
                            composer.updateRememberedValue(noAction)
                        }
                        composer.endReplaceGroup()
                        SettingsRows.fieldRow(field, false, false, false, onAdd as (Any?) -> Any?, noAction as (Any?) -> Any?, composer, 200112)
                    }
                }
                return Unit
            }
            // Kinds 9 to 12 are drawn by the helper methods above.
            9 -> return renderScoreSelector(scope, composerArg, changedArg)
            10 -> return backupResultSection(scope, composerArg, changedArg)
            11 -> return backupEntrySection(scope, composerArg, changedArg)
            12 -> return scoreSettingsSection(scope, composerArg, changedArg)
            else -> {
                // Release entry: a version heading with an optional warning, an optional date, and
                // an optional body under a divider.
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val centerVertically = Alignment.CenterVertically
                    val modifier = Modifier
                    val rowPolicy = ComposeInternals.rowMeasurePolicy(Arrangement.Start, centerVertically, composer, 48)
                    val rowHash = composer.compoundKeyHash
                    val rowLocals = composer.currentCompositionLocalMap
                    val rowModifier = ComposeInternals.materializeModifier(composer, modifier)
                    val nodeFactory = ComposeInternals.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    ComposeInternals.set(ComposeInternals.SetMeasurePolicy, composer, rowPolicy)
                    ComposeInternals.set(ComposeInternals.SetResolvedCompositionLocals, composer, rowLocals)
                    val setHash = ComposeInternals.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != rowHash) {
                        ComposeInternals.rememberAndApply(rowHash, composer, rowHash, setHash)
                    }
                    ComposeInternals.set(ComposeInternals.SetModifier, composer, rowModifier)
                    val releaseEntry = model as ReleaseEntry
                    val version = releaseEntry.version
                    // unicodeWrap keeps the version's digits and dots in order when the
                    // surrounding layout is right to left.
                    val wrappedVersion = BidiFormatter.getInstance().unicodeWrap(version)
                    val typography = ComposeInternals.LocalTypography
                    val titleStyle = (composer.consume(typography) as Typography).titleMedium
                    Text(
                        wrappedVersion, weight(ComposeInternals.RowScopeInstance, modifier, 1.0F, true), 0L,
                        0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, titleStyle, composer, 0, 0, 65532
                    )
                    composer.startReplaceGroup(-357393369)
                    // The warning is shown whenever OfferAssist.versionsDiffer returns true for
                    // the entry version against the fixed string.
                    if (OfferAssist.versionsDiffer(releaseEntry.version, "4.62")) {
                        val warning = stringResource(2131756981, composer)
                        composer.startReplaceGroup(-190159068)
                        val colors = composer.consume(ThemeLocals.extraColors) as ExtraColors
                        composer.endReplaceGroup()
                        Widgets.accentText(0, 4, colors.warning, composer, null, warning)
                    }
                    composer.endReplaceGroup()
                    composer.endNode()

                    // show the date if it is specified
                    composer.startReplaceGroup(-642653482)
                    val date = releaseEntry.date
                    if (date != null) {
                        // date goes through toLong() and is read by Date as epoch milliseconds. It
                        // is formatted with the DateFormat passed in as state.
                        val millis = date.toLong()
                        val formatted = (state as DateFormat).format(Date(millis))
                        val wrappedDate = BidiFormatter.getInstance().unicodeWrap(formatted)
                        Widgets.note(wrappedDate, null, null, 0, composer, 0, 14)
                    }
                    composer.endReplaceGroup()

                    // show the body of the entry if it's specified
                    val language = (extra as String?)!!
                    // The !! above throws on a null extra, so every release entry needs a
                    // language.
                    val body = releaseEntry.bodyFor(language)
                    // A blank body, whitespace only included, drops the gaps, the divider and the
                    // text entirely.
                    if (!body.isBlank()) {
                        val gap = 10f
                        Spacer(composer, height(modifier, gap))
                        val colorScheme = ComposeInternals.LocalColorScheme
                        HorizontalDivider(null, 0.0F, copy(0.4F, (composer.consume(colorScheme) as ColorScheme).outline.value.toLong()), composer, 0, 3)
                        Spacer(composer, height(modifier, gap))
                        val bodyStyle = io.sentry.config.a_2.L((composer.consume(typography) as Typography).bodyMedium)
                        val bodyColor = (composer.consume(colorScheme) as ColorScheme).onSurface.value.toLong()
                        Text(
                            body, fillMaxWidth(modifier, 1.0F), bodyColor, 0L, null, null, null, 0L,
                            null, 0L, 0, false, 0, 0, null, bodyStyle, composer, 48, 0, 65528
                        )
                    }
                }
                return Unit
            }
        }
    }
}
