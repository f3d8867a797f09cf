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
import M2.BannerStyle
import M2.Fonts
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

/**
 * Composable content shared by several screens; [kind] selects which body is drawn.
 */
class ScreenContent : Function2<Any?, Any?, Any?> {
    /**
     * Chooses the branch of invoke. Values 0 to 7 each draw their own body. Every other value,
     * including the 8 set by the four-argument constructor, falls to the last branch.
     */
    val kind: Int
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?

    constructor(scope: CoroutineScope?, onChange: Function1<*, *>?, firstState: MutableState<Any?>?, secondState: MutableState<Any?>?) {
        // This constructor always yields kind 8, so the last branch reads its values back as
        // scope, onChange and two states.
        kind = 8
        first = scope
        second = onChange
        third = firstState
        fourth = secondState
    }

    /**
     * Parameter order differs from field order: the second argument is stored in third and the
     * third in second. Callers must pass values in this order.
     */
    constructor(first: Any?, third: MutableState<Any?>?, second: Any?, fourth: MutableState<Any?>?, kind: Int) {
        this.kind = kind
        this.first = first
        this.third = third
        this.second = second
        this.fourth = fourth
    }

    /**
     * Here the third argument is stored in fourth and the fourth in third. This overload and the
     * one above take the same number of arguments, so which one a call binds to depends on the
     * argument types in positions two and four.
     */
    constructor(first: Any?, second: Any?, fourth: Any?, third: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.fourth = fourth
        this.third = third
    }

