/*
 * Draws one of several settings and status card sections for a Jetpack Compose screen, with one
 * function object standing in for each section's content lambda. Four constructors fill the kind,
 * model, extra and state fields; kind picks the section, and the other three are cast back to
 * whatever that section needs when invoke runs. invoke takes a scope, a composer and a
 * changed-flags number, then either takes the skip path or builds the section's texts, sliders,
 * switches and buttons, handing kinds 9 to 12 to private methods. An event handler is created anew
 * only when an input it captures is reported changed or the value read back is the P.l_2.a marker;
 * otherwise the earlier handler is passed on.
 */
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
import app.ride.bodyFor
import app.ride.date
import app.ride.hasFeature
import app.ride.licenseKey
import app.ride.origin
import app.ride.overlayEnabled
import app.ride.storedFields
import app.ride.timestamp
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
import P.*
import M.*
import x.*

/** Renders one card section of the app screen. The kind selects which section is drawn. */
class CardSectionRenderer : (Any?, Any?, Any?) -> Any? {
    // Selects the branch of invoke: 0 to 8 are drawn inline, 9 to 12 go to the private section
    // methods, and any other value, negative ones included, draws the release-entry section.
    val kind: Int
    // Holds a different type per kind and is cast where it is read: a CoroutineScope for kinds 0,
    // 2 and 12, Thresholds for 1 and 5, a TransferState for 7, a FieldLayout for 8, the style list
    // for 9 and a ReleaseEntry for any kind outside 0 to 12.
    val model: Any?
    val extra: Any?
    val state: Any?

    constructor(model: TransferState, state: MutableState<*>, extra: MutableState<*>) {
        // Transfer card (kind 7): model gives the transfer phase, state holds the first count in
        // the stats row and extra the second. Both states must hold Numbers.
        this.kind = 7
        this.model = model
        this.state = state
        this.extra = extra
    }

    constructor(state: MutableState<*>, model: CoroutineScope, extra: SettingsRepository) {
        // Score settings card (kind 12): state must hold ScoreSettings. Every ThresholdUpdate the
        // card builds captures the scope, the repository and that state.
        this.kind = 12
        this.state = state
        this.model = model
        this.extra = extra
    }

    constructor(model: Any?, extra: Any?, state: Any?, kind: Int) {
        // Used for the kinds without a dedicated constructor. The caller must pass model, extra
        // and state in the types that kind's branch casts them to; otherwise the cast throws
        // ClassCastException as soon as that branch draws instead of skipping.
        this.kind = kind
        this.model = model
        this.extra = extra
        this.state = state
    }

    constructor(extra: Thresholds, model: CoroutineScope, state: Context) {
        // Overlay switch card (kind 2): extra supplies the current overlay flag, and the
        // OverlayAction handler captures the scope and the Context.
        this.kind = 2
        this.extra = extra
        this.model = model
        this.state = state
    }

    /** The sharing card's detail colour in the packed form its colour chain holds. */
    private object Palette {
        /**
         * Inside this class the name Palette means this nested object. That is why the theme
         * colour is reached here by its full package path, and why kind 7 reads Palette.positive
         * as a Long.
         */
        val positive: Long = app.theme.Palette.positive.value.toLong()
    }

    // Kind 9 draws a title, a two-option choice row and a hint below it. model is the list of
    // CardStyle values, extra the Thresholds whose cardStyle is current, and state the callback
    // that receives the user's pick. The selected option is the position of the current style in
    // that list.
    private fun renderScoreSelector(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as P.p_2
        val changed = (changedArg as Number).toInt()
        // The skip path needs bit 0x10 set, bit 0x01 clear and composer.E() true. For example,
        // changed = 16 masks to 16 and may skip, while 17 or 0 mask to 17 or 0 and always draw.
        // Every section in this class uses the same test.
        if ((changed and 0x11) == 16 && composer.E()) {
            composer.S()
        } else {
            val title = L4.a_2.b0(2131756880, composer)
            val titleStyle = (composer.l(M.P5.a) as M.O5).h
            M.l5.b(title, null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, titleStyle, composer, 0, 0, 65534)
            val modifier = b0.n_2.a
            // The run block places an 8-unit spacer ahead of the choice row before it yields the
            // first label. The list still holds exactly two labels, and the selected index below
            // is a position in the style list, not in this list.
            val options = listOf(
                run { Spacer(composer, height(modifier, 8f)); stringResource(2131756876, composer) },
                L4.a_2.b0(2131756878, composer)
            )
            val settings = extra as Thresholds
            val style = settings.cardStyle
            val styles = model as List<*>
            // indexOf gives -1 when the current style is missing from the list, and that case
            // falls back to the first option. So a list without settings.cardStyle shows option 0
            // as chosen.
            var selected = styles.indexOf(style)
            if (selected < 0) {
                selected = 0
            }
            composer.X(1614410027)
            // state must be a one-argument function. It is wrapped in IndexCallback together with
            // the style list, and the choice row receives the wrapper, not state itself.
            val onSelect = state as (Any?) -> Any?
            val selectChanged = composer.g(onSelect)
            var callback = composer.N()
            // A new IndexCallback is made only when onSelect is reported changed or the P.l_2.a
            // marker comes back. A changed style list alone does not produce a new one, because
            // only onSelect is checked.
            if (selectChanged || callback === P.l_2.a) {
                callback = IndexCallback(4, onSelect, styles)
                composer.h0(callback)
            }
            composer.r(false)
            Widgets.choiceRow(options, selected, callback as (Any?) -> Any?, null, 0L, 0L, false, composer, 0, 120)
            x.b_2.b(composer, androidx.compose.foundation.layout.c_2.f(modifier, 6f))
            val scoreCard = CardStyle.SCORE_CARD
            // The hint text follows the current style: one resource for CardStyle.SCORE_CARD and
            // another for every other style.
            SettingsRows.hint(0, 6, 0L, composer, null, L4.a_2.b0(if (settings.cardStyle == scoreCard) 2131756879 else 2131756877, composer))
        }
        return Unit
    }

