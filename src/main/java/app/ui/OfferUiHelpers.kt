/*
 * Static helpers for the ride-offer screens. They turn offers, decisions, verdicts and outcomes
 * into text, string resource ids and colours, and draw the auto-arm checklist, the shift editor
 * sheet, license rows, dialogs and a crossfade in Compose. They also serialize Sentry events, run
 * Room/SQLite queries, read reflected Location fields and write length-prefixed fields into a
 * Parcel. The nullable companion fields are process-wide caches: each getter fills its field on
 * the first call and returns the cached value afterwards. The Parcel writers depend on a fixed
 * call order: writeBlockHeader returns a position that must later be passed to finishBlock after
 * the payload has been written.
 */
package app.ui

import android.database.Cursor
import android.location.Location
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.text.Spannable
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import androidx.activity.compose.BackHandler
import androidx.collection.mutableScatterMapOf
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.OverscrollEffect
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.clipScrollableContainer
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.materialIcon
import androidx.compose.material.icons.materialPath
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCompositionContext
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.dialog
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextGeometricTransform
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.style.TextMotion
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.isUnspecified
import androidx.compose.ui.unit.sp
import androidx.compose.ui.util.fastForEach
import androidx.compose.ui.util.fastMap
import androidx.compose.ui.util.fastMaxBy
import androidx.compose.ui.window.DialogProperties
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteQuery
import app.components.SettingsCard as InfoCard
import app.components.HintText as SecondaryText
import app.components.SectionHeader
import app.components.StatusBadge
import app.icons.chevronRightIcon
import app.icons.shieldIcon
import app.ride.Feature as LicenseFeature
import app.ride.LicenseManager
import app.ride.LicenseSnapshot
import app.ride.Thresholds as Settings
import app.ui.TrustCriterion as CheckItem
import app.ui.CriterionId as CheckKind
import app.ui.CriterionState as CheckStatus
import app.ui.TrustReport as Checklist
import app.util.formatDecimal
import app.util.formatMoney
import app.ride.SettingsRepository
import app.decline.AcceptDecision
import app.decision.AccessState
import app.decline.DecisionSource
import app.decline.TripOfferSummary
import app.decision.Verdict
import app.decision.VerdictMapper
import app.earnings.parse.Offer
import app.screens.ArmedBannerContent
import app.screens.ShiftEditorContent
import app.earnings.Bucket
import app.shift.ShiftEntry
import app.shift.ShiftSummary
import app.theme.LocalAppColors
import app.theme.NegativeColor
import app.theme.PositiveColor
import app.util.currentLocale
import app.util.parseDecimal
import app.util.parseMoney
import com.galletia.ridesentinel.service.OfferAccessibilityService
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.auth.FirebaseAuth
import io.sentry.ILogger
import io.sentry.ObjectWriter
import io.sentry.SentryBaseEvent
import io.sentry.SentryLevel
import java.io.IOException
import java.lang.reflect.Field
import java.time.ZoneId
import java.util.Currency
import java.util.Locale
import java.util.UUID
import kotlin.enums.EnumEntries
import kotlin.math.roundToInt

/**
 * UI helper functions for offer formatting and display.
 */
abstract class OfferUiHelpers {