    /**
     * p1 must be the Composer composer and p2 a Number. Every branch casts both first, so other types
     * throw ClassCastException. When the low two bits of p2 equal 2 and composer.skipping is true, the
     * branch only calls composer.skipToGroupEnd() and draws nothing.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val modifier = Modifier
        val empty = Composer.Empty
        when (kind) {
            0 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The button is enabled only while first is null. Any non-null String disables
                    // it.
                    val enabled = (first as String?) == null
                    composer.startReplaceGroup(-994044578)
                    val onValue = second as Function2<*, *, *>
                    val changedValue = composer.changed(onValue)
                    val amount = fourth as Double?
                    val changedAmount = changedValue or composer.changed(amount)
                    val state = third as MutableState<Any?>?
                    val invalid = changedAmount or composer.changed(state)
                    // The stored click action is reused until onValue, amount or state reports a
                    // change, or until the stored value is the empty marker. Only then is a new
                    // ActionRunnable built and passed to h0.
                    var action = composer.rememberedValue()
                    if (invalid || action === empty) {
                        action = ActionRunnable(onValue, amount, state, 0)
                        composer.updateRememberedValue(action)
                    }
                    val onClick = action as Function0<*>
                    // Closes the group opened by X above. It must stay after h0 and before the
                    // button, or the groups no longer pair up.
                    composer.endReplaceGroup()
                    TextButton(onClick, null, enabled, null, null, null, ColorTokens.applyContent, composer, 805306368, 506)
                }
                return Unit
            }
            1 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The row fills the width and gets 56 as its first height argument. The 12
                    // padding is smallSize, which the icon also uses.
                    val rowModifier = heightIn(
                        fillMaxWidth(modifier, 1.0f), 56f, 0.0f, 2
                    )
                    val smallSize = 12f
                    val paddedRow = padding(rowModifier, smallSize, 6)
                    val centerVertically = Alignment.CenterVertically
                    val rowPolicy = ComposeInternals.rowMeasurePolicy(Arrangement.Start, centerVertically, composer, 48)
                    val rowKey = composer.compoundKeyHash
                    val rowLocals = composer.currentCompositionLocalMap
                    val rowMaterialized = ComposeInternals.materializeModifier(composer, paddedRow)
                    val constructor = ComposeInternals.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    // Node setup keeps a fixed order: measure policy, locals, composite key, then
                    // modifier. The composite key is written only when composer.inserting is true or the
                    // stored value differs from the key read before the node started.
                    val setMeasurePolicy = ComposeInternals.SetMeasurePolicy
                    ComposeInternals.set(setMeasurePolicy, composer, rowPolicy)
                    val setLocals = ComposeInternals.SetResolvedCompositionLocals
                    ComposeInternals.set(setLocals, composer, rowLocals)
                    val setCompositeKey = ComposeInternals.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != rowKey) {
                        ComposeInternals.rememberAndApply(rowKey, composer, rowKey, setCompositeKey)
                    }
                    val setModifier = ComposeInternals.SetModifier
                    ComposeInternals.set(setModifier, composer, rowMaterialized)
                    val style = first as BannerStyle
                    io.sentry.config.a_2.p(style.color, smallSize, composer, 48, 0)
                    Spacer(composer, width(modifier, 8f))
                    if (!(1.0f > 0.0)) {
                        val message = "invalid weight " + 1.0f + "; must be greater than zero"
                        throw IllegalArgumentException(message.toString())
                    }
                    // A weight of 1 with fill true gives the text column all the row width left
                    // after the icon and the 8 spacer.
                    val weight = ComposeInternals.LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true)
                    val columnPolicy = ComposeInternals.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val columnKey = composer.compoundKeyHash
                    val columnLocals = composer.currentCompositionLocalMap
                    val columnMaterialized = ComposeInternals.materializeModifier(composer, weight)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    ComposeInternals.set(setMeasurePolicy, composer, columnPolicy)
                    ComposeInternals.set(setLocals, composer, columnLocals)
                    if (composer.inserting || composer.rememberedValue() != columnKey) {
                        ComposeInternals.rememberAndApply(columnKey, composer, columnKey, setCompositeKey)
                    }
                    ComposeInternals.set(setModifier, composer, columnMaterialized)
                    val title = stringResource(2131756581, composer)
                    val localTypography = ComposeInternals.LocalTypography
                    val titleStyle = (composer.consume(localTypography) as Typography).labelLarge.copy(fontFamily = Fonts.emphasis)
                    Text(
                        title, null, style.color, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, titleStyle,
                        composer, 0, 0, 65530
                    )
                    // This group opens whether or not count is null, so both cases have the same
                    // group structure. The r(false) after the if closes it.
                    composer.startReplaceGroup(-156393966)
                    val color = style.color
                    // count is the only format argument of the subtitle string. A null count
                    // leaves the line out instead of formatting null.
                    val count = third as Int?
                    if (count != null) {
                        val subtitle = stringResource(2131756582, arrayOf<Any?>(count), composer)
                        val subtitleStyle = (composer.consume(localTypography) as Typography).bodySmall
                        Text(
                            subtitle, null, copy(0.85f, color), 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                            null, subtitleStyle, composer, 0, 0, 65530
                        )
                    }
                    // Closes the subtitle group. The r(true) after it closes the weighted column,
                    // so the buttons below sit in the outer row.
                    composer.endReplaceGroup()
                    composer.endNode()
                    val buttonHeight = 48f
                    val primaryModifier = heightIn(modifier, buttonHeight, 0.0f, 2)
                    val primaryContent = ComposeInternals.rememberComposableLambda(-122050708, IconContent(style, 4), composer)
                    TextButton(
                        second as Function0<*>, primaryModifier, false, null, null, null, primaryContent, composer,
                        805306416, 508
                    )
                    Spacer(composer, width(modifier, 4f))
                    val secondaryModifier = heightIn(modifier, buttonHeight, 0.0f, 2)
                    val buttonPadding = ButtonDefaults.ContentPadding
                    val transparentColors = buttonColors(color, Color.Transparent.value.toLong(), composer)
                    val secondaryContent = ComposableSingletons.secondaryContent
                    Button(
                        fourth as Function0<*>, secondaryModifier, false, null, transparentColors, null, null, null,
                        secondaryContent, composer, 805306416, 492
                    )
                    composer.endNode()
                }
                return Unit
            }
            2 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The stored StateAction is rebuilt when the picker, the zone or either state
                    // changes.
                    composer.startReplaceGroup(-1270893271)
                    val pickerState = first as DatePickerState
                    val changedPicker = composer.changed(pickerState)
                    val firstState = third as MutableState<Any?>?
                    val changedFirst = changedPicker or composer.changed(firstState)
                    val zone = second as ZoneId
                    val changedZone = changedFirst or composer.changedInstance(zone)
                    val secondState = fourth as MutableState<Any?>?
                    val invalid = changedZone or composer.changed(secondState)
                    var action = composer.rememberedValue()
                    if (invalid || action === empty) {
                        action = StateAction(pickerState, zone, firstState, secondState)
                        composer.updateRememberedValue(action)
                    }
                    val onClick = action as Function0<*>
                    composer.endReplaceGroup()
                    TextButton(onClick, null, false, null, null, null, ShapeTokens.menuShape, composer, 805306368, 510)
                }
                return Unit
            }
            3 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The stored action is rebuilt when the source, repository, activity or state
                    // changes.
                    composer.startReplaceGroup(533077490)
                    val source = first as CoroutineScope
                    val changedSource = composer.changedInstance(source)
                    val repository = second as ExpenseRepository
                    val changedRepository = changedSource or composer.changedInstance(repository)
                    val activity = fourth as AutofillActivity
                    val changedActivity = changedRepository or composer.changedInstance(activity)
                    val state = third as MutableState<Any?>?
                    val invalid = changedActivity or composer.changed(state)
                    var action = composer.rememberedValue()
                    if (invalid || action === empty) {
                        action = StateAction(source, repository, activity, state, 4)
                        composer.updateRememberedValue(action)
                    }
                    val onClick = action as Function0<*>
                    composer.endReplaceGroup()
                    TextButton(onClick, null, false, null, null, null, CategoryRow.content, composer, 805306368, 510)
                }
                return Unit
            }
            4 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The column has 14 padding on every side. It holds the title, the body, an 8
                    // spacer and a text button labelled by third.
                    val padded = padding(modifier, 14f)
                    val columnPolicy = ComposeInternals.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val columnKey = composer.compoundKeyHash
                    val columnLocals = composer.currentCompositionLocalMap
                    val columnMaterialized = ComposeInternals.materializeModifier(composer, padded)
                    val constructor = ComposeInternals.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    ComposeInternals.set(ComposeInternals.SetMeasurePolicy, composer, columnPolicy)
                    ComposeInternals.set(ComposeInternals.SetResolvedCompositionLocals, composer, columnLocals)
                    val setCompositeKey = ComposeInternals.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != columnKey) {
                        ComposeInternals.rememberAndApply(columnKey, composer, columnKey, setCompositeKey)
                    }
                    ComposeInternals.set(ComposeInternals.SetModifier, composer, columnMaterialized)
                    val localTypography = ComposeInternals.LocalTypography
                    val titleStyle = (composer.consume(localTypography) as Typography).titleMedium
                    val localColors = ComposeInternals.LocalColorScheme
                    val titleColor = (composer.consume(localColors) as ColorScheme).onErrorContainer.value.toLong()
                    Text(
                        first as String, null, titleColor, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        titleStyle, composer, 0, 0, 65530
                    )
                    val bodyStyle = (composer.consume(localTypography) as Typography).bodySmall
                    val bodyColor = (composer.consume(localColors) as ColorScheme).onErrorContainer.value.toLong()
                    Text(
                        second as String, null, bodyColor, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        bodyStyle, composer, 0, 0, 65530
                    )
                    Spacer(composer, height(modifier, 8f))
                    // third must be a non-null String here, or the cast throws. The label content
                    // captures it at this call.
                    val buttonContent = ComposeInternals.rememberComposableLambda(-1116257032, TextContent(third as String, 4), composer)
                    Button(
                        fourth as Function0<*>, null, false, null, null, null, null, null, buttonContent, composer,
                        805306368, 510
                    )
                    composer.endNode()
                }
                return Unit
            }
            5 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // With insights off, a locked message in a scrolling column replaces any
                    // section content. The flag is read again on each pass through this branch.
                    val insightsEnabled = FeatureGate.rememberFeatureFlags(composer).isEnabled(Feature.INSIGHTS)
                    val section = first as InsightsSection
                    if (!insightsEnabled) {
                        composer.startReplaceGroup(-827348476)
                        val scrolled = UiHelpers.scrollable(
                            ComposeInternals.FillWholeMaxSize, UiHelpers.rememberScroll(composer)
                        )
                        val columnPolicy = ComposeInternals.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                        val columnKey = composer.compoundKeyHash
                        val columnLocals = composer.currentCompositionLocalMap
                        val columnMaterialized = ComposeInternals.materializeModifier(composer, scrolled)
                        val constructor = ComposeInternals.Constructor
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        ComposeInternals.set(ComposeInternals.SetMeasurePolicy, composer, columnPolicy)
                        ComposeInternals.set(ComposeInternals.SetResolvedCompositionLocals, composer, columnLocals)
                        val setCompositeKey = ComposeInternals.SetCompositeKeyHash
                        if (composer.inserting || composer.rememberedValue() != columnKey) {
                            ComposeInternals.rememberAndApply(columnKey, composer, columnKey, setCompositeKey)
                        }
                        ComposeInternals.set(ComposeInternals.SetModifier, composer, columnMaterialized)
                        // The message is found by the section's position in third, so fourth must
                        // list messages in the same order. A section missing from third gives
                        // index -1, and get throws IndexOutOfBoundsException.
                        val index = (third as D4.b_2).indexOf(section)
                        FeatureGate.LockedMessage((fourth as ArrayList<*>).get(index) as String, composer, 0)
                        composer.endNode()
                        // Two closes: first the column node, then the group opened by
                        // X(-827348476).
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-827169606)
                        val ordinal = section.ordinal
                        val viewModel = second as RequestsViewModel
                        // Each ordinal opens a group with its own key. Only ordinals 0 to 3 are
                        // drawn; any other reaches the throw.
                        when (ordinal) {
                            0 -> {
                                composer.startReplaceGroup(-1550702178)
                                androidx.work.C_2.c(viewModel, composer, 0)
                                composer.endReplaceGroup()
                            }
                            1 -> {
                                composer.startReplaceGroup(-1550700546)
                                SecondSection.Content(0, composer)
                                composer.endReplaceGroup()
                            }
                            2 -> {
                                composer.startReplaceGroup(-1550698982)
                                RequestsPanel.Content(viewModel, composer, 0)
                                composer.endReplaceGroup()
                            }
                            3 -> {
                                composer.startReplaceGroup(-1550697571)
                                ComposeScreens.InsightsPanel(viewModel, composer, 0)
                                composer.endReplaceGroup()
                            }
                            else -> throw run { composer.startReplaceGroup(-1550703544); composer.endReplaceGroup(); NoWhenBranchMatchedException() }
                        }
                        // Closes the group opened by X(-827169606). It runs only after a section
                        // group has been opened and closed.
                        composer.endReplaceGroup()
                    }
                }
                return Unit
            }
            6 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val tabs = ComposeScreens.tabs
                    // Page 0 shows settings and page 1 the second tab. Every other value, negative
                    // ones included, shows the requests page.
                    val page = (fourth as MutableIntState).h()
                    when (page) {
                        0 -> {
                            composer.startReplaceGroup(1887933284)
                            // Page 0 opens two groups. The r(false) after the cast closes the
                            // inner one, and the r(false) after SettingsSection closes the outer.
                            composer.startReplaceGroup(1887934244)
                            val state = third as MutableState<Any?>?
                            val invalid = composer.changed(state)
                            var action = composer.rememberedValue()
                            // The toggle depends on state alone, so it is rebuilt only when state
                            // changes or nothing usable is stored.
                            if (invalid || action === empty) {
                                action = ToggleStateAction(state, 7)
                                composer.updateRememberedValue(action)
                            }
                            val onToggle = action as Function0<*>
                            composer.endReplaceGroup()
                            SettingsComponents.SettingsSection(first as SettingsRepository, onToggle, composer, 0)
                            composer.endReplaceGroup()
                        }
                        1 -> {
                            composer.startReplaceGroup(1887938578)
                            SecondTab.Content(0, composer)
                            composer.endReplaceGroup()
                        }
                        else -> {
                            composer.startReplaceGroup(1887940626)
                            ComposeScreens.RequestsPage(second as RequestsViewModel, composer, 0)
                            composer.endReplaceGroup()
                        }
                    }
                }
                return Unit
            }
            7 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val padded = padding(modifier, 12f, 4)
                    val columnPolicy = ComposeInternals.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val columnKey = composer.compoundKeyHash
                    val columnLocals = composer.currentCompositionLocalMap
                    val columnMaterialized = ComposeInternals.materializeModifier(composer, padded)
                    val constructor = ComposeInternals.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeInternals.SetMeasurePolicy
                    ComposeInternals.set(setMeasurePolicy, composer, columnPolicy)
                    val setLocals = ComposeInternals.SetResolvedCompositionLocals
                    ComposeInternals.set(setLocals, composer, columnLocals)
                    val setCompositeKey = ComposeInternals.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != columnKey) {
                        ComposeInternals.rememberAndApply(columnKey, composer, columnKey, setCompositeKey)
                    }
                    val setModifier = ComposeInternals.SetModifier
                    ComposeInternals.set(setModifier, composer, columnMaterialized)
                    val profile = first as ContextProfile
                    val name = profile.name
                    composer.startReplaceGroup(1170841833)
                    val scope = second as CoroutineScope
                    val changedScope = composer.changedInstance(scope)
                    val repository = fourth as ProfileRepository
                    val changedDeps = changedScope or composer.changedInstance(repository) or composer.changedInstance(profile)
                    val state = third as MutableState<Any?>?
                    val invalid = changedDeps or composer.changed(state)
                    // The checked-change handler and the action button below capture the same four
                    // inputs but are stored separately. Each is rebuilt when scope, repository,
                    // profile or state changes.
                    var toggle = composer.rememberedValue()
                    if (invalid || toggle === empty) {
                        toggle = AccessibilityNodeLambda(scope, repository, profile, state, 5)
                        composer.updateRememberedValue(toggle)
                    }
                    val onCheckedChange = toggle as Function1<*, *>
                    composer.endReplaceGroup()
                    // Both branches close the two groups opened here. The empty branch closes them
                    // together. The other closes one before opening the formatter group and closes
                    // the last after dayText is built.
                    composer.startReplaceGroup(-1372791230)
                    composer.startReplaceGroup(1467171314)
                    val days = profile.days
                    val dayText: String
                    // With no days selected, a fixed string is shown instead of an empty day list.
                    if (days.isEmpty()) {
                        dayText = stringResource(2131756354, composer)
                        composer.endReplaceGroup()
                        composer.endReplaceGroup()
                    } else {
                        composer.endReplaceGroup()
                        val shortWeekdays = DateFormatSymbols.getInstance(Locale.getDefault()).shortWeekdays
                        val sortedDays = days.sorted()
                        composer.startReplaceGroup(1467177622)
                        // The day formatter is rebuilt only when the shortWeekdays array reports a
                        // change. The array follows the default locale.
                        val changedWeekdays = composer.changedInstance(shortWeekdays)
                        var formatter = composer.rememberedValue()
                        if (changedWeekdays || formatter === empty) {
                            formatter = Function1Impl2(shortWeekdays, 13)
                            composer.updateRememberedValue(formatter)
                        }
                        val formatDay = formatter as Function1<*, *>
                        composer.endReplaceGroup()
                        dayText = x4.o_2.J(sortedDays, ", ", null, null, formatDay, 30)
                        composer.endReplaceGroup()
                    }
                    // With startHour 9 and endHour 17, the hours part reads "09:00–17:00". %02d
                    // pads to two digits, but longer values print in full. " · " separates the
                    // days from the hours.
                    val subtitle = (
                        dayText + " \u00b7 " +
                        String.format(Locale.getDefault(), "%02d:00\u2013%02d:00", profile.startHour, profile.endHour)
                    )
                    SettingsComponents.SwitchRow(
                        name, profile.enabled, onCheckedChange, null, subtitle, 0L, false, composer, 0, 104
                    )
                    val centerVertically = Alignment.CenterVertically
                    val rowPolicy = ComposeInternals.rowMeasurePolicy(Arrangement.Start, centerVertically, composer, 48)
                    val rowKey = composer.compoundKeyHash
                    val rowLocals = composer.currentCompositionLocalMap
                    val rowMaterialized = ComposeInternals.materializeModifier(composer, modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    ComposeInternals.set(setMeasurePolicy, composer, rowPolicy)
                    ComposeInternals.set(setLocals, composer, rowLocals)
                    if (composer.inserting || composer.rememberedValue() != rowKey) {
                        ComposeInternals.rememberAndApply(rowKey, composer, rowKey, setCompositeKey)
                    }
                    ComposeInternals.set(setModifier, composer, rowMaterialized)
                    val thresholds = profile.thresholds
                    val amountText = UiHelpers.formatAmount(thresholds.amountLimit)
                    val timeText = UiHelpers.formatTime(thresholds.timeLimit)
                    val locale = Locale.getDefault()
                    // score is rounded to a whole number: 72.4 gives "72 / 100" and 72.5 gives "73
                    // / 100". Digits follow the default locale.
                    val scoreText = String.format(locale, "%.0f / 100", thresholds.score)
                    val summary = stringResource(2131756361, arrayOf<Any?>(amountText, timeText, scoreText), composer)
                    val summaryStyle = (composer.consume(ComposeInternals.LocalTypography) as Typography).bodySmall
                    val summaryColor = (composer.consume(ComposeInternals.LocalColorScheme) as ColorScheme).onSurfaceVariant.value.toLong()
                    if (!(1.0f > 0.0)) {
                        val message = "invalid weight " + 1.0f + "; must be greater than zero"
                        throw IllegalArgumentException(message.toString())
                    }
                    // Weight 1 gives the summary all the row width the 48-high button does not
                    // use.
                    Text(
                        summary, ComposeInternals.LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true),
                        summaryColor, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, summaryStyle, composer,
                        0, 0, 65528
                    )
                    composer.startReplaceGroup(-257650062)
                    val invalidAction = composer.changedInstance(scope) or composer.changedInstance(repository) or composer.changedInstance(profile) or
                        composer.changed(state)
                    var action = composer.rememberedValue()
                    if (invalidAction || action === empty) {
                        action = StateAction(scope, repository, profile, state, 9)
                        composer.updateRememberedValue(action)
                    }
                    val onClick = action as Function0<*>
                    composer.endReplaceGroup()
                    TextButton(
                        onClick, heightIn(modifier, 48f, 0.0f, 2), false, null, null,
                        null, RuleRowLambdas.actionContent, composer, 805306416, 508
                    )
                    // Closes the row, then the column opened at the top of this branch.
                    composer.endNode()
                    composer.endNode()
                }
                return Unit
            }
            // Kind 8, set by the scope constructor.
            else -> {
                // Only scope and onChange decide whether the stored LaunchAction is rebuilt. third
                // and fourth are read only when it is built.
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.startReplaceGroup(337489636)
                    val scope = first as CoroutineScope
                    val changedScope = composer.changedInstance(scope)
                    val onChange = second as Function1<*, *>
                    val invalid = changedScope or composer.changedInstance(onChange)
                    var action = composer.rememberedValue()
                    if (invalid || action === empty) {
                        action = LaunchAction(scope, third as MutableState<Any?>?, onChange, fourth as MutableState<Any?>?, 1)
                        composer.updateRememberedValue(action)
                    }
                    val onClick = action as Function0<*>
                    composer.endReplaceGroup()
                    TextButton(onClick, null, false, null, null, null, LaunchButtonLambdas.content, composer, 805306368, 510)
                }
                return Unit
            }
        }
    }
}
