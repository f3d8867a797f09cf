/*
 * Draws one of several composable bodies from a single Function2 class. A constructor stores four
 * untyped values and a kind code, and invoke(p1, p2) casts p1 to the P.p_2 composer and casts the
 * fields to the types the selected branch needs. Kinds 0, 2, 3 and the fallback each build one
 * click callback, store it through the composer and reuse it until its inputs change, then pass it
 * to B2_2.l with fixed content. Kinds 1, 4 and 7 lay out rows and columns of text and buttons, and
 * kinds 5 and 6 pick a sub-screen. A field of the wrong type for its kind fails only when invoke
 * runs, at the cast.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.material3.ExperimentalMaterial3Api::class, androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.actions

import androidx.compose.ui.graphics.Color
import androidx.compose.material3.ButtonDefaults
import B2.Function1Impl2
import E2.AutofillActivity
import J2.AccessibilityNodeLambda
import L2.CategoryRow
import L2.ComposableSingletons
import L2.ComposeScreens
import L2.FeatureGate
import L2.InsightsSection
import L2.LaunchAction
import L2.LaunchButtonLambdas
import L2.RequestsViewModel
import L2.RuleRowLambdas
import L2.ShapeTokens
import L2.ToggleStateAction
import L2.UiHelpers
import M.B2_2
import M.K1_2
import M.O5
import M.P5
import M.l5
import M2.BannerStyle
import M2.Fonts
import androidx.compose.foundation.layout.LayoutWeightElement
import j2.SettingsComponents
import java.text.DateFormatSymbols
import java.time.ZoneId
import java.util.Locale
import app.detect.SecondTab
import app.ui.support.SecondSection
import app.receipt.RequestsPanel
import app.ride.ContextProfile
import app.ride.ExpenseRepository
import app.ride.Feature
import app.ride.ProfileRepository
import app.ride.SettingsRepository
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import app.compose.*
import kotlinx.coroutines.CoroutineScope
import P.*
import M.*

/**
 * Composable content shared by several screens; [kind] selects which body is drawn.
 */
class ScreenContent : Function2<Any?, Any?, Any?> {
    // Selects the branch in invoke. Values 0 to 7 have their own bodies, and every other value
    // falls to the last branch, including the 8 set by the scope constructor.
    val kind: Int
    // The four slots mean different things per kind. For kind 1, first is the BannerStyle, second
    // and fourth are the two button callbacks, and third is an optional count. For kind 7, first
    // is the ContextProfile, second the scope, third the state and fourth the ProfileRepository.
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?

    constructor(scope: CoroutineScope?, onChange: Function1<*, *>?, firstState: MutableState<Any?>?, secondState: MutableState<Any?>?) {
        // Kind is fixed to 8, so this constructor only feeds the fallback branch. That branch
        // reads first as the scope, second as onChange, and third and fourth as states.
        kind = 8
        first = scope
        second = onChange
        third = firstState
        fourth = secondState
    }

    // Parameters come in the order first, third, second, fourth. The second argument is therefore
    // stored in third and the third argument in second, so positional callers must put the two
    // P.a0_2? values in argument positions two and four.
    constructor(first: Any?, third: P.a0_2?, second: Any?, fourth: P.a0_2?, kind: Int) {
        this.kind = kind
        this.first = first
        this.third = third
        this.second = second
        this.fourth = fourth
    }

    // Arguments come in the order first, second, fourth, third, so the third argument lands in
    // fourth and the fourth in third. When both this and the other five-argument constructor fit,
    // Kotlin picks the other one if arguments two and four are typed as P.a0_2?.
    constructor(first: Any?, second: Any?, fourth: Any?, third: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.fourth = fourth
        this.third = third
    }