    // Kind 10 shows the outcome of a backup. model is the BackupResult, extra the primary button's
    // action, and state the Context captured for sharing the written file.
    private fun backupResultSection(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as P.p_2
        val changed = (changedArg as Number).toInt()
        if ((changed and 0x11) == 16 && composer.E()) {
            composer.S()
        } else {
            val result = model as BackupResult
            val backupKind = result.kind
            val safetyCopy = BackupKind.SAFETY_COPY
            val location = result.location
            val file = result.file
            val message: String
            // A SAFETY_COPY names its location. Otherwise an auto-saved result with a file names
            // that file. Everything else, such as an auto-saved result whose file is null, names
            // the location.
            if (backupKind == safetyCopy) {
                composer.X(2096175335)
                message = stringResource(2131755942, arrayOf<Any>(wrapBidi(location)), composer)
                composer.r(false)
            } else if (result.autoSaved && file != null) {
                composer.X(2096179920)
                val name = file.name
                message = stringResource(2131755941, arrayOf<Any>(wrapBidi(name)), composer)
                composer.r(false)
            } else {
                composer.X(2096183143)
                message = stringResource(2131755938, arrayOf<Any>(wrapBidi(location)), composer)
                composer.r(false)
            }
            composer.X(-190159068)
            // The emphasis colour comes from the theme's extraColors local, so the message follows
            // the current theme rather than a fixed colour.
            val colors = composer.l(ThemeLocals.extraColors) as ExtraColors
            composer.r(false)
            Widgets.coloredText(0, 4, colors.emphasis, composer, null, message)
            composer.X(2096187901)
            val modifier = b0.n_2.a
            // Show the file name whenever a file was written
            if (file != null) {
                x.b_2.b(composer, androidx.compose.foundation.layout.c_2.f(modifier, 8f))
                val name = file.name
                Widgets.note(stringResource(2131755936, arrayOf<Any>(wrapBidi(name)), composer), null, null, 0, composer, 0, 14)
            }
            composer.r(false)
            x.b_2.b(composer, androidx.compose.foundation.layout.c_2.f(modifier, 14f))
            // From here to composer.r(true) the section builds the button row. The primary button
            // is always present; the share button appears only when a file exists.
            val rowPolicy = x.d0_2.b(x.j_2.g(8f), b0.b_2.q, composer, 6)
            val rowHash = composer.P_3
            val rowLocals = composer.n()
            val rowModifier = b0.a_2.c(composer, modifier)
            val nodeFactory = z0.j_2.b
            composer.b0()
            if (composer.O) {
                composer.m(nodeFactory)
            } else {
                composer.k0()
            }
            P.d_2.Z(z0.j_2.f, composer, rowPolicy)
            P.d_2.Z(z0.j_2.e, composer, rowLocals)
            val setHash = z0.j_2.g
            if (composer.O || composer.N() != rowHash) {
                composer.updateRememberedValue(rowHash); composer.apply(rowHash, setHash as Any?.(Int) -> Unit)
            }
            P.d_2.Z(z0.j_2.d, composer, rowModifier)
            val primaryLabel = CardContents.resultPrimaryLabel
            M.B2_2.i(extra as () -> Any?, null, false, null, null, null, null, primaryLabel, composer, 805306368, 510)
            composer.X(-858465291)
            if (file != null) {
                composer.X(-1707983495)
                val context = state as Context
                val anyChanged = composer.i(context) or composer.i(file)
                var onShare = composer.N()
                // FileAction captures both the Context and the file, so it is recreated when
                // either is reported changed. With a null file this whole block is skipped and no
                // share button appears.
                if (anyChanged || onShare === P.l_2.a) {
                    onShare = FileAction(27, context, file)
                    composer.h0(onShare)
                }
                composer.r(false)
                M.B2_2.i(onShare as () -> Any?, null, false, null, null, null, null, CardContents.resultShareLabel, composer, 805306368, 510)
            }
            composer.r(false)
            composer.r(true)
        }
        return Unit
    }

