/*
 * Draws Compose UI for offers, language choice and permission setup by calling the raw Composer
 * API directly, and evaluates which offer features are ready. Every composable helper opens a
 * restart group, reads remembered slots in a fixed order inside replace groups, and registers a
 * restart lambda when it ends, so that part of the tree can be recomposed on its own. The offer
 * card builds its status line from the offer, the automation limit flow, the accessibility
 * connection flow and a remembered tick. The setup screen keeps its report, loading and expanded
 * flags in remembered state that its content lambdas share. evaluateOfferRules is plain code: it
 * turns scan inputs and an environment snapshot into a list of feature statuses.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.material3.ExperimentalMaterial3Api::class, androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.detect

import app.actions.ContentLambda3 as ContentLambda
import app.actions.Rating
import app.actions.SensorCheckListener
import app.actions.UpdateLambda
import app.actions.recheckState

import app.ride.Thresholds as OfferRow

import app.decline.OfferProcessor as ActionLog
import app.decline.EndedState as ArmEnded
import app.decline.BlockStatus
import app.decline.DeclineStatus
import app.decline.DrivingPolicy
import app.decline.FeatureFlags
import app.decline.FeatureStatesInput
import app.decline.FeatureStatus
import app.decline.Level
import app.decline.NotArmed
import app.decline.OfferReport
import app.decline.OffState
import app.decline.ReadyState
import app.decline.SkipState
import app.decline.UnknownState
import app.decline.VerdictState

import app.offer.EnvSnapshot
import app.offer.OfferAutomation
import app.offer.OfferClock
import app.offer.ScanInputs
import app.offer.StatusTexts

import app.ui.LanguageStore
import app.ui.LANGUAGES
import app.decline.OnSetting
import app.ui.PermissionContentLambda
import app.ui.SetupSingletons
import app.ui.ThemeWrapper



import android.app.AppOpsManager
import android.app.LocaleManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Path
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.VectorDrawable
import android.os.Binder
import android.os.Build
import android.text.InputFilter
import android.text.Layout
import android.view.View
import android.widget.ImageView
import android.widget.TextView


import com.galletia.ridesentinel.service.OfferAccessibilityService

import io.sentry.android.replay.R
import java.util.Locale
import java.util.Objects

import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn


import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import android.content.res.Configuration
import androidx.compose.animation.SplineBasedFloatDecayAnimationSpec
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.generateDecayAnimationSpec
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Density
import app.compose.*

abstract class AppUiHelpers {
    // Every helper is marked @JvmStatic, so Java-style callers reach these members without an
    // instance of the abstract class.
    companion object {
        /**
         * Nullable icon cache slots start out null; whoever reads them must handle the case where
         * nothing has been assigned yet.
         */
        @JvmField
        var arrowBackIcon: ImageVector? = null
        @JvmField
        var cachedIconB: ImageVector? = null
        @JvmField
        var cachedIconC: ImageVector? = null
        @JvmField
        var cachedIconD: ImageVector? = null
        @JvmField
        var cachedIconE: ImageVector? = null

        @JvmStatic
        fun RenderOfferCard(
            offer: OfferRow?,
            active: Boolean,
            modifier: Modifier,
            composer: Composer,
            changed: Int
        ) {
            // This group must be closed by endRestartGroup before each exit, both on the early
            // return and at the end, or the composer's slot table goes out of balance.
            composer.startRestartGroup(1458187811)
            // The offer slot is 4 when the instance changed and 2 otherwise, and the active slot
            // is 32 when changed and 16 otherwise. The constant bits are ORed in unconditionally,
            // so the modifier never supplies change information of its own.
            val dirty = (if (composer.changedInstance(offer)) 4 else 2) or changed or (if (composer.changed(active)) 32 else 16) or 0x180
            val resultModifier: Modifier
            // Skipping happens only when the mask matches the unchanged pattern and the composer
            // allows it; the incoming modifier is then passed back to the restart scope unchanged.
            if ((dirty and 0x93) == 146 && composer.skipping) {
                composer.skipToGroupEnd()
                resultModifier = modifier
            } else {
                val base = Modifier
                val context = composer.consume(LocalContext) as Context
                // Collecting both flows as state means a change to the limit setting or to the
                // service connection triggers recomposition of this card.
                val limitState = collectAsState(OfferAutomation.limitSetting, composer)
                val activeState = collectAsState(OfferAccessibilityService.connected, composer)
                composer.startReplaceGroup(-1096354081)
                var tickHolder = composer.rememberedValue()
                val empty = Composer.Empty
                if (tickHolder == empty) {
                    // The tick starts at 0 and is remembered once, so it survives recompositions.
                    tickHolder = mutableLongStateOf(0L)
                    composer.updateRememberedValue(tickHolder)
                }
                val tick = tickHolder as MutableLongState
                composer.endReplaceGroup()
                composer.startReplaceGroup(-1096350528)
                var ticker = composer.rememberedValue()
                if (ticker == empty) {
                    // The block is created once and is also the LaunchedEffect key, so the effect
                    // starts on first composition and is not restarted by later recompositions.
                    ticker = OnSetting(tick, null)
                    composer.updateRememberedValue(ticker)
                }
                val tickerBlock = ticker as Function2<*, *, *>
                composer.endReplaceGroup()
                LaunchedEffect(tickerBlock, composer, Unit)
                // Reading longValue here subscribes this scope to the tick, so every tick change
                // reruns the hasStarted check below.
                val tickValue = tick.longValue
                composer.startReplaceGroup(-1096347796)
                val tickChanged = composer.changed(tickValue)
                var startedHolder = composer.rememberedValue()
                if (tickChanged || startedHolder == empty) {
                    // Re-evaluated only when the tick changes. For example, while lastOfferAt()
                    // returns 0 the value stays false; it becomes true on the first tick after the
                    // clock reports a positive time.
                    startedHolder = OfferClock.lastOfferAt() > 0L
                    composer.updateRememberedValue(startedHolder)
                }
                val hasStarted = startedHolder as Boolean
                composer.endReplaceGroup()
                // The limit is used only as a change key below, so a new limit forces the status
                // to be recomputed even though the limit is not passed to offerStatus.
                val limit = (limitState.value as Number).toLong()
                val isActive = activeState.value as Boolean
                composer.startReplaceGroup(-1096343659)
                // Non-short-circuit `or`: every changed() call must be recorded by the composer.
                val inputsChanged = composer.changed(offer) or ((dirty and 0x70) == 32) or composer.changed(limit) or
                        composer.changed(isActive) or composer.changed(hasStarted)
                var statusHolder = composer.rememberedValue()
                if (inputsChanged || statusHolder == empty) {
                    // The latest log entry and arm state are read at compute time but are not
                    // keys; a change in them alone does not refresh the status until one of the
                    // keyed inputs changes.
                    val latest = ActionLog.latest
                    val activeNow = activeState.value as Boolean
                    val autoMode = OfferAutomation.armState.value
                    // A null offer yields a null status, which leads to the early exit below
                    // without drawing anything.
                    val computed = if (offer != null) {
                        DrivingPolicy.offerStatus(offer, active, latest, activeNow, hasStarted, autoMode)
                    } else {
                        null
                    }
                    composer.updateRememberedValue(computed)
                    statusHolder = computed
                }
                val status = statusHolder as DeclineStatus?
                composer.endReplaceGroup()
                if (status == null) {
                    // This exit closes the restart group itself and registers a different restart
                    // lambda from the normal path, because no text has been emitted.
                    val scope = composer.endRestartGroup()
                    if (scope != null) {
                        scope.updateScope(ThemeWrapper(offer, active, changed, 0))
                    }
                    return
                }
                composer.startReplaceGroup(-1096332296)
                // Text is regenerated only when the status or the context changes, so
                // StatusTexts.describe is not called on every recomposition.
                val textChanged = composer.changed(status) or composer.changed(context)
                var textHolder = composer.rememberedValue()
                if (textChanged || textHolder == empty) {
                    textHolder = StatusTexts.describe(context, status)
                    composer.updateRememberedValue(textHolder)
                }
                val text = textHolder as String
                composer.endReplaceGroup()
                composer.startReplaceGroup(-190159068)
                val colors = composer.consume(app.theme.LocalAppColors) as app.theme.AppColors
                composer.endReplaceGroup()
                // NotArmed, OffState and UnknownState share colors.mutedText. SkipState and ArmEnded share
                // colors.warning.
                val color: Long = if (status is VerdictState) {
                    // Any VerdictState subtype gets the accent color, whatever data it carries.
                    colors.accent.value.toLong()
                } else if (status == SkipState) {
                    colors.warning.value.toLong()
                } else if (status is NotArmed) {
                    colors.mutedText.value.toLong()
                } else if (status == ReadyState) {
                    colors.success.value.toLong()
                } else if (status == OffState) {
                    colors.mutedText.value.toLong()
                } else if (status == ArmEnded) {
                    colors.warning.value.toLong()
                } else {
                    // Any status not covered above throws, so a new DeclineStatus variant must be
                    // added to this chain before it can be rendered.
                    if (status != UnknownState) {
                        throw NoWhenBranchMatchedException()
                    }
                    colors.mutedText.value.toLong()
                }
                // The text is drawn with the local base modifier, and the same modifier is what
                // gets handed to the restart scope.
                app.components.ColoredText(384, 0, color, composer, base, text)
                resultModifier = base
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                // On recomposition, Rating re-invokes this card with the same offer, active flag
                // and modifier.
                scope.updateScope(Rating(offer, active, resultModifier, changed, 3))
            }
        }

        @JvmStatic
        fun LanguageSelectionScreen(changed: Int, composer: Composer) {
            composer.startRestartGroup(1103743848)
            // This screen skips only when the caller passes no change bits and the composer allows
            // skipping.
            if (changed != 0 || !composer.skipping) {
                val context = composer.consume(LocalContext) as Context
                val configuration = composer.consume(LocalConfiguration) as Configuration
                composer.startReplaceGroup(392320958)
                var dialogHolder = composer.rememberedValue()
                val empty = Composer.Empty
                if (dialogHolder == empty) {
                    // Dialog visibility starts false and is shared with the content lambda, which
                    // can open and close the dialog.
                    dialogHolder = mutableStateOf(false, structuralEqualityPolicy())
                    composer.updateRememberedValue(dialogHolder)
                }
                val showDialog = dialogHolder as MutableState<Any?>
                composer.endReplaceGroup()
                composer.startReplaceGroup(392322664)
                // A configuration change, such as a locale switch, forces the current language to
                // be read again.
                val configurationChanged = composer.changed(configuration)
                var languageHolder = composer.rememberedValue()
                if (configurationChanged || languageHolder == empty) {
                    // From API 33 the per-app locale comes from LocaleManager, and an exception or
                    // an empty locale list gives null. For example, a pt-BR locale yields its
                    // language, "pt". Older versions use the saved tag from LanguageStore instead.
                    val stored: String? = if (Build.VERSION.SDK_INT >= 33) {
                        runCatching {
                            context.getSystemService(LocaleManager::class.java)
                                ?.applicationLocales
                                ?.takeIf { !it.isEmpty }
                                ?.get(0)
                                ?.language
                        }.getOrNull()
                    } else {
                        LanguageStore.getSavedLanguageTag(context)
                    }
                    // Only a language from the supported list counts as the current one.
                    languageHolder = if (stored != null && LANGUAGES.any { it.first == stored }) {
                        stored
                    } else {
                        null
                    }
                    composer.updateRememberedValue(languageHolder)
                }
                val currentLanguage = languageHolder as String?
                composer.endReplaceGroup()
                // Both strings are read on every composition; the first one is also the label used
                // when no supported language is set.
                val fallbackName = stringResource(2131756577, composer)
                val dialogText = stringResource(2131756576, composer)
                val match = LANGUAGES.firstOrNull { it.first == currentLanguage }
                // The name comes from the matching LANGUAGES entry, but an empty name or no match
                // at all falls back to fallbackName.
                val currentName = match?.second?.ifEmpty { fallbackName } ?: fallbackName
                composer.startReplaceGroup(-190159068)
                val colors = composer.consume(app.theme.LocalAppColors) as app.theme.AppColors
                composer.endReplaceGroup()
                j2.s_2.n(
                    null,
                    0.0f,
                    ComposeInternals.rememberComposableLambda(
                        -920472712,
                        SensorCheckListener(
                            dialogText,
                            showDialog,
                            currentName,
                            currentLanguage,
                            context,
                            colors,
                            fallbackName
                        ),
                        composer
                    ),
                    composer,
                    384,
                    3
                )
            } else {
                composer.skipToGroupEnd()
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                // The restart lambda re-invokes this screen with the same changed flags.
                scope.updateScope(UpdateLambda(changed, 11))
            }
        }

        @JvmStatic
        fun PermissionSetupScreen(changed: Int, composer: Composer) {
            composer.startRestartGroup(-130085254)
            // This check mirrors the language screen: the screen recomposes unless there are no
            // change bits and skipping is allowed.
            if (changed == 0 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val context = composer.consume(LocalContext) as Context
                val scopeHolder = composer.rememberedValue()
                val empty = Composer.Empty
                // On first composition a composition-bound coroutine scope is built; later passes
                // reuse the remembered one. The content lambda gets it to launch work that is
                // cancelled when the screen leaves composition.
                val uiScope = ComposeInternals.coroutineScope(if (scopeHolder == empty) ComposeInternals.rememberCanceller(ComposeInternals.createCompositionCoroutineScope(composer), composer) else scopeHolder)
                composer.startReplaceGroup(-612177998)
                var reportHolder = composer.rememberedValue()
                val policy = structuralEqualityPolicy<Any?>()
                if (reportHolder == empty) {
                    // The report starts null, loading starts false and the details panel starts
                    // expanded; these three states are shared between the content lambdas and the
                    // checks below.
                    reportHolder = mutableStateOf(null, policy)
                    composer.updateRememberedValue(reportHolder)
                }
                val reportState = reportHolder as MutableState<Any?>
                composer.endReplaceGroup(); composer.startReplaceGroup(-612175588); var loadingHolder = composer.rememberedValue()
                if (loadingHolder == empty) {
                    loadingHolder = mutableStateOf(false, policy)
                    composer.updateRememberedValue(loadingHolder)
                }
                val loadingState = loadingHolder as MutableState<Any?>
                composer.endReplaceGroup(); composer.startReplaceGroup(-612173701); var expandedHolder = composer.rememberedValue()
                if (expandedHolder == empty) {
                    expandedHolder = mutableStateOf(true, policy)
                    composer.updateRememberedValue(expandedHolder)
                }
                val expandedState = expandedHolder as MutableState<Any?>
                composer.endReplaceGroup()
                val base = Modifier
                // The column fills the whole available size and scrolls vertically, with its
                // scroll position remembered across recompositions.
                val scrollModifier = verticalScroll(ComposeInternals.FillWholeMaxSize, rememberScrollState(composer))
                val measurePolicy = ComposeInternals.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                val compositeKey = composer.compoundKeyHash
                val locals = composer.currentCompositionLocalMap
                val materialized = ComposeInternals.materializeModifier(composer, scrollModifier)
                val factory = ComposeInternals.Constructor
                // This node must be paired with endNode at the end of the branch. A new layout
                // node is created while inserting; otherwise the existing one is reused.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                ComposeInternals.set(ComposeInternals.SetMeasurePolicy, composer, measurePolicy)
                ComposeInternals.set(ComposeInternals.SetResolvedCompositionLocals, composer, locals)
                val setCompositeKey = ComposeInternals.SetCompositeKeyHash
                // The composite key hash is written to the node only on insertion or when it
                // differs from the remembered value, which avoids redundant updates.
                if (composer.inserting || composer.rememberedValue() != compositeKey) {
                    composer.updateRememberedValue(compositeKey); composer.apply(compositeKey, setCompositeKey as Any?.(Int) -> Unit)
                }
                ComposeInternals.set(ComposeInternals.SetModifier, composer, materialized)
                j2.s_2.w(
                    stringResource(2131756377, composer),
                    stringResource(2131756376, composer),
                    null,
                    composer,
                    0,
                    4
                )
                j2.s_2.n(
                    null,
                    0.0f,
                    ComposeInternals.rememberComposableLambda(
                        732586112,
                        PermissionContentLambda(uiScope, context, loadingState, reportState, 8),
                        composer
                    ),
                    composer,
                    384,
                    3
                )
                // Reading the report here makes the column recompose when the content lambda
                // publishes a new report or clears it.
                val report = reportState.value as OfferReport?
                composer.startReplaceGroup(-112471837)
                // The placeholder appears only when there is no report and nothing is loading;
                // while loading, neither the placeholder nor any report section is shown.
                if (report == null && !(loadingState.value as Boolean)) {
                    j2.s_2.n(null, 0.0f, SetupSingletons.placeholderContent, composer, 384, 3)
                }
                composer.endReplaceGroup()
                composer.startReplaceGroup(-112460589)
                // With a report present, a summary section is always drawn, and the detail section
                // is added only when count is above 0.
                if (report != null) {
                    j2.s_2.n(
                        null,
                        0.0f,
                        ComposeInternals.rememberComposableLambda(-355198267, recheckState(report, 11), composer),
                        composer,
                        384,
                        3
                    )
                    composer.startReplaceGroup(-112407248)
                    if (report.count > 0) {
                        j2.s_2.n(
                            null,
                            0.0f,
                            ComposeInternals.rememberComposableLambda(-1868938230, ContentLambda(11, report, expandedState), composer),
                            composer,
                            384,
                            3
                        )
                    }
                    composer.endReplaceGroup()
                }
                composer.endReplaceGroup()
                // The 32-unit spacer at the end keeps the last section clear of the scroll edge.
                Spacer(composer, height(base, 32))
                composer.endNode()
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                // The restart lambda carries only the changed flags because this screen takes no
                // other arguments.
                scope.updateScope(UpdateLambda(changed, 28))
            }
        }

        @JvmStatic
        fun rememberFlingBehavior(composer: Composer): FlingBehavior {
            // This function opens no group of its own, so its two remembered slots live in the
            // caller's group and must always be read in this order.
            val density = composer.consume(LocalDensity) as Density
            val densityChanged = composer.changed(density.density)
            var decayHolder = composer.rememberedValue()
            val empty = Composer.Empty
            if (densityChanged || decayHolder == empty) {
                // The spline decay spec depends on density, so it is rebuilt only when
                // density.density changes.
                decayHolder = SplineBasedFloatDecayAnimationSpec(density).generateDecayAnimationSpec<Float>()
                composer.updateRememberedValue(decayHolder)
            }
            val decay = decayHolder as DecayAnimationSpec<Float>
            val decayChanged = composer.changed(decay)
            var behaviorHolder = composer.rememberedValue()
            // A rebuilt decay spec has a new identity, which in turn rebuilds the fling behavior;
            // if density is unchanged, both remembered objects are reused.
            if (decayChanged || behaviorHolder == empty) {
                behaviorHolder = ComposeInternals.DefaultFlingBehavior(decay)
                composer.updateRememberedValue(behaviorHolder)
            }
            return behaviorHolder as FlingBehavior
        }

        /**
         * Evaluates the feature rules for the current offer. A ready report cone is blocked unless the
         * offer is visible and not hidden, or was visible within the last 2 seconds.
         */
        @JvmStatic
        fun evaluateOfferRules(
            inputs: ScanInputs,
            env: EnvSnapshot,
            now: Long
        ): ArrayList<FeatureStatus> {
            val row = inputs.thresholds
            // The enabled flag of the thresholds row is passed to featureStates as the armed
            // input.
            val armed = row.enabled
            // The offer counts as on screen while shown, or for 20 seconds after it was last shown.
            val onScreenLevel: Level? = if (!inputs.treeOfferOnScreen) {
                val shownAt = inputs.lastPixelOfferAtMs
                // A zero timestamp means no pixel offer has been recorded, so the offer is not
                // treated as on screen.
                if (shownAt > 0L) {
                    val elapsed = now - shownAt
                    // A negative elapsed time also counts as not on screen. For example, with now
                    // = 30000 and shownAt = 15000, elapsed is 15000 and the offer is on screen;
                    // with shownAt = 5000, elapsed is 25000 and the level is null.
                    if (0L <= elapsed && elapsed < 20000L) Level.OFFER_ON_SCREEN else null
                } else {
                    null
                }
            } else {
                Level.OFFER_ON_SCREEN
            }
            val offerOnScreen: Boolean = onScreenLevel == Level.OFFER_ON_SCREEN
            // FeatureStatesInput is built from positional arguments, so this order must match its
            // constructor exactly.
            val states = DrivingPolicy.featureStates(
                FeatureStatesInput(
                    env.loaded,
                    armed,
                    row.popupAlerts,
                    row.assistMode,
                    inputs.uberWindowVisible,
                    env.permissionsOk,
                    inputs.dormant,
                    offerOnScreen,
                    env.batteryOk,
                    env.networkOk,
                    env.locationOk,
                    row.mapReportsEnabled,
                    row.mapReportsShare,
                    row.backupAutoUpload,
                    env.overlayGranted,
                    row.autoTuneEnabled,
                    env.debug,
                    env.vendor,
                    row.bigBanner,
                    row.featureDiagnosticsEnabled
                )
            )
            // The result keeps the size and order of the policy's list, and every entry except a
            // ready report cone is passed through unchanged.
            val destination = ArrayList<FeatureStatus>(states.size)
            for (item in states) {
                var rule = item
                // Only a report cone that the policy marked READY can be downgraded; cones that
                // are already blocked keep their original level.
                if (rule.feature == FeatureFlags.REPORT_CONE &&
                    rule.readiness == BlockStatus.READY
                ) {
                    val notClearlyVisible = !(inputs.coneShowing && !inputs.coneHidden)
                    val lastVisibleAt = inputs.lastConeExplainedHideMs
                    // Example: with now = 10000, a lastVisibleAt of 8500 gives 1500 ms, which
                    // counts as recent, so the cone stays READY; 7500 gives 2500 ms and, unless
                    // the cone is showing and not hidden, it is blocked. A value of 0 never counts
                    // as recent.
                    val recentlyVisible = lastVisibleAt > 0L && now - lastVisibleAt < 2000L
                    if (notClearlyVisible && !recentlyVisible) {
                        // The replacement carries the HIDDEN_UNEXPLAINED level, so consumers can
                        // tell this downgrade apart from blocks set by the policy itself.
                        rule = FeatureStatus(
                            FeatureFlags.REPORT_CONE,
                            BlockStatus.BLOCKED,
                            Level.HIDDEN_UNEXPLAINED
                        )
                    }
                }
                destination.add(rule)
            }
            return destination
        }
    }

    // Each concrete subclass must implement these three abstract members; getFilters returns an
    // array of input filters built from the one it is given.
    abstract fun getFilters(filters: Array<InputFilter>): Array<InputFilter>

    abstract fun setAllCaps(allCaps: Boolean)

    abstract fun setEnabled(enabled: Boolean)
}