    // Every path that completes returns Unit. p1 must be a P.p_2 and p2 a Number, or the casts
    // throw. Kind 5 can also throw when its section is missing from its list or has an unknown
    // ordinal.
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // modifier is the starting value that every size, padding and weight chain below builds
        // on.
        val modifier = b0.n_2.a
        // Each branch compares the value read back from composer.N() with this marker by identity.
        // When they match, it builds a fresh callback and passes it to composer.h0.
        val empty = P.l_2.a
        when (kind) {
            0 -> {
                val composer = p1 as P.p_2
                // The body is skipped, and only composer.S() runs, when the low two bits of p2
                // equal 2 and composer.E() returns true. For example, p2 = 6 gives 6 and 3 = 2, so
                // the skip depends on E(); p2 = 7 gives 3, so the body always draws. Every branch
                // below starts with this same test.
                if (((p2 as Number).toInt() and 3) == 2 && composer.E()) {
                    composer.S()
                } else {
                    // The button is enabled only when first is null, so passing any non-null
                    // String disables it.
                    val enabled = (first as String?) == null
                    composer.X(-994044578)
                    val onValue = second as Function2<*, *, *>
                    // The change results are combined with Kotlin's non-short-circuit or. Every
                    // composer.g call therefore runs on each pass, even after an earlier one has
                    // returned true.
                    val changedValue = composer.g(onValue)
                    val amount = fourth as Double?
                    val changedAmount = changedValue or composer.g(amount)
                    val state = third as P.a0_2?
                    val invalid = changedAmount or composer.g(state)
                    var action = composer.N()
                    if (invalid || action === empty) {
                        // ActionRunnable captures onValue, amount and state as they are at this
                        // moment. It is replaced only when one of the three checks flags a change
                        // or the value read back is the empty marker.
                        action = ActionRunnable(onValue, amount, state, 0)
                        composer.h0(action)
                    }
                    val onClick = action as Function0<*>
                    composer.r(false)
                    // The content slot always gets ColorTokens.applyContent, so across passes only
                    // the callback and the enabled flag vary.
                    B2_2.l(onClick, null, enabled, null, null, null, ColorTokens.applyContent, composer, 805306368, 506)
                }
                return Unit
            }
            1 -> {
                val composer = p1 as P.p_2
                if (((p2 as Number).toInt() and 3) == 2 && composer.E()) {
                    composer.S()
                } else {
                    val rowModifier = androidx.compose.foundation.layout.c_2.h(
                        androidx.compose.foundation.layout.c_2.d(modifier, 1.0f), 56f, 0.0f, 2
                    )
                    // smallSize (12f) is used twice: as the row padding given to b_2.h, and as the
                    // size passed with style.color to io.sentry.config.a_2.p.
                    val smallSize = 12f
                    val paddedRow = androidx.compose.foundation.layout.b_2.h(rowModifier, smallSize, 6)
                    val centerVertically = b0.b_2.r
                    // The row policy is built with b0.b_2.r, held as centerVertically. The block
                    // that follows it, through setModifier, is repeated below for the inner column
                    // using columnPolicy and the same setter values.
                    val rowPolicy = x.d0_2.b(x.j_2.a, centerVertically, composer, 48)
                    val rowKey = composer.P_3
                    val rowLocals = composer.n()
                    val rowMaterialized = b0.a_2.c(composer, paddedRow)
                    val constructor = z0.j_2.b
                    composer.b0()
                    if (composer.O) {
                        composer.m(constructor)
                    } else {
                        composer.k0()
                    }
                    val setMeasurePolicy = z0.j_2.f
                    P.d_2.Z(setMeasurePolicy, composer, rowPolicy)
                    val setLocals = z0.j_2.e
                    P.d_2.Z(setLocals, composer, rowLocals)
                    val setCompositeKey = z0.j_2.g
                    if (composer.O || composer.N() != rowKey) {
                        composer.updateRememberedValue(rowKey); composer.apply(rowKey, setCompositeKey as Any?.(Int) -> Unit)
                    }
                    val setModifier = z0.j_2.d
                    P.d_2.Z(setModifier, composer, rowMaterialized)
                    // first must be a BannerStyle. Its color reaches the icon call, the title, the
                    // subtitle through the 0.85f copy, and the secondary button's colors.
                    val style = first as BannerStyle
                    io.sentry.config.a_2.p(style.color, smallSize, composer, 48, 0)
                    // An 8f spacer from c_2.r sits between the icon call and the text column.
                    x.b_2.b(composer, androidx.compose.foundation.layout.c_2.r(modifier, 8f))
                    if (!(1.0f > 0.0)) {
                        val message = "invalid weight " + 1.0f + "; must be greater than zero"
                        throw IllegalArgumentException(message.toString())
                    }
                    // The weight is 1.0f with fill set to true. The text column therefore takes
                    // the row width that unweighted siblings leave, rather than only its content
                    // width.
                    val weight = LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true)
                    val columnPolicy = x.s_2.a(x.j_2.c, b0.b_2.t, composer, 0)
                    val columnKey = composer.P_3
                    val columnLocals = composer.n()
                    val columnMaterialized = b0.a_2.c(composer, weight)
                    composer.b0()
                    if (composer.O) {
                        composer.m(constructor)
                    } else {
                        composer.k0()
                    }
                    P.d_2.Z(setMeasurePolicy, composer, columnPolicy)
                    P.d_2.Z(setLocals, composer, columnLocals)
                    if (composer.O || composer.N() != columnKey) {
                        composer.updateRememberedValue(columnKey); composer.apply(columnKey, setCompositeKey as Any?.(Int) -> Unit)
                    }
                    P.d_2.Z(setModifier, composer, columnMaterialized)
                    val title = L4.a_2.b0(2131756581, composer)
                    val localTypography = P5.a
                    // The title keeps the theme's labelLarge style but swaps its family for
                    // Fonts.emphasis. copy returns a new TextStyle, so the shared Typography is
                    // left unchanged.
                    val titleStyle = (composer.consume(localTypography) as Typography).labelLarge.copy(fontFamily = Fonts.emphasis)
                    l5.b(
                        title, null, style.color, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, titleStyle,
                        composer, 0, 0, 65530
                    )
                    composer.X(-156393966)
                    val color = style.color
                    // third is an optional count. Null hides the subtitle, while a value such as 3
                    // is passed as the single argument to L4.a_2.c0 to build the subtitle text.
                    val count = third as Int?
                    if (count != null) {
                        val subtitle = L4.a_2.c0(2131756582, arrayOf<Any?>(count), composer)
                        val subtitleStyle = (composer.l(localTypography) as O5).l
                        l5.b(
                            subtitle, null, app.compose.copy(0.85f, color), 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                            null, subtitleStyle, composer, 0, 0, 65530
                        )
                    }
                    composer.r(false)
                    composer.r(true)
                    val buttonHeight = 48f
                    // Both buttons use the same 48f value through c_2.h. The primary's content is
                    // IconContent(style, 4), so it draws from the same banner style, and second is
                    // its callback.
                    val primaryModifier = androidx.compose.foundation.layout.c_2.h(modifier, buttonHeight, 0.0f, 2)
                    val primaryContent = X.f_2.b(-122050708, IconContent(style, 4), composer)
                    B2_2.l(
                        second as Function0<*>, primaryModifier, false, null, null, null, primaryContent, composer,
                        805306416, 508
                    )
                    // A 4f spacer from c_2.r separates the primary and secondary buttons.
                    x.b_2.b(composer, androidx.compose.foundation.layout.c_2.r(modifier, 4f))
                    val secondaryModifier = androidx.compose.foundation.layout.c_2.h(modifier, buttonHeight, 0.0f, 2)
                    val buttonPadding = M.F_2.a
                    // The secondary button's colors come from M.F_2.a, given the banner color and
                    // Color.Transparent's packed value. Its look therefore follows style.color,
                    // and fourth is its callback.
                    val transparentColors = M.F_2.a(color, Color.Transparent.value.toLong(), composer)
                    val secondaryContent = ComposableSingletons.secondaryContent
                    B2_2.b(
                        fourth as Function0<*>, secondaryModifier, false, null, transparentColors, null, null, null,
                        secondaryContent, composer, 805306416, 492
                    )
                    composer.r(true)
                }
                return Unit
            }
            2 -> {
                val composer = p1 as P.p_2
                if (((p2 as Number).toInt() and 3) == 2 && composer.E()) {
                    composer.S()
                } else {
                    composer.X(-1270893271)
                    // In this kind, first is the K1_2 picker state, second the ZoneId, and third
                    // and fourth two P.a0_2? states. The ZoneId is checked with composer.i and the
                    // others with composer.g, and all four are captured by the four-argument
                    // StateAction.
                    val pickerState = first as K1_2
                    val changedPicker = composer.g(pickerState)
                    val firstState = third as P.a0_2?
                    val changedFirst = changedPicker or composer.g(firstState)
                    val zone = second as ZoneId
                    val changedZone = changedFirst or composer.i(zone)
                    val secondState = fourth as P.a0_2?
                    val invalid = changedZone or composer.g(secondState)
                    var action = composer.N()
                    if (invalid || action === empty) {
                        action = StateAction(pickerState, zone, firstState, secondState)
                        composer.h0(action)
                    }
                    val onClick = action as Function0<*>
                    composer.r(false)
                    // ShapeTokens.menuShape goes in the slot where other kinds pass their content
                    // value, so only onClick changes between passes.
                    B2_2.l(onClick, null, false, null, null, null, ShapeTokens.menuShape, composer, 805306368, 510)
                }
                return Unit
            }
            3 -> {
                val composer = p1 as P.p_2
                if (((p2 as Number).toInt() and 3) == 2 && composer.E()) {
                    composer.S()
                } else {
                    composer.X(533077490)
                    // In this kind, first is a CoroutineScope, second an ExpenseRepository, fourth
                    // an AutofillActivity and third the optional state. The first three are
                    // checked with composer.i and the state with composer.g before StateAction is
                    // rebuilt with trailing code 4.
                    val source = first as CoroutineScope
                    val changedSource = composer.i(source)
                    val repository = second as ExpenseRepository
                    val changedRepository = changedSource or composer.i(repository)
                    val activity = fourth as AutofillActivity
                    val changedActivity = changedRepository or composer.i(activity)
                    val state = third as P.a0_2?
                    val invalid = changedActivity or composer.g(state)
                    var action = composer.N()
                    if (invalid || action === empty) {
                        action = StateAction(source, repository, activity, state, 4)
                        composer.h0(action)
                    }
                    val onClick = action as Function0<*>
                    composer.r(false)
                    // CategoryRow.content is fixed, so only the callback depends on the fields.
                    B2_2.l(onClick, null, false, null, null, null, CategoryRow.content, composer, 805306368, 510)
                }
                return Unit
            }
            4 -> {
                val composer = p1 as P.p_2
                if (((p2 as Number).toInt() and 3) == 2 && composer.E()) {
                    composer.S()
                } else {
                    // The column is padded by 14f through b_2.g. The title and body take the same
                    // color field z from the M.x0_2 read through M.z0_2.a, and differ only in
                    // style: h versus l from O5.
                    val padded = androidx.compose.foundation.layout.b_2.g(modifier, 14f)
                    val columnPolicy = x.s_2.a(x.j_2.c, b0.b_2.t, composer, 0)
                    val columnKey = composer.P_3
                    val columnLocals = composer.n()
                    val columnMaterialized = b0.a_2.c(composer, padded)
                    val constructor = z0.j_2.b
                    composer.b0()
                    if (composer.O) {
                        composer.m(constructor)
                    } else {
                        composer.k0()
                    }
                    P.d_2.Z(z0.j_2.f, composer, columnPolicy)
                    P.d_2.Z(z0.j_2.e, composer, columnLocals)
                    val setCompositeKey = z0.j_2.g
                    if (composer.O || composer.N() != columnKey) {
                        composer.updateRememberedValue(columnKey); composer.apply(columnKey, setCompositeKey as Any?.(Int) -> Unit)
                    }
                    P.d_2.Z(z0.j_2.d, composer, columnMaterialized)
                    val localTypography = P5.a
                    val titleStyle = (composer.l(localTypography) as O5).h
                    val localColors = M.z0_2.a
                    val titleColor = (composer.l(localColors) as M.x0_2).z
                    // first and second must be non-null Strings here, because a null fails at the
                    // as String cast.
                    l5.b(
                        first as String, null, titleColor, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        titleStyle, composer, 0, 0, 65530
                    )
                    val bodyStyle = (composer.l(localTypography) as O5).l
                    val bodyColor = (composer.l(localColors) as M.x0_2).z
                    l5.b(
                        second as String, null, bodyColor, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        bodyStyle, composer, 0, 0, 65530
                    )
                    // An 8f spacer from c_2.f separates the body text from the button below it.
                    x.b_2.b(composer, androidx.compose.foundation.layout.c_2.f(modifier, 8f))
                    // third is the button label, handed to TextContent(third, 4) and wrapped by
                    // X.f_2.b, and fourth is the click callback. A null label fails at the cast.
                    val buttonContent = X.f_2.b(-1116257032, TextContent(third as String, 4), composer)
                    B2_2.b(
                        fourth as Function0<*>, null, false, null, null, null, null, null, buttonContent, composer,
                        805306368, 510
                    )
                    composer.r(true)
                }
                return Unit
            }
            5 -> {
                val composer = p1 as P.p_2
                if (((p2 as Number).toInt() and 3) == 2 && composer.E()) {
                    composer.S()
                } else {
                    // Feature.INSIGHTS decides between the locked message path and the real
                    // section path. The check runs on every non-skipped pass, so a changed flag
                    // takes effect the next time this content is invoked.
                    val insightsEnabled = FeatureGate.rememberFeatureFlags(composer).isEnabled(Feature.INSIGHTS)
                    val section = first as InsightsSection
                    if (!insightsEnabled) {
                        composer.X(-827348476)
                        // In the locked path, the column's modifier passes through
                        // UiHelpers.scrollable with a scroll from UiHelpers.rememberScroll, so a
                        // long locked message can be scrolled.
                        val scrolled = UiHelpers.scrollable(
                            androidx.compose.foundation.layout.c_2.c, UiHelpers.rememberScroll(composer)
                        )
                        val columnPolicy = x.s_2.a(x.j_2.c, b0.b_2.t, composer, 0)
                        val columnKey = composer.P_3
                        val columnLocals = composer.n()
                        val columnMaterialized = b0.a_2.c(composer, scrolled)
                        val constructor = z0.j_2.b
                        composer.b0()
                        if (composer.O) {
                            composer.m(constructor)
                        } else {
                            composer.k0()
                        }
                        P.d_2.Z(z0.j_2.f, composer, columnPolicy)
                        P.d_2.Z(z0.j_2.e, composer, columnLocals)
                        val setCompositeKey = z0.j_2.g
                        if (composer.O || composer.N() != columnKey) {
                            composer.updateRememberedValue(columnKey); composer.apply(columnKey, setCompositeKey as Any?.(Int) -> Unit)
                        }
                        P.d_2.Z(z0.j_2.d, composer, columnMaterialized)
                        // third and fourth are parallel lists: the section's position in third
                        // picks its message in fourth. For example, third = [A, B, C] with section
                        // B gives index 1, so fourth[1] is shown. A section absent from third
                        // gives -1, and get(-1) throws IndexOutOfBoundsException. third must
                        // extend kotlin.collections.AbstractList and fourth must be an ArrayList,
                        // or the casts fail.
                        val index = (third as kotlin.collections.AbstractList<Any?>).indexOf(section)
                        FeatureGate.LockedMessage((fourth as ArrayList<*>).get(index) as String, composer, 0)
                        composer.r(true)
                        composer.r(false)
                    } else {
                        composer.X(-827169606)
                        // Dispatch follows the enum ordinal, so reordering the InsightsSection
                        // constants changes which panel each value shows. Ordinal 1 ignores the
                        // view model, and any ordinal above 3 throws NoWhenBranchMatchedException.
                        val ordinal = section.ordinal
                        val viewModel = second as RequestsViewModel
                        when (ordinal) {
                            0 -> {
                                composer.X(-1550702178)
                                androidx.work.C_2.c(viewModel, composer, 0)
                                composer.r(false)
                            }
                            1 -> {
                                composer.X(-1550700546)
                                SecondSection.Content(0, composer)
                                composer.r(false)
                            }
                            2 -> {
                                composer.X(-1550698982)
                                RequestsPanel.Content(viewModel, composer, 0)
                                composer.r(false)
                            }
                            3 -> {
                                composer.X(-1550697571)
                                ComposeScreens.InsightsPanel(viewModel, composer, 0)
                                composer.r(false)
                            }
                            else -> { composer.startReplaceGroup(-1550703544); composer.endReplaceGroup(); throw NoWhenBranchMatchedException() }
                        }
                        composer.r(false)
                    }
                }
                return Unit
            }
            6 -> {
                val composer = p1 as P.p_2
                if (((p2 as Number).toInt() and 3) == 2 && composer.E()) {
                    composer.S()
                } else {
                    val tabs = ComposeScreens.tabs
                    // page comes from calling h() on fourth cast to P.f0_2. Page 0 shows the
                    // settings section and page 1 shows SecondTab. Every other value, including
                    // negatives, shows the requests page built from second.
                    val page = (fourth as P.f0_2).h()
                    when (page) {
                        0 -> {
                            composer.X(1887933284)
                            composer.X(1887934244)
                            val state = third as P.a0_2?
                            val invalid = composer.g(state)
                            var action = composer.N()
                            if (invalid || action === empty) {
                                // The toggle wraps third's state in ToggleStateAction(state, 7)
                                // and is rebuilt only when composer.g(state) reports a change.
                                // first must be the SettingsRepository passed along with it.
                                action = ToggleStateAction(state, 7)
                                composer.h0(action)
                            }
                            val onToggle = action as Function0<*>
                            composer.r(false)
                            SettingsComponents.SettingsSection(first as SettingsRepository, onToggle, composer, 0)
                            composer.r(false)
                        }
                        1 -> {
                            composer.X(1887938578)
                            SecondTab.Content(0, composer)
                            composer.r(false)
                        }
                        else -> {
                            composer.X(1887940626)
                            // second must be a RequestsViewModel whenever page is anything other
                            // than 0 or 1.
                            ComposeScreens.RequestsPage(second as RequestsViewModel, composer, 0)
                            composer.r(false)
                        }
                    }
                }
                return Unit
            }
            7 -> {
                val composer = p1 as P.p_2
                if (((p2 as Number).toInt() and 3) == 2 && composer.E()) {
                    composer.S()
                } else {
                    val padded = androidx.compose.foundation.layout.b_2.h(modifier, 12f, 4)
                    val columnPolicy = x.s_2.a(x.j_2.c, b0.b_2.t, composer, 0)
                    val columnKey = composer.P_3
                    val columnLocals = composer.n()
                    val columnMaterialized = b0.a_2.c(composer, padded)
                    val constructor = z0.j_2.b
                    composer.b0()
                    if (composer.O) {
                        composer.m(constructor)
                    } else {
                        composer.k0()
                    }
                    val setMeasurePolicy = z0.j_2.f
                    P.d_2.Z(setMeasurePolicy, composer, columnPolicy)
                    val setLocals = z0.j_2.e
                    P.d_2.Z(setLocals, composer, columnLocals)
                    val setCompositeKey = z0.j_2.g
                    if (composer.O || composer.N() != columnKey) {
                        composer.updateRememberedValue(columnKey); composer.apply(columnKey, setCompositeKey as Any?.(Int) -> Unit)
                    }
                    val setModifier = z0.j_2.d
                    P.d_2.Z(setModifier, composer, columnMaterialized)
                    // Both the switch callback and the action callback below check the same four
                    // inputs: scope, repository and profile with composer.i, and state with
                    // composer.g.
                    val profile = first as ContextProfile
                    val name = profile.name
                    composer.X(1170841833)
                    val scope = second as CoroutineScope
                    val changedScope = composer.i(scope)
                    val repository = fourth as ProfileRepository
                    val changedDeps = changedScope or composer.i(repository) or composer.i(profile)
                    val state = third as P.a0_2?
                    val invalid = changedDeps or composer.g(state)
                    var toggle = composer.N()
                    if (invalid || toggle === empty) {
                        // AccessibilityNodeLambda receives scope, repository, profile and state
                        // with code 5, and is passed to SwitchRow as onCheckedChange.
                        toggle = AccessibilityNodeLambda(scope, repository, profile, state, 5)
                        composer.h0(toggle)
                    }
                    val onCheckedChange = toggle as Function1<*, *>
                    composer.r(false)
                    composer.X(-1372791230)
                    composer.X(1467171314)
                    val days = profile.days
                    val dayText: String
                    // With no days selected, the text comes from L4.a_2.b0 instead of being built
                    // from weekday names.
                    if (days.isEmpty()) {
                        dayText = L4.a_2.b0(2131756354, composer)
                        composer.r(false)
                        composer.r(false)
                    } else {
                        composer.r(false)
                        // Weekday names follow the default locale at draw time. The days are
                        // sorted first, so a profile holding [5, 2] lists day 2 before day 5
                        // whatever the stored order.
                        val shortWeekdays = DateFormatSymbols.getInstance(Locale.getDefault()).shortWeekdays
                        val sortedDays = days.sorted()
                        composer.X(1467177622)
                        val changedWeekdays = composer.i(shortWeekdays)
                        var formatter = composer.N()
                        if (changedWeekdays || formatter === empty) {
                            // Function1Impl2(shortWeekdays, 13) turns each day value into the text
                            // that joinToString joins with ", ". It is rebuilt when composer.i
                            // reports the names array changed.
                            formatter = Function1Impl2(shortWeekdays, 13)
                            composer.h0(formatter)
                        }
                        val formatDay = formatter as Function1<*, *>
                        composer.r(false)
                        dayText = sortedDays.joinToString(", ", transform = formatDay as (Any?) -> CharSequence)
                        composer.r(false)
                    }
                    // Example: startHour 9 and endHour 17 produce dayText followed by " ·
                    // 09:00–17:00". %02d pads single digits to two, and both hours must be integer
                    // types or String.format throws IllegalFormatConversionException.
                    val subtitle = (
                        dayText + " \u00b7 " +
                        String.format(Locale.getDefault(), "%02d:00\u2013%02d:00", profile.startHour, profile.endHour)
                    )
                    // SwitchRow shows the profile name above the subtitle, with profile.enabled as
                    // its checked value.
                    SettingsComponents.SwitchRow(
                        name, profile.enabled, onCheckedChange, null, subtitle, 0L, false, composer, 0, 104
                    )
                    val centerVertically = b0.b_2.r
                    val rowPolicy = x.d0_2.b(x.j_2.a, centerVertically, composer, 48)
                    val rowKey = composer.P_3
                    val rowLocals = composer.n()
                    val rowMaterialized = b0.a_2.c(composer, modifier)
                    composer.b0()
                    if (composer.O) {
                        composer.m(constructor)
                    } else {
                        composer.k0()
                    }
                    P.d_2.Z(setMeasurePolicy, composer, rowPolicy)
                    P.d_2.Z(setLocals, composer, rowLocals)
                    if (composer.O || composer.N() != rowKey) {
                        composer.updateRememberedValue(rowKey); composer.apply(rowKey, setCompositeKey as Any?.(Int) -> Unit)
                    }
                    P.d_2.Z(setModifier, composer, rowMaterialized)
                    val thresholds = profile.thresholds
                    val amountText = UiHelpers.formatAmount(thresholds.amountLimit)
                    val timeText = UiHelpers.formatTime(thresholds.timeLimit)
                    val locale = Locale.getDefault()
                    // %.0f needs a floating-point score. Java's Formatter rounds half up, so a
                    // score of 72.5 gives "73 / 100" and 72.4 gives "72 / 100". The amount, time
                    // and score texts then fill L4.a_2.c0's arguments in that order.
                    val scoreText = String.format(locale, "%.0f / 100", thresholds.score)
                    val summary = L4.a_2.c0(2131756361, arrayOf<Any?>(amountText, timeText, scoreText), composer)
                    val summaryStyle = (composer.l(P5.a) as O5).l
                    val summaryColor = (composer.l(M.z0_2.a) as M.x0_2).s
                    if (!(1.0f > 0.0)) {
                        val message = "invalid weight " + 1.0f + "; must be greater than zero"
                        throw IllegalArgumentException(message.toString())
                    }
                    // The summary text carries weight 1.0f with fill, so the action button after
                    // it in the row keeps its measured space and the text takes what remains.
                    l5.b(
                        summary, LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true),
                        summaryColor, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, summaryStyle, composer,
                        0, 0, 65528
                    )
                    composer.X(-257650062)
                    // These are the same four checks as the switch callback, but they feed a
                    // separate StateAction with code 9. The two callbacks are stored and rebuilt
                    // independently even though they share the same inputs.
                    val invalidAction = composer.i(scope) or composer.i(repository) or composer.i(profile) or
                        composer.g(state)
                    var action = composer.N()
                    if (invalidAction || action === empty) {
                        action = StateAction(scope, repository, profile, state, 9)
                        composer.h0(action)
                    }
                    val onClick = action as Function0<*>
                    composer.r(false)
                    // The action button uses the fixed RuleRowLambdas.actionContent and the 48f
                    // value through c_2.h, so only onClick depends on the profile.
                    B2_2.l(
                        onClick, androidx.compose.foundation.layout.c_2.h(modifier, 48f, 0.0f, 2), false, null, null,
                        null, RuleRowLambdas.actionContent, composer, 805306416, 508
                    )
                    composer.r(true)
                    composer.r(true)
                }
                return Unit
            }
            // Kind 8, set by the scope constructor.
            else -> {
                val composer = p1 as P.p_2
                if (((p2 as Number).toInt() and 3) == 2 && composer.E()) {
                    composer.S()
                } else {
                    composer.X(337489636)
                    // Only scope and onChange are checked here. third and fourth are read from the
                    // fields when LaunchAction is built, so the callback keeps the state objects
                    // it was built with until scope or onChange changes.
                    val scope = first as CoroutineScope
                    val changedScope = composer.i(scope)
                    val onChange = second as Function1<*, *>
                    val invalid = changedScope or composer.i(onChange)
                    var action = composer.N()
                    if (invalid || action === empty) {
                        action = LaunchAction(scope, third as P.a0_2?, onChange, fourth as P.a0_2?, 1)
                        composer.h0(action)
                    }
                    val onClick = action as Function0<*>
                    composer.r(false)
                    // LaunchButtonLambdas.content is fixed, so the launch callback is the only
                    // part that varies.
                    B2_2.l(onClick, null, false, null, null, null, LaunchButtonLambdas.content, composer, 805306368, 510)
                }
                return Unit
            }
        }
    }
}