    // Kind 11 shows the details of one stored backup entry, followed by two buttons. model is the
    // BackupEntry; the first button runs extra and the second runs state, so both must be
    // no-argument functions.
    private fun backupEntrySection(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as P.p_2
        val changed = (changedArg as Number).toInt()
        if ((changed and 0x11) == 16 && composer.E()) {
            composer.S()
        } else {
            val entry = model as BackupEntry
            val timestamp = entry.timestamp
            // The timestamp is stored as yyyyMMdd-HHmmss; the raw text is shown when it can't be parsed
            val readable = runCatching {
                // Parsing uses Locale.US so it does not depend on the device language, while the
                // output uses the default locale with a medium date and a short time. A text such
                // as manual throws inside runCatching and ends up in getOrDefault.
                val date = SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).parse(timestamp)!!
                DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(date)
            }.getOrDefault(timestamp)
            // The note fills the formatted time and the entry's origin into one resource string,
            // passing each through wrapBidi first.
            Widgets.note(
                L4.a_2.c0(
                    2131755956,
                    arrayOf<Any>(wrapBidi(readable), wrapBidi(entry.origin)),
                    composer
                ), null, null, 0, composer, 0, 14
            )
            val modifier = b0.n_2.a
            // The 10-unit sectionGap goes before the first two headings. The 8-unit smallGap goes
            // before the later note and the contents heading, and is also passed to the button
            // row's layout policy.
            val sectionGap = 10f
            M.l5.b(
                run { Spacer(composer, height(modifier, sectionGap)); stringResource(2131755957, composer) }, null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                null, (composer.l(M.P5.a) as M.O5).h, composer, 0, 0, 65534
            )
            x.b_2.b(composer, androidx.compose.foundation.layout.c_2.f(modifier, 6f))
            ComposeKit.entrySummary(entry, composer, 0)
            // This heading and the contents heading both read extraColors.heading, so they always
            // share one colour.
            val heading = run { Spacer(composer, height(modifier, sectionGap)); stringResource(2131755959, composer) }
            composer.X(-190159068)
            val extraColorsLocal = ThemeLocals.extraColors
            val colors = composer.l(extraColorsLocal) as ExtraColors
            composer.r(false)
            Widgets.coloredText(0, 4, colors.heading, composer, null, heading)
            val smallGap = 8f
            Widgets.note(run { Spacer(composer, height(modifier, smallGap)); stringResource(2131755958, composer) }, null, null, 0, composer, 0, 14)
            val contentsHeading = run { Spacer(composer, height(modifier, smallGap)); stringResource(2131755946, composer) }
            composer.X(-190159068)
            val contentsColors = composer.l(extraColorsLocal) as ExtraColors
            composer.r(false)
            Widgets.coloredText(0, 4, contentsColors.heading, composer, null, contentsHeading)
            // entryCounts and entryDetails follow the contents heading directly, with no spacer
            // between or before them.
            ComposeKit.entryCounts(entry, composer, 0)
            ComposeKit.entryDetails(entry, composer, 0)
            x.b_2.b(composer, androidx.compose.foundation.layout.c_2.f(modifier, 14f))
            val rowPolicy = x.d0_2.b(x.j_2.g(smallGap), b0.b_2.q, composer, 6)
            val rowHash = composer.P_3
            val rowLocals = composer.n()
            val rowModifier = b0.a_2.c(composer, modifier)
            val nodeFactory = z0.j_2.b
            composer.b0()
            if (composer.O) {
                composer.m(nodeFactory)
            } else {
                composer.k0()
            }
            P.d_2.Z(z0.j_2.f, composer, rowPolicy)
            P.d_2.Z(z0.j_2.e, composer, rowLocals)
            val setHash = z0.j_2.g
            if (composer.O || composer.N() != rowHash) {
                composer.updateRememberedValue(rowHash); composer.apply(rowHash, setHash as Any?.(Int) -> Unit)
            }
            P.d_2.Z(z0.j_2.d, composer, rowModifier)
            val primaryLabel = CardContents.entryPrimaryLabel
            // The two buttons are made by different M.B2_2 functions: b for the extra action and i
            // for the state action, each with its label from CardContents.
            M.B2_2.b(extra as () -> Any?, null, false, null, null, null, null, null, primaryLabel, composer, 805306368, 510)
            val secondaryLabel = CardContents.entrySecondaryLabel
            M.B2_2.i(state as () -> Any?, null, false, null, null, null, null, secondaryLabel, composer, 805306368, 510)
            composer.r(true)
        }
        return Unit
    }

    // Kind 12 holds the scoring settings. state is the MutableState holding ScoreSettings, and it
    // is read afresh for each control. Every change goes through a ThresholdUpdate that captures
    // that state, the scope in model and the repository in extra.
    private fun scoreSettingsSection(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as P.p_2
        val changed = (changedArg as Number).toInt()
        if ((changed and 0x11) == 16 && composer.E()) {
            composer.S()
        } else {
            M.l5.b(
                L4.a_2.b0(2131756819, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                (composer.l(M.P5.a) as M.O5).h, composer, 0, 0, 65534
            )
            val modifier = b0.n_2.a
            val gap = 4f
            SettingsRows.hint(0, 6, 0L, composer, null, run { Spacer(composer, height(modifier, gap)); stringResource(2131756818, composer) })
            val settingsState = state as MutableState<*>
            // The sliders are dimmed while scoring is switched off
            val dimmed = ComposeKit.alpha(modifier, if ((settingsState.value as ScoreSettings).enabled) 1.0F else 0.45F)
            // Only the column that starts here carries the dimmed modifier. The title and the
            // first hint above it stay fully opaque whatever the enabled flag.
            val columnPolicy = x.s_2.a(x.j_2.c, b0.b_2.t, composer, 0)
            val columnHash = composer.P_3
            val columnLocals = composer.n()
            val columnModifier = b0.a_2.c(composer, dimmed)
            val nodeFactory = z0.j_2.b
            composer.b0()
            if (composer.O) {
                composer.m(nodeFactory)
            } else {
                composer.k0()
            }
            P.d_2.Z(z0.j_2.f, composer, columnPolicy)
            P.d_2.Z(z0.j_2.e, composer, columnLocals)
            val setHash = z0.j_2.g
            if (composer.O || composer.N() != columnHash) {
                composer.updateRememberedValue(columnHash); composer.apply(columnHash, setHash as Any?.(Int) -> Unit)
            }
            P.d_2.Z(z0.j_2.d, composer, columnModifier)
            val switchTitle = L4.a_2.b0(2131756870, composer)
            val includeFixedCost = (settingsState.value as ScoreSettings).includeFixedCost
            composer.X(-1544560125)
            val stateChanged = composer.g(settingsState)
            val scopeRef = model as CoroutineScope
            val scopeChanged = stateChanged or composer.i(scopeRef)
            val repository = extra as SettingsRepository
            val switchChanged = scopeChanged or composer.i(repository)
            var onSwitch = composer.N()
            val empty = P.l_2.a
            // Like the slider handlers below, this one is rebuilt when the settings state, the
            // scope or the repository is reported changed, or when the P.l_2.a marker comes back.
            if (switchChanged || onSwitch === empty) {
                // Each control gets its own last argument: 0 here for the fixed-cost switch, then
                // 1 to 5 for the rate, margin, deduction, cost and hours sliders, in the order
                // they appear.
                onSwitch = ThresholdUpdate(settingsState, scopeRef, repository, 0)
                composer.h0(onSwitch)
            }
            composer.r(false)
            Widgets.switchSetting(
                switchTitle, includeFixedCost, onSwitch as (Any?) -> Any?, null, L4.a_2.b0(2131756871, composer), 0L, false,
                composer, 0, 104
            )

            val rateLabel = L4.a_2.b0(2131756829, composer)
            val rate = (settingsState.value as ScoreSettings).targetHourlyRate
            composer.X(-1544551963)
            var rateFormat = composer.N()
            if (rateFormat === empty) {
                // RateFormat, like the other formatters in this section, is a single object with
                // no inputs. It is therefore stored on the marker check alone and is never
                // rebuilt.
                rateFormat = RateFormat
                composer.h0(rateFormat)
            }
            composer.r(false)
            composer.X(-1544551460)
            val rateChanged = composer.g(settingsState) or composer.i(scopeRef) or composer.i(repository)
            var onRate = composer.N()
            if (rateChanged || onRate === empty) {
                onRate = ThresholdUpdate(settingsState, scopeRef, repository, 1)
                composer.h0(onRate)
            }
            composer.r(false)
            // Target hourly rate slider, limited to 5.0 to 40.0.
            Widgets.slider(rateLabel, rate, 5.0, 40.0, rateFormat as (Any?) -> Any?, null, null, onRate as (Any?) -> Any?, composer, 28032, 96)

            val marginLabel = L4.a_2.b0(2131756823, composer)
            val margin = (settingsState.value as ScoreSettings).minMargin
            composer.X(-1544545051)
            var marginFormat = composer.N()
            if (marginFormat === empty) {
                marginFormat = MarginFormat
                composer.h0(marginFormat)
            }
            composer.r(false)
            composer.X(-1544544543)
            val marginChanged = composer.g(settingsState) or composer.i(scopeRef) or composer.i(repository)
            var onMargin = composer.N()
            if (marginChanged || onMargin === empty) {
                onMargin = ThresholdUpdate(settingsState, scopeRef, repository, 2)
                composer.h0(onMargin)
            }
            composer.r(false)
            // Minimum margin slider, limited to 0.0 to 0.6.
            Widgets.slider(marginLabel, margin, 0.0, 0.6, marginFormat as (Any?) -> Any?, null, null, onMargin as (Any?) -> Any?, composer, 28032, 96)

            val deductionLabel = L4.a_2.b0(2131756842, composer)
            val deduction = (settingsState.value as ScoreSettings).maxDeduction
            composer.X(-1544538108)
            var deductionFormat = composer.N()
            if (deductionFormat === empty) {
                deductionFormat = DeductionFormat
                composer.h0(deductionFormat)
            }
            composer.r(false)
            composer.X(-1544537633)
            val deductionChanged = composer.g(settingsState) or composer.i(scopeRef) or composer.i(repository)
            var onDeduction = composer.N()
            if (deductionChanged || onDeduction === empty) {
                onDeduction = ThresholdUpdate(settingsState, scopeRef, repository, 3)
                composer.h0(onDeduction)
            }
            composer.r(false)
            // Maximum deduction slider, limited to 0.0 to 0.5.
            Widgets.slider(
                deductionLabel, deduction, 0.0, 0.5, deductionFormat as (Any?) -> Any?, null, null, onDeduction as (Any?) -> Any?,
                composer, 28032, 96
            )

            val costLabel = L4.a_2.b0(2131756824, composer)
            val cost = (settingsState.value as ScoreSettings).monthlyCost
            composer.X(-1544525276)
            var costFormat = composer.N()
            if (costFormat === empty) {
                costFormat = CostFormat
                composer.h0(costFormat)
            }
            composer.r(false)
            composer.X(-1544524799)
            val costChanged = composer.g(settingsState) or composer.i(scopeRef) or composer.i(repository)
            var onCost = composer.N()
            if (costChanged || onCost === empty) {
                onCost = ThresholdUpdate(settingsState, scopeRef, repository, 4)
                composer.h0(onCost)
            }
            composer.r(false)
            // Monthly fixed cost slider, limited to 0.0 to 3000.0. Its value also decides whether
            // the hours slider and the cost sample below appear.
            Widgets.slider(costLabel, cost, 0.0, 3000.0, costFormat as (Any?) -> Any?, null, null, onCost as (Any?) -> Any?, composer, 28032, 96)

            composer.X(-1544520770)
            // The hours slider only matters once a fixed cost is set
            if ((settingsState.value as ScoreSettings).monthlyCost > 0.0) {
                val hoursLabel = L4.a_2.b0(2131756827, composer)
                val hours = (settingsState.value as ScoreSettings).monthlyHours
                composer.X(-1544516348)
                var hoursFormat = composer.N()
                if (hoursFormat === empty) {
                    hoursFormat = HoursFormat
                    composer.h0(hoursFormat)
                }
                composer.r(false)
                composer.X(-1544515859)
                val hoursChanged = composer.g(settingsState) or composer.i(scopeRef) or composer.i(repository)
                var onHours = composer.N()
                if (hoursChanged || onHours === empty) {
                    onHours = ThresholdUpdate(settingsState, scopeRef, repository, 5)
                    composer.h0(onHours)
                }
                composer.r(false)
                // Monthly hours slider, limited to 20.0 to 400.0. It is present only while
                // monthlyCost is above 0.0, so at exactly 0.0 it disappears.
                Widgets.slider(hoursLabel, hours, 20.0, 400.0, hoursFormat as (Any?) -> Any?, null, null, onHours as (Any?) -> Any?, composer, 28032, 96)
            }
            composer.endReplaceGroup(); Spacer(composer, height(modifier, gap))
            // The sample score is computed from a copy with enabled forced to true, so the hint
            // shows a number even while scoring is switched off. The stored settings are not
            // changed.
            SettingsRows.hint(
                0, 6, 0L, composer, null,
                L4.a_2.c0(
                    2131756820,
                    arrayOf<Any>(ScreenKeys.format(ScoreMath.sampleScore((settingsState.value as ScoreSettings).copy(enabled = true)), null, 6)),
                    composer
                )
            )
            composer.X(-1544505855)
            // The cost sample uses a copy with both enabled and includeFixedCost forced on, so it
            // includes the fixed cost even when the switch above is off. With monthlyCost at 0.0
            // no sample is shown at all.
            if ((settingsState.value as ScoreSettings).monthlyCost > 0.0) {
                SettingsRows.hint(
                    0, 6, 0L, composer, null,
                    L4.a_2.c0(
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
            composer.r(false)
            composer.r(true)
        }
        return Unit
    }

    // Runs the section picked by kind with the given composer and changed flags, and always
    // returns Unit. scope is only passed on, to the private methods for kinds 9 to 12.
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // Each section skips its body when nothing it reads has changed and the composer allows skipping
        when (this.kind) {
            // Kind 0 is the acceptance slider. state is the MutableState of Thresholds, model the
            // scope, and extra the ThresholdRepository that SettingsAction captures.
            0 -> {
                val composer = composerArg as P.p_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.S()
                } else {
                    val label = L4.a_2.b0(2131756516, composer)
                    // The stored factor is a fraction shown as a percent: 0.85 becomes 85.0, on a
                    // slider that spans 50.0 to 100.0.
                    val percent = ((state as MutableState<*>).value as Thresholds).acceptanceFactor * 100
                    composer.X(-1025576575)
                    var formatter = composer.N()
                    val empty = P.l_2.a
                    if (formatter === empty) {
                        // StaticCallbacks(7) takes no captured input, so only the marker check
                        // decides when it is made.
                        formatter = StaticCallbacks(7)
                        composer.h0(formatter)
                    }
                    composer.r(false)
                    composer.X(-1025575129)
                    val scopeRef = model as CoroutineScope
                    val scopeChanged = composer.i(scopeRef)
                    val repository = extra as ThresholdRepository
                    val anyChanged = scopeChanged or composer.i(repository)
                    var onChange = composer.N()
                    if (anyChanged || onChange === empty) {
                        // SettingsAction is rebuilt when the scope or the repository is reported
                        // changed. The settings state itself is not one of its inputs.
                        onChange = SettingsAction(scopeRef, repository, 2)
                        composer.h0(onChange)
                    }
                    composer.r(false)
                    Widgets.slider(label, percent, 50.0, 100.0, formatter as (Any?) -> Any?, null, null, onChange as (Any?) -> Any?, composer, 28032, 96)
                    Widgets.note(L4.a_2.b0(2131756515, composer), null, null, 0, composer, 0, 14)
                }
                return Unit
            }
            // Kind 1 is the suggestions switch. model is the current Thresholds, extra the toggle
            // callback wrapped in ToggleCallback, and state the PermissionState used by the
            // notice.
            1 -> {
                val composer = composerArg as P.p_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.S()
                } else {
                    val title = L4.a_2.b0(2131756137, composer)
                    val subtitle = L4.a_2.b0(2131756138, composer)
                    val settings = model as Thresholds
                    val enabled = settings.suggestionsEnabled
                    composer.X(558798952)
                    val onToggle = extra as (Any?) -> Any?
                    val toggleChanged = composer.g(onToggle)
                    var callback = composer.N()
                    if (toggleChanged || callback === P.l_2.a) {
                        callback = ToggleCallback(19, onToggle)
                        composer.h0(callback)
                    }
                    composer.r(false)
                    SettingsRows.switchRow(title, subtitle, enabled, callback as (Any?) -> Any?, composer, 0)
                    composer.X(558803656)
                    // The notice for TelemetryManager.SUGGESTION_NOTIFY appears only while
                    // suggestions are on, and state is cast only in that case.
                    if (settings.suggestionsEnabled) {
                        val permission = TelemetryManager.SUGGESTION_NOTIFY
                        SettingsRows.permissionNotice(state as PermissionState, permission, composer, 48)
                    }
                    composer.r(false)
                    SettingsRows.hint(0, 6, 0L, composer, null, run { Spacer(composer, height(Modifier, 8f)); stringResource(2131756151, composer) })
                }
                return Unit
            }
            // Kind 2 is the overlay switch. Its handler is rebuilt when the scope or the Context
            // is reported changed.
            2 -> {
                val composer = composerArg as P.p_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.S()
                } else {
                    val overlayEnabled = (extra as Thresholds).overlayEnabled
                    composer.X(-307285305)
                    val scopeRef = model as CoroutineScope
                    val scopeChanged = composer.i(scopeRef)
                    val context = state as Context
                    val anyChanged = scopeChanged or composer.i(context)
                    var onChange = composer.N()
                    if (anyChanged || onChange === P.l_2.a) {
                        onChange = OverlayAction(scopeRef, context, 1)
                        composer.h0(onChange)
                    }
                    composer.r(false)
                    OverlayRows.overlaySwitch(overlayEnabled, onChange as (Any?) -> Any?, composer, 0)
                }
                return Unit
            }
            // Kind 3 sets the reporting mode. model goes to the mode selector as a no-argument
            // function, extra is the Thresholds holding autoDirections, and state is the toggle
            // callback.
            3 -> {
                val composer = composerArg as P.p_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.S()
                } else {
                    // Both values come from flows collected here: ReportingPreferences.mode and
                    // ReportingSupervisor.status. The card therefore follows them even when the
                    // fields of this object stay the same.
                    val modeState = ComposeKit.collectStateFlow(ReportingPreferences.mode, composer)
                    val statusState = ComposeKit.collectStateFlow(ReportingSupervisor.status, composer)
                    SettingsRows.modeSelector(modeState.value as ReportingMode, model as () -> Any?, composer, 0)
                    composer.X(-307482237)
                    // A note appears only while the reporting status reports running.
                    if ((statusState.value as ReportingStatus).running) {
                        Widgets.note(L4.a_2.b0(2131756775, composer), null, null, 0, composer, 0, 14)
                    }
                    composer.r(false)
                    // The auto-directions switch exists only in AUTOMATIC mode, and extra and
                    // state are cast only then.
                    if (modeState.value as ReportingMode == ReportingMode.AUTOMATIC) {
                        val title = L4.a_2.b0(2131755215, composer)
                        val subtitle = L4.a_2.b0(2131755214, composer)
                        val checked = (extra as Thresholds).autoDirections
                        composer.X(-307465656)
                        val onToggle = state as (Any?) -> Any?
                        val toggleChanged = composer.g(onToggle)
                        var callback = composer.N()
                        if (toggleChanged || callback === P.l_2.a) {
                            callback = FlagCallback(3, onToggle)
                            composer.h0(callback)
                        }
                        composer.r(false)
                        SettingsRows.switchRow(title, subtitle, checked, callback as (Any?) -> Any?, composer, 0)
                    }
                }
                return Unit
            }
            // Kind 4 covers profiles. When the LicenseSnapshot in model has Feature.PROFILES,
            // androidx.work.C_2.k receives the ProfileRepository in extra and the Thresholds in
            // state; otherwise ProNotice shows and neither is cast.
            4 -> {
                val composer = composerArg as P.p_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.S()
                } else {
                    val feature = Feature.PROFILES
                    if ((model as LicenseSnapshot).hasFeature(feature)) {
                        composer.X(-307378518)
                        androidx.work.C_2.k(extra as ProfileRepository, state as Thresholds, composer, 0)
                    } else {
                        composer.X(-307377316)
                        ProNotice.show(null, composer, 0)
                    }
                    composer.r(false)
                }
                return Unit
            }
            // Kind 5 is the license status row. state is the Context for the checker, model the
            // Thresholds holding the key and the account, and extra the row's action.
            5 -> {
                val composer = composerArg as P.p_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.S()
                } else {
                    composer.X(-307367478)
                    var checker = composer.N()
                    // Only the P.l_2.a marker is checked here, with no input-change test, so the
                    // LicenseChecker is not recreated when state changes.
                    if (checker === P.l_2.a) {
                        checker = LicenseChecker(state as Context)
                        composer.h0(checker)
                    }
                    composer.r(false)
                    // A fresh LicenseState() stands in until the checker's updates deliver a
                    // value.
                    val licenseState = ComposeKit.collectState((checker as LicenseChecker).updates, LicenseState(), composer, 0)
                    val settings = model as Thresholds
                    // The account counts as present only when accountId is not blank, so an id
                    // made only of spaces counts as missing.
                    val decision = LicenseLogic.decide(
                        licenseState.value as LicenseState,
                        settings.licenseKey,
                        !settings.accountId.isBlank(),
                        LicenseClock.provider()
                    )
                    val title = L4.a_2.b0(2131755071, composer)
                    // Each of the four decision ordinals maps to its own status string. An ordinal
                    // of 4 or more throws NoWhenBranchMatchedException.
                    val statusRes = when (decision.ordinal) {
                        0 -> 2131755067
                        1 -> 2131755070
                        2 -> 2131755069
                        3 -> 2131755068
                        else -> throw NoWhenBranchMatchedException()
                    }
                    val status = L4.a_2.b0(statusRes, composer)
                    Widgets.valueRow(title, extra as () -> Any?, null, status, null, null, composer, 0, 52)
                }
                return Unit
            }
            // Kind 6 is the feedback card. model is the BugKind, extra the SessionViewModel, and
            // state the create button's action. Both buttons are given full width and a height of
            // 48.
            6 -> {
                val composer = composerArg as P.p_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.S()
                } else {
                    val title = L4.a_2.b0(2131755519, composer)
                    val typography = M.P5.a
                    M.l5.b(
                        title, null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        (composer.l(typography) as M.O5).h, composer, 0, 0, 65534
                    )
                    val modifier = b0.n_2.a
                    x.b_2.b(composer, androidx.compose.foundation.layout.c_2.f(modifier, 4f))
                    val bug = BugKind.BUG
                    // BugKind.BUG gets one subtitle and every other kind gets another.
                    M.l5.b(
                        L4.a_2.b0(if (model as BugKind == bug) 2131755516 else 2131755517, composer), null, 0L, 0L, null, null,
                        null, 0L, null, 0L, 0, false, 0, 0, null, (composer.l(typography) as M.O5).k, composer, 0, 0, 65534
                    )
                    composer.X(840831157)
                    val feedbackViewModel = extra as SessionViewModel
                    // The debug note shows only while the view model's debugAttached value is
                    // true. A non-Boolean value there throws on the cast.
                    if (feedbackViewModel.debugAttached.value as Boolean) {
                        Widgets.note(L4.a_2.b0(2131755521, composer), null, null, 0, composer, 0, 14)
                    }
                    composer.r(false)
                    val createLabel = run { Spacer(composer, height(modifier, 12f)); stringResource(2131755530, composer) }
                    val fullWidth = androidx.compose.foundation.layout.c_2.d(modifier, 1.0F)
                    val onCreate = state as () -> Any?
                    val buttonHeight = 48f
                    Widgets.wideButton(createLabel, onCreate, fullWidth, false, 0L, 0L, false, buttonHeight, composer, 12583296, 120)
                    val cancelLabel = run { Spacer(composer, height(modifier, 8f)); stringResource(2131755514, composer) }
                    composer.X(840844660)
                    val viewModelChanged = composer.g(feedbackViewModel)
                    var onCancel = composer.N()
                    if (viewModelChanged || onCancel === P.l_2.a) {
                        // SessionAction is rebuilt only when the view model is reported changed.
                        onCancel = SessionAction(feedbackViewModel, 1)
                        composer.h0(onCancel)
                    }
                    composer.r(false)
                    Widgets.wideButton(
                        cancelLabel, onCancel as () -> Any?, androidx.compose.foundation.layout.c_2.d(modifier, 1.0F), false, 0L, 0L, true,
                        buttonHeight, composer, 14156160, 56
                    )
                }
                return Unit
            }
            // Kind 7 is the transfer card: a title, a status text, a coloured detail line, then a
            // row of two count stats.
            7 -> {
                val composer = composerArg as P.p_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.S()
                } else {
                    val centerVertically = b0.b_2.r
                    val modifier = b0.n_2.a
                    val rowPolicy = x.d0_2.b(x.j_2.a, centerVertically, composer, 48)
                    val rowHash = composer.P_3
                    val rowLocals = composer.n()
                    val rowModifier = b0.a_2.c(composer, modifier)
                    val nodeFactory = z0.j_2.b
                    composer.b0()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.k0()
                    }
                    val setPolicy = z0.j_2.f
                    P.d_2.Z(setPolicy, composer, rowPolicy)
                    val setLocals = z0.j_2.e
                    P.d_2.Z(setLocals, composer, rowLocals)
                    val setHash = z0.j_2.g
                    if (composer.O || composer.N() != rowHash) {
                        composer.updateRememberedValue(rowHash); composer.apply(rowHash, setHash as Any?.(Int) -> Unit)
                    }
                    val setModifier = z0.j_2.d
                    P.d_2.Z(setModifier, composer, rowModifier)
                    val rowScope = x.g0_2.a
                    val weighted = rowScope.a(modifier, 1.0F, true)
                    val columnPolicy = x.s_2.a(x.j_2.c, b0.b_2.t, composer, 0)
                    val columnHash = composer.P_3
                    val columnLocals = composer.n()
                    val columnModifier = b0.a_2.c(composer, weighted)
                    composer.b0()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.k0()
                    }
                    P.d_2.Z(setPolicy, composer, columnPolicy)
                    P.d_2.Z(setLocals, composer, columnLocals)
                    if (composer.O || composer.N() != columnHash) {
                        composer.updateRememberedValue(columnHash); composer.apply(columnHash, setHash as Any?.(Int) -> Unit)
                    }
                    P.d_2.Z(setModifier, composer, columnModifier)
                    val title = L4.a_2.b0(2131756730, composer)
                    val typography = M.P5.a
                    M.l5.b(
                        title, null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        (composer.l(typography) as M.O5).h, composer, 0, 0, 65534
                    )
                    // transfer.ordinal drives three separate choices below: the status text, the
                    // detail text and the detail colour.
                    val transfer = model as TransferState
                    val ordinal = transfer.ordinal
                    val sentCount = state as MutableState<*>
                    val statusText: String
                    // For the status text, ordinals 0 and 2 use fixed strings. Ordinal 1 uses one
                    // string while the sent count is 0 and otherwise fills the count into another,
                    // so a count of 3 shows a text containing 3.
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                { composer.startReplaceGroup(533881369); composer.endReplaceGroup(); throw NoWhenBranchMatchedException() }
                            }
                            composer.X(533893588)
                            statusText = L4.a_2.b0(2131756729, composer)
                            composer.r(false)
                        } else {
                            composer.X(533886600)
                            if ((sentCount.value as Number).toInt() == 0) {
                                composer.X(533887091)
                                statusText = L4.a_2.b0(2131756724, composer)
                                composer.r(false)
                            } else {
                                composer.X(533889855)
                                statusText = L4.a_2.c0(2131756723, arrayOf<Any>((sentCount.value as Number).toInt()), composer)
                                composer.r(false)
                            }
                            composer.r(false)
                        }
                    } else {
                        composer.X(533883122)
                        statusText = L4.a_2.b0(2131756726, composer)
                        composer.r(false)
                    }
                    val smallStyle = (composer.l(typography) as M.O5).l
                    val colorScheme = M.z0_2.a
                    M.l5.b(
                        statusText, null, (composer.l(colorScheme) as M.x0_2).s, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                        null, smallStyle, composer, 0, 0, 65530
                    )
                    composer.r(true)
                    val detailOrdinal = transfer.ordinal
                    val detailRes: Int
                    // The detail text has one resource for each of ordinals 0, 1 and 2. Any other
                    // ordinal throws NoWhenBranchMatchedException.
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
                    val detailText = L4.a_2.b0(detailRes, composer)
                    val colorOrdinal = transfer.ordinal
                    val detailColor: Long
                    // For the detail colour, ordinals 0 and 2 take two different colour-scheme
                    // entries, while ordinal 1 uses the fixed Palette.positive value.
                    if (colorOrdinal != 0) {
                        if (colorOrdinal != 1) {
                            if (colorOrdinal != 2) {
                                { composer.startReplaceGroup(1300301523); composer.endReplaceGroup(); throw NoWhenBranchMatchedException() }
                            }
                            composer.X(1300309189)
                            detailColor = (composer.l(colorScheme) as M.x0_2).w
                            composer.r(false)
                        } else {
                            composer.X(1300306598)
                            composer.r(false)
                            detailColor = Palette.positive
                        }
                    } else {
                        composer.X(1300304144)
                        detailColor = (composer.l(colorScheme) as M.x0_2).s
                        composer.r(false)
                    }
                    Widgets.accentText(0, 4, detailColor, composer, null, detailText)
                    composer.r(true)
                    x.b_2.b(composer, androidx.compose.foundation.layout.c_2.f(modifier, 10f))
                    val statsPolicy = x.d0_2.b(x.j_2.g(8f), b0.b_2.q, composer, 6)
                    val statsHash = composer.P_3
                    val statsLocals = composer.n()
                    val statsModifier = b0.a_2.c(composer, modifier)
                    composer.b0()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.k0()
                    }
                    P.d_2.Z(setPolicy, composer, statsPolicy)
                    P.d_2.Z(setLocals, composer, statsLocals)
                    if (composer.O || composer.N() != statsHash) {
                        composer.updateRememberedValue(statsHash); composer.apply(statsHash, setHash as Any?.(Int) -> Unit)
                    }
                    P.d_2.Z(setModifier, composer, statsModifier)
                    // The first stat shows the count in state and the second the count in extra.
                    // Each is truncated by toInt, so a stored 4.7 shows as 4.
                    Widgets.stat(
                        (sentCount.value as Number).toInt().toString(), L4.a_2.b0(2131756727, composer),
                        rowScope.a(modifier, 1.0F, true), 0L, composer, 0, 8
                    )
                    Widgets.stat(
                        ((this.extra as MutableState<*>).value as Number).toInt().toString(),
                        L4.a_2.b0(2131756721, composer), rowScope.a(modifier, 1.0F, true), 0L, composer, 0, 8
                    )
                    composer.r(true)
                }
                return Unit
            }
            // Kind 8 is the field layout editor. model is the FieldLayout whose order lists the
            // fields in use, extra the Thresholds with the stored fields, and state the edit
            // callback that every field action and the clear button wrap.
            8 -> {
                val composer = composerArg as P.p_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.S()
                } else {
                    val centerVertically = b0.b_2.r
                    val modifier = b0.n_2.a
                    val rowPolicy = x.d0_2.b(x.j_2.a, centerVertically, composer, 48)
                    val rowHash = composer.P_3
                    val rowLocals = composer.n()
                    val rowModifier = b0.a_2.c(composer, modifier)
                    val nodeFactory = z0.j_2.b
                    composer.b0()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.k0()
                    }
                    val setPolicy = z0.j_2.f
                    P.d_2.Z(setPolicy, composer, rowPolicy)
                    val setLocals = z0.j_2.e
                    P.d_2.Z(setLocals, composer, rowLocals)
                    val setHash = z0.j_2.g
                    if (composer.O || composer.N() != rowHash) {
                        composer.updateRememberedValue(rowHash); composer.apply(rowHash, setHash as Any?.(Int) -> Unit)
                    }
                    val setModifier = z0.j_2.d
                    P.d_2.Z(setModifier, composer, rowModifier)
                    val weighted = x.g0_2.a.a(modifier, 1.0F, true)
                    val columnPolicy = x.s_2.a(x.j_2.c, b0.b_2.t, composer, 0)
                    val columnHash = composer.P_3
                    val columnLocals = composer.n()
                    val columnModifier = b0.a_2.c(composer, weighted)
                    composer.b0()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.k0()
                    }
                    P.d_2.Z(setPolicy, composer, columnPolicy)
                    P.d_2.Z(setLocals, composer, columnLocals)
                    if (composer.O || composer.N() != columnHash) {
                        composer.updateRememberedValue(columnHash); composer.apply(columnHash, setHash as Any?.(Int) -> Unit)
                    }
                    P.d_2.Z(setModifier, composer, columnModifier)
                    val title = L4.a_2.b0(2131756115, composer)
                    val typography = M.P5.a
                    M.l5.b(
                        title, null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        (composer.l(typography) as M.O5).h, composer, 0, 0, 65534
                    )
                    val settings = extra as Thresholds
                    val stored = settings.storedFields
                    // The foot text depends on whether any stored field passes
                    // FieldFilters.applicable: an empty result picks one resource, a non-empty
                    // result another.
                    val footText = L4.a_2.b0(if (FieldFilters.applicable(stored).isEmpty()) 2131756110 else 2131756109, composer)
                    val labelStyle = (composer.l(typography) as M.O5).n
                    M.l5.b(
                        footText, null, (composer.l(M.z0_2.a) as M.x0_2).a, 0L, null, null, null, 0L, null, 0L, 0, false, 0,
                        0, null, labelStyle, composer, 0, 0, 65530
                    )
                    composer.r(true)
                    val storedNow = settings.storedFields
                    // The clear button is enabled only when that same filtered list is not empty,
                    // so the text above and the button always agree.
                    val hasStored = !FieldFilters.applicable(storedNow).isEmpty()
                    val buttonModifier = androidx.compose.foundation.layout.c_2.h(modifier, 48f, 0.0F, 2)
                    composer.X(448559129)
                    val onEdit = state as (Any?) -> Any?
                    val editChanged = composer.g(onEdit)
                    var onClear = composer.N()
                    val empty = P.l_2.a
                    if (editChanged || onClear === empty) {
                        // ClearCallback wraps the same edit callback and is rebuilt when that
                        // callback is reported changed.
                        onClear = ClearCallback(12, onEdit)
                        composer.h0(onClear)
                    }
                    composer.r(false)
                    M.B2_2.l(onClear as () -> Any?, buttonModifier, hasStored, null, null, null, IconContents.clearIcon, composer, 805306416, 504)
                    composer.r(true)
                    SettingsRows.hint(0, 6, 0L, composer, null, L4.a_2.b0(2131756116, composer))
                    x.b_2.b(composer, androidx.compose.foundation.layout.c_2.f(modifier, 6f))
                    val order = (model as FieldLayout).order
                    // Collects every field absent from the layout order, in ItemField.entries
                    // order. These become the rows that offer adding.
                    val missing = ArrayList<ItemField>()
                    for (item in ItemField.entries) {
                        if (!order.contains(item)) {
                            missing.add(item)
                        }
                    }
                    composer.X(-1124169234)
                    // Fields in use; the fare keeps its place
                    order.forEachIndexed { index, field ->
                        val fare = ItemField.FARE
                        // Moving is never offered for FARE. Up needs index 2 or more and down
                        // needs a later row, so with four fields index 1 can only move down and
                        // index 3 can only move up.
                        val canMoveUp = field != fare && index > 1
                        val canMoveDown = field != fare && index < order.lastIndex
                        composer.X(448585344)
                        val firstChanged = composer.g(onEdit) or composer.g(field)
                        var firstAction = composer.N()
                        if (firstChanged || firstAction === empty) {
                            // Each field in use gets two FieldAction wrappers, with last argument
                            // 0 and 1, handed to fieldRow after the three flags. Each wrapper is
                            // rebuilt when the edit callback or the field is reported changed.
                            firstAction = FieldAction(onEdit, field, 0)
                            composer.h0(firstAction)
                        }
                        composer.r(false)
                        composer.X(448589212)
                        val secondChanged = composer.g(onEdit) or composer.g(field)
                        var secondAction = composer.N()
                        if (secondChanged || secondAction === empty) {
                            secondAction = FieldAction(onEdit, field, 1)
                            composer.h0(secondAction)
                        }
                        composer.r(false)
                        SettingsRows.fieldRow(
                            field, true, canMoveUp, canMoveDown, firstAction as (Any?) -> Any?, secondAction as (Any?) -> Any?,
                            composer, 48
                        )
                    }
                    composer.r(false)
                    // Fields not in use yet
                    for (field in missing) {
                        // Each unused field gets a FieldAction with last argument 2, all three
                        // flags false, and a StaticCallbacks(15) value as its second action. That
                        // value is made on the marker check alone.
                        composer.X(448598784)
                        val addChanged = composer.g(onEdit) or composer.g(field)
                        var onAdd = composer.N()
                        if (addChanged || onAdd === empty) {
                            onAdd = FieldAction(onEdit, field, 2)
                            composer.h0(onAdd)
                        }
                        composer.endReplaceGroup(); composer.startReplaceGroup(448602568); var noAction = composer.rememberedValue()
                        if (noAction === empty) {
                            noAction = StaticCallbacks(15)
                            composer.h0(noAction)
                        }
                        composer.r(false)
                        SettingsRows.fieldRow(field, false, false, false, onAdd as (Any?) -> Any?, noAction as (Any?) -> Any?, composer, 200112)
                    }
                }
                return Unit
            }
            9 -> return renderScoreSelector(scope, composerArg, changedArg)
            10 -> return backupResultSection(scope, composerArg, changedArg)
            11 -> return backupEntrySection(scope, composerArg, changedArg)
            12 -> return scoreSettingsSection(scope, composerArg, changedArg)
            else -> {
                // Any other kind shows a release entry. model is the ReleaseEntry, state the
                // DateFormat for its date, and extra the language passed to bodyFor.
                val composer = composerArg as P.p_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.S()
                } else {
                    val centerVertically = b0.b_2.r
                    val modifier = b0.n_2.a
                    val rowPolicy = x.d0_2.b(x.j_2.a, centerVertically, composer, 48)
                    val rowHash = composer.P_3
                    val rowLocals = composer.n()
                    val rowModifier = b0.a_2.c(composer, modifier)
                    val nodeFactory = z0.j_2.b
                    composer.b0()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.k0()
                    }
                    P.d_2.Z(z0.j_2.f, composer, rowPolicy)
                    P.d_2.Z(z0.j_2.e, composer, rowLocals)
                    val setHash = z0.j_2.g
                    if (composer.O || composer.N() != rowHash) {
                        composer.updateRememberedValue(rowHash); composer.apply(rowHash, setHash as Any?.(Int) -> Unit)
                    }
                    P.d_2.Z(z0.j_2.d, composer, rowModifier)
                    val releaseEntry = model as ReleaseEntry
                    val version = releaseEntry.version
                    // BidiFormatter.unicodeWrap isolates the version text so it keeps its own
                    // direction inside right-to-left layouts. The date below is wrapped the same
                    // way.
                    val wrappedVersion = BidiFormatter.getInstance().unicodeWrap(version)
                    val typography = M.P5.a
                    val titleStyle = (composer.l(typography) as M.O5).h
                    M.l5.b(
                        wrappedVersion, x.g0_2.a.a(modifier, 1.0F, true), 0L,
                        0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, titleStyle, composer, 0, 0, 65532
                    )
                    composer.X(-357393369)
                    // The warning line appears whenever OfferAssist.versionsDiffer reports the
                    // entry's version as differing from the fixed version string.
                    if (OfferAssist.versionsDiffer(releaseEntry.version, "4.62")) {
                        val warning = L4.a_2.b0(2131756981, composer)
                        composer.X(-190159068)
                        val colors = composer.l(ThemeLocals.extraColors) as ExtraColors
                        composer.r(false)
                        Widgets.accentText(0, 4, colors.warning, composer, null, warning)
                    }
                    composer.r(false)
                    composer.r(true)

                    // show the date if it is specified
                    composer.X(-642653482)
                    val date = releaseEntry.date
                    if (date != null) {
                        // The date is turned into a Long and used as milliseconds since the epoch,
                        // the unit java.util.Date takes, then formatted with the DateFormat in
                        // state.
                        val millis = date.toLong()
                        val formatted = (state as DateFormat).format(Date(millis))
                        val wrappedDate = BidiFormatter.getInstance().unicodeWrap(formatted)
                        Widgets.note(wrappedDate, null, null, 0, composer, 0, 14)
                    }
                    composer.r(false)

                    // show the body of the entry if it's specified
                    val language = (extra as String?)!!
                    // Because of the !! above, extra must be a non-null String; a null there
                    // throws NullPointerException before bodyFor runs.
                    val body = releaseEntry.bodyFor(language)
                    // A blank body, including one made only of spaces, draws nothing more.
                    // Otherwise two 10-unit gaps surround the M.B2_2.f element, and the body text
                    // follows at full width.
                    if (!body.isBlank()) {
                        val gap = 10f
                        x.b_2.b(composer, androidx.compose.foundation.layout.c_2.f(modifier, gap))
                        val colorScheme = M.z0_2.a
                        M.B2_2.f(null, 0.0F, app.compose.copy(0.4F, (composer.l(colorScheme) as M.x0_2).A), composer, 0, 3)
                        x.b_2.b(composer, androidx.compose.foundation.layout.c_2.f(modifier, gap))
                        val bodyStyle = io.sentry.config.a_2.L((composer.l(typography) as M.O5).k)
                        val bodyColor = (composer.l(colorScheme) as M.x0_2).q
                        M.l5.b(
                            body, androidx.compose.foundation.layout.c_2.d(modifier, 1.0F), bodyColor, 0L, null, null, null, 0L,
                            null, 0L, 0, false, 0, 0, null, bodyStyle, composer, 48, 0, 65528
                        )
                    }
                }
                return Unit
            }
        }
    }
}