    companion object {

        /**
         * The ledger entry editor (app/ui/EntryEditor.kt) in the lowered form its restart lambda,
         * app.actions.EventInvoker, calls: the twelve values, composer, changed.
         */
        @JvmStatic
        fun EntryEditor(
            entry: app.earnings.EarningEntry?, shiftId: String?, nowMs: Long, platforms: List<Bucket>, currency: String, zone: ZoneId,
            onSave: (app.earnings.EarningEntry) -> Unit, onDelete: (app.earnings.EarningEntry) -> Unit, onDismiss: () -> Unit,
            source: app.earnings.EntrySource?, rideIds: List<String>?, coversUntilMs: Long?, composer: androidx.compose.runtime.Composer, changed: Int,
        ) = app.components.composeOn(composer) {
            // Runs EntryEditorForm inside composeOn with the given composer and passes the twelve
            // values through in the same order.
            EntryEditorForm(entry, shiftId, nowMs, platforms, currency, zone, onSave, onDelete, onDismiss, source, rideIds, coversUntilMs)
        }

        @JvmField
        var sharedCache: ImageVector? = null

        /**
         * Holds the result of getDateRangeIcon. It stays null until the first call builds the
         * vector.
         */
        @JvmField
        var dateRangeIcon: ImageVector? = null

        /**
         * Holds the result of getInfoIcon. AutoTapsLockedDialog also reads it through that getter.
         */
        @JvmField
        var infoIcon: ImageVector? = null

        /**
         * Holds the result of getPaymentsIcon. It stays null until the first call.
         */
        @JvmField
        var paymentsIcon: ImageVector? = null

        @JvmField
        var spareIconCache: ImageVector? = null

        /**
         * The reflected private Location field, cached by getFieldsMaskField after the first
         * lookup.
         */
        @JvmField
        var fieldsMaskField: Field? = null

        /**
         * A boxed Int so that null can mean "not read yet". getHasSpeedAccuracyMask fills it once
         * from Location's static field.
         */
        @JvmField
        var hasSpeedAccuracyMask: Int? = null

        /**
         * It is null until getHasBearingAccuracyMask reads the static field by reflection.
         */
        @JvmField
        var hasBearingAccuracyMask: Int? = null

        /**
         * It is null until getHasVerticalAccuracyMask reads the static field by reflection.
         */
        @JvmField
        var hasVerticalAccuracyMask: Int? = null

        /**
         * Builds a one-line offer summary: pay with two decimals, hourly rate rounded to a whole
         * number, and pickup distance with one decimal. For example, fare 18.5, rate 27.4 and
         * pickup 3.25 give "$18.50 • $27/hr • 3.3 km pickup".
         */
        @JvmStatic
        fun describeOffer(offer: Offer): String {
            val pay = formatPay(offer)
            // String.format without a Locale uses the default locale, so the decimal separator can
            // be a comma on some devices.
            val hourly = String.format("%.0f", offer.hourlyRate)
            val km = String.format("%.1f", offer.pickupKm)
            // In "$${hourly}" the first $ is a literal dollar sign and ${hourly} is the template,
            // so the output reads "$27/hr".
            return "$pay • $${hourly}/hr • $km km pickup"
        }

        /** The trip’s total pay, e.g. "$18.50". */
        @JvmStatic
        fun formatPay(offer: Offer): String = "$${String.format("%.2f", offer.fare)}"

        /** Decision headline: the verdict, the offer's platform and its pay. */
        @JvmStatic
        fun buildDecisionLabel(offer: Offer, decision: TripOfferSummary): String {
            // The choice is made by type: only an AcceptDecision gets the accept prefix, and every
            // other TripOfferSummary gets the pass prefix.
            val prefix = if (decision is AcceptDecision) "\u2705 ACCEPT \u2014 " else "\u23ed\ufe0f PASS \u2014 "
            return prefix + offer.product + " " + formatPay(offer)
        }

        /** The offer description, followed by the decision's second stop when there is one. */
        @JvmStatic
        fun describeOfferWithStop(offer: Offer, decision: TripOfferSummary): String {
            // Index 1 is the second stop. With fewer than two stops, getOrNull gives null and the
            // stop becomes an empty string.
            val stop = decision.stops().getOrNull(1)?.toString() ?: ""
            // The whole if-expression is the right-hand operand of +. A blank stop adds nothing,
            // and a non-blank one is appended after a dash separator.
            return describeOffer(offer) + if (!stop.isBlank()) " \u2014 ".plus(stop) else ""
        }

        /** The offer summary line of the offer notification: [describeOfferWithStop]. */
        @JvmStatic
        fun formatSummary(offer: Offer, decision: TripOfferSummary): String = describeOfferWithStop(offer, decision)

        /** The live [LicenseSnapshot], observed as Compose state. */
        @Composable
        @JvmStatic
        fun getUiState(): LicenseSnapshot {
            // collectAsState here takes no initial value, so it reads the flow's current value
            // directly. Every composable that calls this recomposes when the license snapshot
            // changes.
            return LicenseManager.stateObservable.collectAsState().value
        }

        /**
         * Only NOT_JUDGED counts as unjudged. Every other Verdict returns true.
         */
        @JvmStatic
        fun isJudged(verdict: Verdict): Boolean = verdict != Verdict.NOT_JUDGED

        /**
         * Delegates entirely to VerdictMapper.map. The reason may be null.
         */
        @JvmStatic
        fun parseVerdict(decision: String, reason: String?): Verdict = VerdictMapper.map(decision, reason)

        /** Whether a verdict counts as positive, negative, or neither (null), by its position in [Verdict]. */
        @JvmStatic
        fun verdictIsPositive(verdict: Verdict): Boolean? = when (verdict.ordinal) {
            // The branches depend on declaration order in Verdict, not on entry names. Reordering
            // or inserting entries silently changes the result, and an ordinal above 12 throws.
            0, 2, 3, 10 -> true
            1, 4, 5, 11, 12 -> false
            // For ordinals 6 to 9 the result is null, which verdictColor shows in the neutral
            // colour.
            6, 7, 8, 9 -> null
            else -> throw NoWhenBranchMatchedException()
        }

        @JvmStatic
        fun verdictLabelRes(verdict: Verdict): Int = when (verdict.ordinal) {
            // Each of the thirteen ordinals maps to a literal resource id rather than to a name.
            // Entries must stay in this order, and any ordinal past 12 throws.
            0 -> 2131756885
            1 -> 2131756884
            2 -> 2131756887
            3 -> 2131756872
            4 -> 2131756873
            5 -> 2131756874
            6 -> 2131756886
            7 -> 2131755619
            8 -> 2131756881
            9 -> 2131756888
            10 -> 2131756883
            11 -> 2131756882
            12 -> 2131756875
            else -> throw NoWhenBranchMatchedException()
        }

        @Composable
        @JvmStatic
        fun verdictColor(verdict: Verdict): Color = when (verdictIsPositive(verdict)) {
            true -> PositiveColor
            false -> NegativeColor
            // Neither positive nor negative, so the theme's muted onSurfaceVariant colour is used.
            null -> MaterialTheme.colorScheme.onSurfaceVariant
        }

        /**
         * A Denied state picks its message from whether its reason is exactly "locked". An Allowed
         * state picks its message from its limited flag. The when covers Denied, Allowed and
         * Unknown with no else branch.
         */
        @JvmStatic
        fun accessStateMessageRes(state: AccessState): Int = when (state) {
            is AccessState.Denied -> if (state.reason == "locked") 2131755065 else 2131755066
            is AccessState.Allowed -> if (state.limited) 2131755063 else 2131755064
            AccessState.Unknown -> 2131755059
        }

        /** Health-check screen shown before auto taps can be armed. */
        @Composable
        @JvmStatic
        fun AutoArmScreen(repo: SettingsRepository, onClose: () -> Unit, onArmed: (Any?, Any?) -> Unit) {
            // The context is handed to runArmingChecks inside the effect below.
            val context = LocalContext.current
            val scope = rememberCoroutineScope()
            val snackbarHostState = remember { SnackbarHostState() }
            // The Settings() default lets the first frame render with default thresholds before
            // the repository emits.
            val settings = repo.settings.collectAsState(initial = Settings())
            // It collects without an initial value, so the service's current connection state is
            // read at once. A change recomposes the screen and re-evaluates allPassed.
            val serviceConnected = OfferAccessibilityService.connected.collectAsState()
            // Back always closes the screen, even while the license is still loading or the locked
            // dialog is shown.
            BackHandler(onBack = onClose)
            val license = getUiState()
            // This early return also skips every remember below, so the checklist state is created
            // only once the license has loaded.
            if (!license.loaded) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
                return
            }
            // Without the AUTO_TAPS feature, the screen shows only the locked dialog and none of
            // the checks run.
            if (!license.isEnabled(LicenseFeature.AUTO_TAPS)) {
                AutoTapsLockedDialog(onClose)
                return
            }
            // It starts true, so allPassed stays false until the checks report that they have
            // finished.
            val selfTestRunning = remember { mutableStateOf(true) }
            // null means "not measured yet" and is shown as UNKNOWN. The same rule applies to the
            // other nullable holders below.
            val selfTestPassed = remember { mutableStateOf<Boolean?>(null) }
            val openErrors = remember { mutableStateOf<Int?>(null) }
            val dryRunOffers = remember { mutableStateOf<Int?>(null) }
            // This is the number of agreement samples. The agreement figure counts only once this
            // reaches 20.
            val agreementSamples = remember { mutableIntStateOf(0) }
            val agreement = remember { mutableStateOf<Double?>(null) }
            // LaunchedEffect is keyed on this value, so changing it cancels the running checks and
            // starts them again.
            val rerunKey = remember { mutableIntStateOf(0) }
            LaunchedEffect(rerunKey.intValue) {
                // All result holders are handed to runArmingChecks. The rows below are derived
                // from whatever those holders contain at each recomposition.
                runArmingChecks(context, selfTestRunning, dryRunOffers, agreementSamples, agreement, selfTestPassed, openErrors)
            }
            val selfTestValue = selfTestPassed.value
            val dryRunValue = dryRunOffers.value
            val samples = agreementSamples.intValue
            val agreementValue = agreement.value
            // The target is a fraction. It is compared directly with agreementValue and multiplied
            // by 100 for display.
            val threshold = settings.value.trustAgreementTarget
            val errorsValue = openErrors.value
            // The self-test maps true, false and null straight onto PASSED, FAILED and UNKNOWN.
            val selfTestItem = CheckItem(
                CheckKind.SELF_TEST,
                when (selfTestValue) {
                    true -> CheckStatus.PASSED
                    false -> CheckStatus.FAILED
                    null -> CheckStatus.UNKNOWN
                },
            )
            // The progress is capped at the target. For example, 73 offers shows 50 of 50 and 12
            // offers shows 12 of 50.
            val dryRunItem = CheckItem(
                CheckKind.DRY_RUN_OFFERS,
                when {
                    dryRunValue == null -> CheckStatus.UNKNOWN
                    // 50 dry-run offers are needed. Any count below that is FAILED, not UNKNOWN,
                    // even while counting is still going on.
                    dryRunValue >= 50 -> CheckStatus.PASSED
                    else -> CheckStatus.FAILED
                },
                dryRunValue?.coerceAtMost(50),
                50,
            )
            // Below 20 samples the status is UNKNOWN whatever the agreement value is. For example,
            // 0.92 with 25 samples against a target of 0.90 gives PASSED, shown as 92 against 90.
            // The conversion uses toInt, which truncates, so 0.899 shows as 89.
            val agreementStatus = if (agreementValue != null && samples >= 20) {
                if (agreementValue >= threshold) CheckStatus.PASSED else CheckStatus.FAILED
            } else {
                CheckStatus.UNKNOWN
            }
            val agreementItem = CheckItem(
                CheckKind.AGREEMENT,
                agreementStatus,
                agreementValue?.let { (100 * it).toInt() },
                (threshold * 100).toInt(),
            )
            // Any error count above zero fails the health check, and the count is passed on as
            // that row's progress.
            val healthStatus = when {
                errorsValue == null -> CheckStatus.UNKNOWN
                errorsValue == 0 -> CheckStatus.PASSED
                else -> CheckStatus.FAILED
            }
            // The list order fixes the order of the rows: self-test, dry run, agreement, then
            // health.
            val items = listOf(selfTestItem, dryRunItem, agreementItem, CheckItem(CheckKind.HEALTH, healthStatus, errorsValue))
            val checklist = Checklist(items)
            // Arming requires three things: the checks have finished, the accessibility service is
            // connected, and every one of the four items is PASSED. Any UNKNOWN item blocks it.
            val allPassed = !selfTestRunning.value && serviceConnected.value &&
                items.all { it.state == CheckStatus.PASSED }
            // This uses remember, not rememberSaveable, so the chosen preset returns to Default if
            // the activity is recreated.
            val armPreset = remember { mutableStateOf(ArmPreset.Default) }
            val confirmShown = remember { mutableStateOf(false) }
            // The label is resolved here, in composition, so that it can be used later from
            // non-composable click handlers.
            val armedLabel = stringResource(2131756524)
            val colors = LocalAppColors.current
            Scaffold(
                snackbarHost = { SnackbarHost(snackbarHostState) },
                containerColor = MaterialTheme.colorScheme.background,
            ) { padding ->
                ArmingChecklistContent(
                    padding, onClose, colors, settings, checklist, selfTestRunning, agreementSamples,
                    serviceConnected, rerunKey, scope, repo, armPreset, allPassed, onArmed, armedLabel,
                    confirmShown, snackbarHostState,
                )
            }
        }

        @Composable
        @JvmStatic
        fun AutoTapsLockedDialog(onDismiss: () -> Unit) {
            // Both buttons and an outside tap all call onDismiss. The dialog only informs the user
            // and offers no other action.
            AlertDialog(
                onDismissRequest = onDismiss,
                confirmButton = { TextButton(onClick = onDismiss) { Text("OK") } },
                dismissButton = { TextButton(onClick = onDismiss) { Text("Close") } },
                icon = { Icon(getInfoIcon(), contentDescription = null) },
                title = { Text("Auto taps unavailable") },
                text = { Text("Your current plan does not include automatic taps.") },
            )
        }

        @Composable
        @JvmStatic
        fun ChecklistRow(item: CheckItem, samples: Int) {
            val colors = LocalAppColors.current
            // The title is picked per criterion. The when has no else branch, so a new CheckKind
            // entry will not compile until it is added here.
            val title = stringResource(
                when (item.id) {
                    CheckKind.SELF_TEST -> 2131756552
                    CheckKind.DRY_RUN_OFFERS -> 2131756548
                    CheckKind.AGREEMENT -> 2131756540
                    CheckKind.HEALTH -> 2131756550
                }
            )
            val status = item.state
            val current = item.progress
            val target = item.target
            val detail = when (item.id) {
                CheckKind.SELF_TEST -> when (status) {
                    CheckStatus.PASSED -> stringResource(2131756546)
                    CheckStatus.FAILED -> stringResource(2131756545)
                    CheckStatus.UNKNOWN -> stringResource(2131756547)
                }
                // Before any count arrives, the row shows the generic pending text. Afterwards it
                // shows the current count against the target, falling back to 50 when the target
                // is missing.
                CheckKind.DRY_RUN_OFFERS -> if (current == null) {
                    stringResource(2131756547)
                } else {
                    stringResource(2131756543, current, target ?: 50)
                }
                // While UNKNOWN, the row shows how many samples exist against the 20 required.
                // Once judged, it shows the percentage against the target percentage, with missing
                // values shown as 0.
                CheckKind.AGREEMENT -> if (status == CheckStatus.UNKNOWN) {
                    stringResource(2131756542, samples, 20)
                } else {
                    stringResource(2131756541, current ?: 0, target ?: 0)
                }
                CheckKind.HEALTH -> when (status) {
                    CheckStatus.PASSED -> stringResource(2131756544)
                    // The error count is both the plural quantity and the format argument, so one
                    // error and several errors pick different forms.
                    CheckStatus.FAILED -> pluralStringResource(2131623944, current ?: 0, current ?: 0)
                    CheckStatus.UNKNOWN -> stringResource(2131756547)
                }
            }
            // Each status has one symbol and one colour, and the badge at the end of the row
            // reuses that same colour.
            val (symbol, symbolColor) = when (status) {
                CheckStatus.PASSED -> "\u2713" to colors.positive
                CheckStatus.FAILED -> "\u2715" to colors.negative
                CheckStatus.UNKNOWN -> "?" to colors.neutral
            }
            Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalAlignment = Alignment.Top) {
                Text(symbol, Modifier.width(24.dp), color = symbolColor, style = MaterialTheme.typography.titleMedium)
                Column(Modifier.weight(1f)) {
                    Text(title, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.titleSmall)
                    SecondaryText(detail)
                }
                Spacer(Modifier.width(8.dp))
                // The badge text follows the status alone, independent of which criterion this row
                // shows.
                val statusLabel = stringResource(
                    when (status) {
                        CheckStatus.PASSED -> 2131756551
                        CheckStatus.FAILED -> 2131756549
                        CheckStatus.UNKNOWN -> 2131756553
                    }
                )
                StatusBadge(text = statusLabel, color = symbolColor)
            }
        }

        @Composable
        @JvmStatic
        fun <T> Crossfade(
            targetState: T,
            modifier: Modifier = Modifier,
            animationSpec: FiniteAnimationSpec<Float> = tween(),
            label: String = "Crossfade",
            content: @Composable (T) -> Unit,
        ) {
            // A Transition tracks the target state, and the Transition overload below does the
            // actual cross-fading.
            val transition = updateTransition(targetState, "Crossfade")
            transition.Crossfade(modifier, animationSpec, null, content)
        }

        @Composable
        @JvmStatic
        fun <T> Transition<T>.Crossfade(
            modifier: Modifier = Modifier,
            animationSpec: FiniteAnimationSpec<Float> = tween(),
            contentKey: ((T) -> Any?)? = null,
            content: @Composable (T) -> Unit,
        ) {
            // This list holds every state whose content is on screen, including old ones still
            // fading out. It starts with the transition's current state.
            val currentlyVisible = remember { mutableStateListOf<T>().apply { add(currentState) } }
            // This maps each visible state to its content lambda. It is cleared and rebuilt
            // whenever a new target appears, so every lambda captures the current list.
            val contentMap = remember { mutableScatterMapOf<T, @Composable () -> Unit>() }
            if (currentState == targetState) {
                // Once the transition has settled, this drops every state except the target. For
                // example, the list goes from [A, B] to [B], and the map is cleared so it gets
                // rebuilt.
                if (currentlyVisible.size != 1 || currentlyVisible[0] != targetState) {
                    currentlyVisible.removeAll { it != targetState }
                    contentMap.clear()
                }
            }
            // A target that has no content yet is added to the end of the list. If the list
            // already has an equal state, that entry is replaced in place instead, which keeps its
            // position.
            if (!contentMap.contains(targetState)) {
                val replacementIndex = currentlyVisible.indexOfFirst { it == targetState }
                if (replacementIndex == -1) {
                    currentlyVisible.add(targetState)
                } else {
                    currentlyVisible[replacementIndex] = targetState
                }
                contentMap.clear()
                // Each visible state gets its own alpha animation: 1 when the transition's target
                // equals that state, 0 otherwise. Going from A to B therefore fades A from 1 to 0
                // while B rises from 0 to 1.
                currentlyVisible.fastForEach { stateForContent ->
                    contentMap[stateForContent] = {
                        val alpha by animateFloat(transitionSpec = { animationSpec }, label = "") {
                            // The same animationSpec drives both the fade-in and the fade-out.
                            if (it == stateForContent) 1f else 0f
                        }
                        Box(Modifier.graphicsLayer { this.alpha = alpha }) {
                            content(stateForContent)
                        }
                    }
                }
            }
            // All visible contents are stacked in one Box, so the old and new states overlap while
            // they fade.
            Box(modifier) {
                currentlyVisible.fastForEach { stateForContent ->
                    key(stateForContent) {
                        // key ties each content to its state, so the composition of the remaining
                        // entry survives when another entry is removed from the list.
                        contentMap[stateForContent]?.invoke()
                    }
                }
            }
        }

        @OptIn(ExperimentalMaterial3Api::class)
        @Composable
        @JvmStatic
        fun ShiftEditorSheet(
            entry: ShiftEntry?,
            defaultTitle: String?,
            dayStartMillis: Long,
            platforms: List<Bucket>,
            currency: String,
            zoneId: ZoneId?,
            onSave: (ShiftEntry) -> Unit,
            onDelete: (ShiftEntry) -> Unit,
            onDismiss: () -> Unit,
            summary: ShiftSummary?,
            recentEntries: List<ShiftEntry>?,
            suggestedStart: Long?,
        ) {
            // The locale is used for parsing and formatting money and distance, both in what the
            // sheet shows and in what it accepts.
            val locale = currentLocale()
            var currencyDigits: Int? = null
            // Currency.getInstance throws IllegalArgumentException for an unknown code, including
            // a blank one. For example, JPY gives 0 fraction digits and USD gives 2.
            try {
                val code = currency.trim().uppercase(Locale.ROOT)
                currencyDigits = Currency.getInstance(code).defaultFractionDigits
            } catch (e: IllegalArgumentException) {
                // Unknown currency code: fall back to two decimals.
            }
            // defaultFractionDigits can be -1 for pseudo-currencies, so any negative value, like a
            // failed lookup, falls back to 2 digits.
            val fractionDigitCount = if (currencyDigits != null && currencyDigits >= 0) currencyDigits else 2
            // Every saved field below is keyed on this value, so opening a different entry, or the
            // "new" form, starts from that entry's values instead of leftover text.
            val key = entry?.id ?: "new"
            // An empty platform list falls back to every Bucket entry.
            val basePlatforms = if (platforms.isEmpty()) Bucket.entries.toList() else platforms
            // The entry's own platform is appended so that an existing entry can still show a
            // platform missing from the list. distinct removes the duplicate when it is already
            // there.
            val platformOptions = (basePlatforms + listOfNotNull(entry?.platform)).distinct()
            val platformState = rememberSaveable(key) {
                // first() needs a non-empty option list, which the Bucket fallback above provides.
                mutableStateOf(entry?.platform ?: platformOptions.first())
            }
            val noteText = rememberSaveable(key) { mutableStateOf(entry?.note.orEmpty()) }
            val earningsText = rememberSaveable(key) {
                mutableStateOf(formatMoney(entry?.earnings, locale, fractionDigitCount))
            }
            val tipsText = rememberSaveable(key) {
                mutableStateOf(formatMoney(entry?.tips, locale, fractionDigitCount))
            }
            val hoursText = rememberSaveable(key) { mutableStateOf(entry?.hours?.toString().orEmpty()) }
            val tripsText = rememberSaveable(key) { mutableStateOf(entry?.trips?.toString().orEmpty()) }
            val distanceText = rememberSaveable(key) { mutableStateOf(formatDecimal(entry?.distanceKm, locale)) }
            val dateState = rememberSaveable(key) { mutableLongStateOf(entry?.date ?: dayStartMillis) }
            val deleteConfirmShown = rememberSaveable(key) { mutableStateOf(false) }
            val submitAttempted = rememberSaveable(key) { mutableStateOf(false) }
            // Every field is re-parsed on each recomposition. A null result means the text cannot
            // be parsed.
            val earnings = parseMoney(earningsText.value, locale, fractionDigitCount)
            // Blank tips count as 0, so tipsError can only appear when non-blank text fails to
            // parse.
            val tips = if (tipsText.value.isBlank()) 0L else parseMoney(tipsText.value, locale, fractionDigitCount)
            val trips: Int? = if (!tripsText.value.isBlank()) {
                val trimmed = tripsText.value.trim()
                // Only ASCII digits are accepted. For example, "12" becomes 12, while "-3", "1.5"
                // or a value too large for Int all become null and are flagged as an error.
                val digitsOnly = if (trimmed.isNotEmpty() && trimmed.all { it in '0'..'9' }) trimmed else null
                digitsOnly?.toIntOrNull()
            } else {
                null
            }
            // Blank distance is treated as absent, not as an error.
            val distance = if (distanceText.value.isBlank()) null else parseDecimal(distanceText.value, locale)
            // Invalid earnings are not flagged while the field is blank, unless a submit has
            // already been tried.
            val earningsError = earnings == null && (submitAttempted.value || !earningsText.value.isBlank())
            val tipsError = tips == null
            val tripsError = !tripsText.value.isBlank() && trips == null
            val distanceError = !distanceText.value.isBlank() && distance == null
            // A stored entry title takes precedence over the default title.
            val title = entry?.title ?: defaultTitle
            ModalBottomSheet(
                onDismissRequest = onDismiss,
                sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
            ) {
                ShiftEditorContent(
                    entry = entry,
                    summary = summary,
                    suggestedStart = suggestedStart,
                    currency = currency,
                    locale = locale,
                    recentEntries = recentEntries,
                    noteText = noteText,
                    earningsText = earningsText,
                    earningsError = earningsError,
                    tipsText = tipsText,
                    tipsError = tipsError,
                    hoursText = hoursText,
                    tripsText = tripsText,
                    tripsError = tripsError,
                    distanceText = distanceText,
                    distanceError = distanceError,
                    title = title,
                    zoneId = zoneId,
                    dateState = dateState,
                    platformOptions = platformOptions,
                    platformState = platformState,
                    deleteConfirmShown = deleteConfirmShown,
                    onDismiss = onDismiss,
                    submitAttempted = submitAttempted,
                    earnings = earnings,
                    tips = tips,
                    onSave = onSave,
                    trips = trips,
                    distance = distance,
                )
            }
            // The delete confirmation can only appear for an existing entry. Confirming closes the
            // dialog before calling onDelete.
            if (deleteConfirmShown.value && entry != null) {
                AlertDialog(
                    onDismissRequest = { deleteConfirmShown.value = false },
                    confirmButton = {
                        TextButton(onClick = {
                            deleteConfirmShown.value = false
                            onDelete(entry)
                        }) { Text("Delete") }
                    },
                    dismissButton = {
                        TextButton(onClick = { deleteConfirmShown.value = false }) { Text("Cancel") }
                    },
                    text = { Text("Delete this shift?") },
                )
            }
        }

        @Composable
        @JvmStatic
        fun ArmedBanner(endsAt: Long?, now: Long, onDisarm: () -> Unit, onOpenShiftMode: () -> Unit) {
            val colors = LocalAppColors.current
            // The remaining time is clamped at zero and divided down to whole minutes. For
            // example, 119,999 ms gives 1 minute and a past end time gives 0. With no end time,
            // the value is null.
            val minutesLeft: Int? = if (endsAt != null) {
                val remaining = endsAt - now
                ((if (remaining < 0L) 0L else remaining) / 60000L).toInt()
            } else {
                null
            }
            Surface(color = colors.bannerContainer, contentColor = colors.onBanner) {
                ArmedBannerContent(colors, onOpenShiftMode, onDisarm, minutesLeft)
            }
        }

        @Composable
        @JvmStatic
        fun StatusIcon(status: DecisionSource?, modifier: Modifier = Modifier) {
            // A null status draws nothing at all.
            if (status == null) return
            val label = stringResource(
                when (status.ordinal) {
                    0 -> 2131755878
                    1 -> 2131755877
                    2 -> 2131755876
                    else -> throw NoWhenBranchMatchedException()
                }
            )
            val colors = LocalAppColors.current
            // Only PASSED is shown in the negative colour. Every other source is shown as
            // positive.
            val color = if (status == DecisionSource.PASSED) colors.negative else colors.positive
            StatusBadge(text = label, color = color, modifier = modifier)
        }

        @OptIn(ExperimentalLayoutApi::class)
        @Composable
        @JvmStatic
        fun ChipFlowRow(modifier: Modifier = Modifier, centered: Boolean = false, content: @Composable () -> Unit) {
            // Chips have 8 dp between them within a line and 6 dp between lines. The centered flag
            // only changes how each line is aligned horizontally.
            FlowRow(
                modifier = modifier,
                horizontalArrangement = Arrangement.spacedBy(
                    8.dp,
                    if (centered) Alignment.CenterHorizontally else Alignment.Start,
                ),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                content()
            }
        }

        @Composable
        @JvmStatic
        fun PaddedLicenseRow(modifier: Modifier = Modifier) {
            // The row gets 6 dp of vertical padding and is shown in its full, non-compact form.
            LicenseRow(Modifier.padding(vertical = 6.dp))
        }

        @Composable
        @JvmStatic
        fun LicenseRow(modifier: Modifier = Modifier, compact: Boolean = false) {
            // Nothing is drawn until the license snapshot has loaded.
            if (!getUiState().loaded) return
            val shape = RoundedCornerShape(10.dp)
            // The row is at least 56 dp tall. It is clipped and outlined with the same 10 dp
            // rounded shape, so the click ripple stays inside the border.
            Row(
                modifier
                    .fillMaxWidth()
                    .clip(shape)
                    .border(1.dp, MaterialTheme.colorScheme.outline, shape)
                    .clickable(role = Role.Button, onClick = {})
                    .heightIn(min = 56.dp)
                    .padding(horizontal = 12.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    shieldIcon(),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = MaterialTheme.colorScheme.primary,
                )
                Spacer(Modifier.width(12.dp))
                Column(Modifier.weight(1f)) {
                    // The compact form shows one title. The full form shows a title plus a muted
                    // second line.
                    if (compact) {
                        Text(
                            stringResource(2131755888),
                            color = MaterialTheme.colorScheme.onSurface,
                            style = MaterialTheme.typography.titleSmall,
                        )
                    } else {
                        Text(
                            stringResource(2131755887),
                            color = MaterialTheme.colorScheme.onSurface,
                            style = MaterialTheme.typography.titleSmall,
                        )
                        Text(
                            stringResource(2131755886),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
                Spacer(Modifier.width(8.dp))
                Icon(chevronRightIcon(), contentDescription = null, tint = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }

        @Composable
        @JvmStatic
        fun SectionTitle(title: String) {
            Column(modifier = Modifier.fillMaxWidth()) {
                SectionHeader(title)
                // The license card appears under the header only once the license has loaded.
                // LicenseRow repeats the same check itself.
                if (getUiState().loaded) {
                    InfoCard {
                        PaddedLicenseRow()
                    }
                }
            }
        }

        @Composable
        @JvmStatic
        fun LicenseDialog(onOpenLicense: () -> Unit, onDismiss: () -> Unit) {
            // The dialog text is fixed English, not a resource. The buttons only forward to the
            // callbacks given.
            AlertDialog(
                onDismissRequest = onDismiss,
                title = {
                    Text("Health access")
                },
                text = {
                    Text(
                        "To estimate whether the driver is rested, this app can read, on " +
                            "your device:\n\n" +
                            "* Sleep — time asleep, so the driver isn’t dispatched while tired\n" +
                            "* Heart rate and steps — used to detect that the driver is awake at " +
                            "the wheel and that the phone is on someone who’s driving\n" +
                            "* Biometric readings — steadily rising heart rate and flat, step-free " +
                            "intervals are also one way low-oxygen events are detected\n\n" +
                            "Why: to warn the driver when they may be too tired to drive (fatigue), " +
                            "and to detect low-oxygen events early.\n\n" +
                            "Your data stays on this device — it is never sold or shared with third " +
                            "parties, or by the app with anyone except the ride-offer details sent " +
                            "for processing, and you can turn it off anytime.\n\n" +
                            "Functionality only, not medical advice: these estimates are not " +
                            "medically validated and are not a substitute for professional medical " +
                            "advice, judgment, diagnosis, or treatment. Do not rely on them for " +
                            "health, medical, or safety-critical decisions.")
                },
                confirmButton = {
                    TextButton(onClick = onOpenLicense) { Text("Open") }
                },
                dismissButton = {
                    TextButton(onClick = onDismiss) { Text("Cancel") }
                },
            )
        }

        @Composable
        @JvmStatic
        fun RequirementRow(label: String, ok: Boolean) {
            // This is a two-state version of ChecklistRow, and it uses the same PASSED and FAILED
            // badge labels.
            val colors = LocalAppColors.current
            val color = if (ok) colors.positive else colors.negative
            Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalAlignment = Alignment.Top) {
                Text(
                    if (ok) "\u2713" else "\u2715",
                    Modifier.width(24.dp),
                    color = color,
                    style = MaterialTheme.typography.titleMedium,
                )
                Column(Modifier.weight(1f)) {
                    Text(label, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.titleSmall)
                    // The detail text and the badge both follow ok, and the title is the caller's
                    // label.
                    SecondaryText(stringResource(if (ok) 2131756275 else 2131756274))
                }
                Spacer(Modifier.width(8.dp))
                StatusBadge(text = stringResource(if (ok) 2131756551 else 2131756549), color = color)
            }
        }

        /** Lays out the dialog content, sized to the largest child and placed at the top start. */
        @Composable
        @JvmStatic
        fun DialogLayout(modifier: Modifier, content: @Composable () -> Unit) {
            Layout(content = content, modifier = modifier) { measurables, constraints ->
                val placeables = measurables.fastMap { it.measure(constraints) }
                // Each child is measured with the full incoming constraints, and the layout takes
                // the largest width and height. With no children, it falls back to the minimum
                // constraints.
                val width = placeables.fastMaxBy { it.width }?.width ?: constraints.minWidth
                val height = placeables.fastMaxBy { it.height }?.height ?: constraints.minHeight
                layout(width, height) {
                    // Every child is placed at the top start, so the children overlap instead of
                    // stacking.
                    placeables.fastForEach { it.placeRelative(0, 0) }
                }
            }
        }

        @JvmStatic
        fun logNotInstanceOf(expectedClass: Class<*>, hint: Any?, logger: ILogger) {
            // When there is no hint object, the literal "Hint" is logged instead of a class name.
            // The message is logged at DEBUG level.
            logger.log(
                SentryLevel.DEBUG,
                "%s is not %s",
                if (hint != null) hint.javaClass.canonicalName else "Hint",
                expectedClass.canonicalName,
            )
        }

        @JvmStatic
        fun query(db: RoomDatabase, sqLiteQuery: SupportSQLiteQuery): Cursor = db.query(sqLiteQuery)

        @JvmStatic
        fun resolveLineHeightInPx(lineHeight: TextUnit, fontSize: Float, density: Density): Float {
            val ratio: Float
            when (lineHeight.type) {
                TextUnitType.Sp -> {
                    // Without non-linear font scaling the line height converts directly.
                    if (!(density.fontScale > 1.05)) {
                        // At a font scale of 1.05 or below, the sp value converts straight to
                        // pixels.
                        return with(density) { lineHeight.toPx() }
                    }
                    // Above that scale, the line height keeps its ratio to the font size. For
                    // example, 24 sp over a 16 sp font gives a ratio of 1.5, which is then
                    // multiplied by the font size in pixels.
                    val fontSizeSp = with(density) { fontSize.toSp() }
                    ratio = lineHeight.value / fontSizeSp.value
                }
                // An Em line height is already a ratio to the font size. For example, 1.2 em times
                // a 40 px font gives 48 px.
                TextUnitType.Em -> ratio = lineHeight.value
                else -> return Float.NaN
            }
            return ratio * fontSize
        }

        @JvmStatic
        fun Spannable.setColor(color: Color, start: Int, end: Int) {
            // An Unspecified colour adds no span, so the text keeps its inherited colour.
            if (color != Color.Unspecified) {
                setSpan(ForegroundColorSpan(color.toArgb()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        @JvmStatic
        fun Spannable.setFontSize(fontSize: TextUnit, density: Density, start: Int, end: Int) {
            // Sp sizes become an absolute pixel span, rounded to the nearest pixel, with false
            // meaning the value is not in dip. Em sizes become a relative multiplier. Other units
            // add no span.
            when (fontSize.type) {
                TextUnitType.Sp -> setSpan(
                    AbsoluteSizeSpan(with(density) { fontSize.toPx() }.roundToInt(), false),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
                TextUnitType.Em -> setSpan(RelativeSizeSpan(fontSize.value), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun serializeBaseEvent(baseEvent: SentryBaseEvent, writer: ObjectWriter, logger: ILogger) {
            // Writes the event's keys into an object the writer has already opened. Each key is
            // emitted only when its value is non-null.
            if (baseEvent.eventId != null) {
                writer.name("event_id")
                writer.value(logger, baseEvent.eventId)
            }
            // contexts is the only key written unconditionally.
            writer.name("contexts")
            writer.value(logger, baseEvent.contexts)
            if (baseEvent.sdk != null) {
                writer.name("sdk")
                writer.value(logger, baseEvent.sdk)
            }
            if (baseEvent.request != null) {
                writer.name("request")
                writer.value(logger, baseEvent.request)
            }
            val tags = baseEvent.tags
            // Tags, breadcrumbs and extras are left out when they are empty as well as when they
            // are null.
            if (tags != null && !tags.isEmpty()) {
                writer.name("tags")
                writer.value(logger, baseEvent.tags)
            }
            if (baseEvent.release != null) {
                writer.name("release")
                // Plain string fields use the logger-free value overload. Structured fields go
                // through the logger overload for serialization.
                writer.value(baseEvent.release)
            }
            if (baseEvent.environment != null) {
                writer.name("environment")
                writer.value(baseEvent.environment)
            }
            if (baseEvent.platform != null) {
                writer.name("platform")
                writer.value(baseEvent.platform)
            }
            if (baseEvent.user != null) {
                writer.name("user")
                writer.value(logger, baseEvent.user)
            }
            if (baseEvent.serverName != null) {
                writer.name("server_name")
                writer.value(baseEvent.serverName)
            }
            if (baseEvent.dist != null) {
                writer.name("dist")
                writer.value(baseEvent.dist)
            }
            val breadcrumbs = baseEvent.breadcrumbs
            if (breadcrumbs != null && !breadcrumbs.isEmpty()) {
                writer.name("breadcrumbs")
                writer.value(logger, baseEvent.breadcrumbs)
            }
            if (baseEvent.debugMeta != null) {
                writer.name("debug_meta")
                writer.value(logger, baseEvent.debugMeta)
            }
            val extras = baseEvent.extras
            if (extras != null && !extras.isEmpty()) {
                writer.name("extra")
                writer.value(logger, baseEvent.extras)
            }
        }

        @JvmStatic
        fun throwIllegalArgumentException(message: String) {
            // Always throws. It never returns normally.
            throw IllegalArgumentException(message)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun dropFtsSyncTriggers(db: SupportSQLiteDatabase) {
            // All trigger names are read into a list and the cursor is closed before any DROP
            // runs, so no statement changes the schema while the query is still reading it.
            val existingTriggers = buildList<String> {
                db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'").use { cursor ->
                    while (cursor.moveToNext()) {
                        add(cursor.getString(0))
                    }
                }
            }
            existingTriggers.forEach { triggerName ->
                if (triggerName.startsWith("room_fts_content_sync_")) {
                    // Only triggers whose names start with the prefix are dropped. IF EXISTS lets
                    // a trigger that has already gone pass without an error.
                    db.execSQL("DROP TRIGGER IF EXISTS ".plus(triggerName))
                }
            }
        }

        @JvmStatic
        fun getDateRangeIcon(): ImageVector {
            // After the first call, every call returns the same cached instance.
            dateRangeIcon?.let { return it }
            // The path coordinates are on the 24-unit grid that materialIcon sets up.
            val icon = materialIcon(name = "Filled.DateRange") {
                materialPath {
                    moveTo(9.0f, 11.0f)
                    lineTo(7.0f, 11.0f)
                    verticalLineToRelative(2.0f)
                    horizontalLineToRelative(2.0f)
                    verticalLineToRelative(-2.0f)
                    close()
                    moveTo(13.0f, 11.0f)
                    horizontalLineToRelative(-2.0f)
                    verticalLineToRelative(2.0f)
                    horizontalLineToRelative(2.0f)
                    verticalLineToRelative(-2.0f)
                    close()
                    moveTo(17.0f, 11.0f)
                    horizontalLineToRelative(-2.0f)
                    verticalLineToRelative(2.0f)
                    horizontalLineToRelative(2.0f)
                    verticalLineToRelative(-2.0f)
                    close()
                    moveTo(19.0f, 4.0f)
                    horizontalLineToRelative(-1.0f)
                    lineTo(18.0f, 2.0f)
                    horizontalLineToRelative(-2.0f)
                    verticalLineToRelative(2.0f)
                    lineTo(8.0f, 4.0f)
                    lineTo(8.0f, 2.0f)
                    lineTo(6.0f, 2.0f)
                    verticalLineToRelative(2.0f)
                    lineTo(5.0f, 4.0f)
                    curveToRelative(-1.11f, 0.0f, -1.99f, 0.9f, -1.99f, 2.0f)
                    lineTo(3.0f, 20.0f)
                    curveToRelative(0.0f, 1.1f, 0.89f, 2.0f, 2.0f, 2.0f)
                    horizontalLineToRelative(14.0f)
                    curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                    lineTo(21.0f, 6.0f)
                    curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                    close()
                    moveTo(19.0f, 20.0f)
                    lineTo(5.0f, 20.0f)
                    lineTo(5.0f, 9.0f)
                    horizontalLineToRelative(14.0f)
                    verticalLineToRelative(11.0f)
                    close()
                }
            }
            dateRangeIcon = icon
            return icon
        }

        @JvmStatic
        fun getPaymentsIcon(): ImageVector {
            // The icon is built once and cached in paymentsIcon, and later calls return that
            // instance.
            paymentsIcon?.let { return it }
            val icon = materialIcon(name = "Filled.Payments") {
                materialPath {
                    moveTo(19.0f, 14.0f)
                    lineTo(19.0f, 6.0f)
                    curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                    lineTo(3.0f, 4.0f)
                    curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                    verticalLineToRelative(8.0f)
                    curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                    horizontalLineToRelative(14.0f)
                    curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                    close()
                    moveTo(10.0f, 13.0f)
                    curveToRelative(-1.66f, 0.0f, -3.0f, -1.34f, -3.0f, -3.0f)
                    reflectiveCurveToRelative(1.34f, -3.0f, 3.0f, -3.0f)
                    reflectiveCurveToRelative(3.0f, 1.34f, 3.0f, 3.0f)
                    reflectiveCurveToRelative(-1.34f, 3.0f, -3.0f, 3.0f)
                    close()
                    moveTo(23.0f, 7.0f)
                    verticalLineToRelative(11.0f)
                    curveToRelative(0.0f, 1.1f, -0.9f, 2.0f, -2.0f, 2.0f)
                    lineTo(4.0f, 20.0f)
                    verticalLineToRelative(-2.0f)
                    horizontalLineToRelative(17.0f)
                    lineTo(21.0f, 7.0f)
                    horizontalLineToRelative(2.0f)
                    close()
                }
            }
            paymentsIcon = icon
            return icon
        }

        @JvmStatic
        fun getInfoIcon(): ImageVector {
            // The icon is built once and cached in infoIcon. AutoTapsLockedDialog reads it through
            // this getter.
            infoIcon?.let { return it }
            val icon = materialIcon(name = "Filled.Info") {
                materialPath {
                    moveTo(12.0f, 2.0f)
                    curveTo(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
                    reflectiveCurveToRelative(4.48f, 10.0f, 10.0f, 10.0f)
                    reflectiveCurveToRelative(10.0f, -4.48f, 10.0f, -10.0f)
                    reflectiveCurveTo(17.52f, 2.0f, 12.0f, 2.0f)
                    close()
                    moveTo(13.0f, 17.0f)
                    horizontalLineToRelative(-2.0f)
                    verticalLineToRelative(-6.0f)
                    horizontalLineToRelative(2.0f)
                    verticalLineToRelative(6.0f)
                    close()
                    moveTo(13.0f, 9.0f)
                    horizontalLineToRelative(-2.0f)
                    lineTo(11.0f, 7.0f)
                    horizontalLineToRelative(2.0f)
                    verticalLineToRelative(2.0f)
                    close()
                }
            }
            infoIcon = icon
            return icon
        }

        @JvmStatic
        fun getFieldsMaskField(): Field {
            fieldsMaskField?.let { return it }
            // This is a reflective lookup of a private field of android.location.Location.
            // getDeclaredField throws NoSuchFieldException if the platform lacks the field.
            val field = Location::class.java.getDeclaredField("mFieldsMask")
            fieldsMaskField = field
            // The Field object is cached before setAccessible is called. Both happen before the
            // field is returned, so callers always receive an accessible field.
            field.isAccessible = true
            return field
        }

        @JvmStatic
        fun getHasSpeedAccuracyMask(): Int {
            if (hasSpeedAccuracyMask == null) {
                // The first call reads the static constant by reflection. getInt(null) is used
                // because the field is static.
                val field = Location::class.java.getDeclaredField("HAS_SPEED_ACCURACY_MASK")
                field.isAccessible = true
                hasSpeedAccuracyMask = field.getInt(null)
            }
            // The !! cannot fail here, because the field was assigned just above whenever it was
            // null.
            return hasSpeedAccuracyMask!!
        }

        @JvmStatic
        fun getHasBearingAccuracyMask(): Int {
            if (hasBearingAccuracyMask == null) {
                // The value is read once by reflection and then cached.
                val field = Location::class.java.getDeclaredField("HAS_BEARING_ACCURACY_MASK")
                field.isAccessible = true
                hasBearingAccuracyMask = field.getInt(null)
            }
            return hasBearingAccuracyMask!!
        }

        @JvmStatic
        fun getHasVerticalAccuracyMask(): Int {
            if (hasVerticalAccuracyMask == null) {
                // The value is read once by reflection and then cached.
                val field = Location::class.java.getDeclaredField("HAS_VERTICAL_ACCURACY_MASK")
                field.isAccessible = true
                hasVerticalAccuracyMask = field.getInt(null)
            }
            return hasVerticalAccuracyMask!!
        }

        @JvmStatic
        fun writeIntegerField(out: Parcel, fieldHeader: Int, value: Int?) {
            // A null value writes nothing, so the field is simply absent from the Parcel.
            if (value == null) return
            // Fixed-size fields put their byte count in the high 16 bits of the header. For
            // example, field 3 holding an int writes the header 0x00040003 followed by the value.
            writeBlockHeaderOnly(out, fieldHeader, 4)
            out.writeInt(value)
        }

        @JvmStatic
        fun writeLongField(out: Parcel, fieldHeader: Int, value: Long?) {
            if (value == null) return
            // A long takes 8 bytes, so the header carries size 8.
            writeBlockHeaderOnly(out, fieldHeader, 8)
            out.writeLong(value)
        }

        @JvmStatic
        fun writeDoubleField(out: Parcel, fieldHeader: Int, value: Double?) {
            if (value == null) return
            // A double also takes 8 bytes.
            writeBlockHeaderOnly(out, fieldHeader, 8)
            out.writeDouble(value)
        }

        @JvmStatic
        fun writeStringField(out: Parcel, fieldHeader: Int, value: String?, isNullAllowed: Boolean) {
            if (value == null) {
                // When null is allowed, a header with size 0 records that the field is present but
                // null. Otherwise the field is left out entirely.
                if (isNullAllowed) writeBlockHeaderOnly(out, fieldHeader, 0)
                return
            }
            // Variable-size payloads are written between writeBlockHeader and finishBlock, which
            // goes back and fills in the real length.
            val sizeHeader = writeBlockHeader(fieldHeader, out)
            out.writeString(value)
            finishBlock(sizeHeader, out)
        }

        @JvmStatic
        fun writeBinderField(out: Parcel, fieldHeader: Int, value: IBinder?) {
            if (value == null) return
            // A null binder is left out. A non-null one is written as a strong binder inside a
            // length-prefixed block.
            val sizeHeader = writeBlockHeader(fieldHeader, out)
            out.writeStrongBinder(value)
            finishBlock(sizeHeader, out)
        }

        @JvmStatic
        fun writeBundleField(
            out: Parcel,
            fieldHeader: Int,
            bundle: Bundle?,
            isNullAllowed: Boolean
        ) {
            if (bundle == null) {
                if (isNullAllowed) writeBlockHeaderOnly(out, fieldHeader, 0)
                return
            }
            val sizeHeader = writeBlockHeader(fieldHeader, out)
            // The Bundle is written inside a block whose length is filled in afterwards.
            out.writeBundle(bundle)
            finishBlock(sizeHeader, out)
        }

        @JvmStatic
        fun writeByteArrayField(
            out: Parcel,
            fieldHeader: Int,
            bytes: ByteArray?,
            isNullAllowed: Boolean
        ) {
            if (bytes == null) {
                if (isNullAllowed) writeBlockHeaderOnly(out, fieldHeader, 0)
                return
            }
            val sizeHeader = writeBlockHeader(fieldHeader, out)
            // The byte array is written inside a block whose length is filled in afterwards.
            out.writeByteArray(bytes)
            finishBlock(sizeHeader, out)
        }

        @JvmStatic
        fun writeIntArrayField(
            out: Parcel,
            fieldHeader: Int,
            values: IntArray?,
            isNullAllowed: Boolean
        ) {
            if (values == null) {
                if (isNullAllowed) writeBlockHeaderOnly(out, fieldHeader, 0)
                return
            }
            val sizeHeader = writeBlockHeader(fieldHeader, out)
            // The int array is written inside a block whose length is filled in afterwards.
            out.writeIntArray(values)
            finishBlock(sizeHeader, out)
        }

        @JvmStatic
        fun writeStringListField(out: Parcel, fieldHeader: Int, value: List<String>?) {
            // A null list is always left out. This writer has no null-allowed marker.
            if (value == null) return
            val sizeHeader = writeBlockHeader(fieldHeader, out)
            out.writeStringList(value)
            finishBlock(sizeHeader, out)
        }

        @JvmStatic
        fun <T : Parcelable> writeParcelableField(
            out: Parcel,
            fieldHeader: Int,
            parcelable: T?,
            flags: Int,
            isNullAllowed: Boolean
        ) {
            if (parcelable == null) {
                if (isNullAllowed) writeBlockHeaderOnly(out, fieldHeader, 0)
                return
            }
            val sizeHeader = writeBlockHeader(fieldHeader, out)
            // The parcelable writes itself with the caller's flags, and the block length is
            // measured afterwards.
            parcelable.writeToParcel(out, flags)
            finishBlock(sizeHeader, out)
        }

        @JvmStatic
        fun writeParcelableListField(
            out: Parcel,
            fieldHeader: Int,
            list: List<*>?,
            isNullAllowed: Boolean
        ) {
            if (list == null) {
                if (isNullAllowed) writeBlockHeaderOnly(out, fieldHeader, 0)
                return
            }
            val sizeHeader = writeBlockHeader(fieldHeader, out)
            val listSize = list.size
            // The element count comes first, followed by one entry per element.
            out.writeInt(listSize)
            for (i in 0 until listSize) {
                // The cast throws ClassCastException for an element that is not Parcelable.
                val item = list[i] as Parcelable?
                if (item == null) {
                    // A null element is written as a single 0 with no payload.
                    out.writeInt(0)
                    continue
                }
                val valueStart = out.dataPosition()
                // This 1 is a placeholder. After the item is written, the code goes back and
                // overwrites it with the item's byte length, then returns to the end. Items here
                // are always written with flags 0.
                out.writeInt(1)
                val itemStart = out.dataPosition()
                item.writeToParcel(out, 0)
                val itemEnd = out.dataPosition()
                out.setDataPosition(valueStart)
                out.writeInt(itemEnd - itemStart)
                out.setDataPosition(itemEnd)
            }
            finishBlock(sizeHeader, out)
        }

        @JvmStatic
        fun <T : Parcelable> writeParcelableArray(
            out: Parcel,
            fieldHeader: Int,
            items: Array<T?>?,
            flags: Int
        ) {
            // A null array writes nothing.
            if (items == null) return
            val sizeHeader = writeBlockHeader(fieldHeader, out)
            val arraySize = items.size
            out.writeInt(arraySize)
            for (index in 0 until arraySize) {
                val item = items[index]
                if (item == null) {
                    out.writeInt(0)
                    continue
                }
                val valueStart = out.dataPosition()
                out.writeInt(1)
                val itemStart = out.dataPosition()
                // Unlike the list writer, each element is written with the caller's flags.
                item.writeToParcel(out, flags)
                val itemEnd = out.dataPosition()
                out.setDataPosition(valueStart)
                // The placeholder is replaced with the element's byte length, measured from just
                // after the placeholder to the end of the element.
                out.writeInt(itemEnd - itemStart)
                out.setDataPosition(itemEnd)
            }
            finishBlock(sizeHeader, out)
        }

        /** Writes a field header whose size is patched in later by [finishBlock]. */
        @JvmStatic
        fun writeBlockHeader(fieldHeader: Int, out: Parcel): Int {
            // OR-ing with -0x10000 sets the high 16 bits to 0xFFFF, which marks that a separate
            // size int follows. The 0 written next is that size, filled in later.
            out.writeInt(fieldHeader or -0x10000)
            out.writeInt(0)
            // The returned position is just past the size placeholder. It is where the payload
            // starts, and finishBlock needs exactly this value.
            return out.dataPosition()
        }

        @JvmStatic
        fun writeBlockHeaderOnly(out: Parcel, fieldHeader: Int, fieldValue: Int) {
            // The size goes into the high 16 bits. Only 0, 4 and 8 are passed here, so the value
            // fits.
            out.writeInt(fieldHeader or (fieldValue shl 16))
        }

        @JvmStatic
        fun finishBlock(blockStart: Int, out: Parcel) {
            val endPosition = out.dataPosition()
            // The size placeholder sits 4 bytes before blockStart. For example, a payload from 108
            // to 140 writes 32 at position 104 and then moves back to 140 so later writes continue
            // after the block.
            out.setDataPosition(blockStart - 4)
            out.writeInt(endPosition - blockStart)
            out.setDataPosition(endPosition)
        }
    

        /** Every outcome except NOT_JUDGED counts as judged (the outcome form of [isJudged]). */
        @JvmStatic
        fun isJudged(outcome: app.decline.DecisionOutcome): Boolean = outcome != app.decline.DecisionOutcome.NOT_JUDGED

        /** The ride history's word for how an offer's verdict turned out. */
        @JvmStatic
        fun judgedToStringRes(outcome: app.decline.DecisionOutcome): Int = when (outcome) {
            // The when has no else branch, so any new DecisionOutcome must be given a string here
            // before the code will compile.
            app.decline.DecisionOutcome.AUTO_ACCEPTED -> com.galletia.ridesentinel.R.string.outcome_auto_accepted
            app.decline.DecisionOutcome.TAPPED_ACCEPT -> com.galletia.ridesentinel.R.string.outcome_tapped_accept
            app.decline.DecisionOutcome.SUGGESTED_TAKE -> com.galletia.ridesentinel.R.string.outcome_suggested_take
            app.decline.DecisionOutcome.OBSERVED_TAKE -> com.galletia.ridesentinel.R.string.outcome_observed_take
            app.decline.DecisionOutcome.WOULD_TAKE -> com.galletia.ridesentinel.R.string.offer_status_dry_take
            app.decline.DecisionOutcome.UNCONFIRMED -> com.galletia.ridesentinel.R.string.outcome_unconfirmed
            app.decline.DecisionOutcome.AUTO_REJECTED -> com.galletia.ridesentinel.R.string.outcome_auto_rejected
            app.decline.DecisionOutcome.AUTO_REJECTED_UNPROVEN -> com.galletia.ridesentinel.R.string.outcome_auto_rejected_unproven
            app.decline.DecisionOutcome.OBSERVED_DECLINE -> com.galletia.ridesentinel.R.string.outcome_observed_decline
            app.decline.DecisionOutcome.AUTO_PASSED -> com.galletia.ridesentinel.R.string.offer_status_auto_passed
            app.decline.DecisionOutcome.SUGGESTED_PASS -> com.galletia.ridesentinel.R.string.outcome_suggested_pass
            app.decline.DecisionOutcome.NOT_JUDGED -> com.galletia.ridesentinel.R.string.outcome_not_judged
            app.decline.DecisionOutcome.YOUR_CALL -> com.galletia.ridesentinel.R.string.verdict_your_call
        }

        /**
         * The colour (packed) of an outcome's word: positive for a take, negative for a pass or
         * decline, muted for the rest (unconfirmed, not judged, your call).
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun judgedColor(outcome: app.decline.DecisionOutcome, composer: androidx.compose.runtime.Composer): Long {
            // Each take outcome is shown as positive and each pass or decline outcome as negative.
            // Every other outcome, including any added later, uses the theme's muted colour.
            val body: @Composable () -> Long = {
                when (outcome) {
                    app.decline.DecisionOutcome.AUTO_ACCEPTED, app.decline.DecisionOutcome.TAPPED_ACCEPT,
                    app.decline.DecisionOutcome.SUGGESTED_TAKE, app.decline.DecisionOutcome.OBSERVED_TAKE,
                    app.decline.DecisionOutcome.WOULD_TAKE -> PositiveColor
                    app.decline.DecisionOutcome.AUTO_REJECTED, app.decline.DecisionOutcome.AUTO_REJECTED_UNPROVEN,
                    app.decline.DecisionOutcome.OBSERVED_DECLINE, app.decline.DecisionOutcome.AUTO_PASSED,
                    app.decline.DecisionOutcome.SUGGESTED_PASS -> NegativeColor
                    else -> MaterialTheme.colorScheme.onSurfaceVariant
                }.value.toLong()
            }
            // The lambda is invoked directly with the caller's composer, so this must be called
            // during composition. The returned Long holds the packed colour bits from Color.value.
            return (body as (androidx.compose.runtime.Composer, Int) -> Long)(composer, 0)
        }

        /** [StatusIcon] in the lowered form (status, modifier, composer, changed). */
        @JvmStatic
        fun StatusIcon(status: DecisionSource?, modifier: Modifier?, composer: androidx.compose.runtime.Composer, changed: Int) =
            app.components.composeOn(composer) { StatusIcon(status, modifier ?: Modifier) }
    

        /** The word of an outcome ([judgedToStringRes]) under the ride card's name. */
        @JvmStatic
        fun labelRes(outcome: app.decline.DecisionOutcome): Int = judgedToStringRes(outcome)

        /** The panel under a verdict: tinted while [highlighted], plain otherwise. */
        @Composable
        @JvmStatic
        fun DecisionPanel(highlighted: Boolean, content: @Composable () -> Unit) {
            // The panel fills the width and uses the medium theme shape. Highlighting only changes
            // the container colour, from surface to secondaryContainer.
            Surface(
                Modifier.fillMaxWidth(),
                color = if (highlighted) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.surface,
                shape = MaterialTheme.shapes.medium,
            ) {
                // The 12 dp padding sits inside the coloured surface, around the content.
                Box(Modifier.padding(12.dp)) { content() }
            }
        }

        /**
         * A stat in its [DecisionPanel], tinted while [highlighted] (WorkRequestLambda kind 2
         * restarts it; lowered form: modifier, highlighted, content, composer, changed, defaults).
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun MetricStat(modifier: Modifier?, highlighted: Boolean, content: Function2<*, *, *>, composer: androidx.compose.runtime.Composer, changed: Int, default: Int) =
            app.components.composeOn(composer) {
                // A null modifier falls back to Modifier. The content lambda is treated as
                // composable and shown inside a DecisionPanel.
                Box(modifier ?: Modifier) { DecisionPanel(highlighted, content as @Composable () -> Unit) }
            }
    }
}
