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
import androidx.compose.foundation.AndroidEdgeEffectOverscrollEffect
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.NoOpOverscrollEffect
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
import androidx.compose.foundation.lazy.layout.LazyLayoutBeyondBoundsInfo
import androidx.compose.foundation.lazy.layout.LazyLayoutBeyondBoundsModifierLocal
import androidx.compose.foundation.lazy.layout.LazyLayoutBeyondBoundsState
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
import androidx.compose.ui.text.style.TextForegroundStyle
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
import androidx.compose.ui.window.DialogWrapper
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteQuery
import app.components.SettingsCard as InfoCard
import app.components.HintText as SecondaryText
import app.components.SectionHeader
import app.components.StatusBadge
import app.icons.chevronRightIcon
import app.icons.shieldIcon
import app.core.SharedState
import app.data.LicenseFeature
import app.ride.LicenseManager
import app.ride.LicenseSnapshot
import app.data.Settings
import app.ride.SettingsRepository
import app.decline.AcceptDecision
import app.decision.AccessState
import app.decline.DecisionSource
import app.decline.TripOfferSummary
import app.decision.Verdict
import app.decision.VerdictMapper
import app.earnings.parse.Offer
import app.recaptcha.RecaptchaFallbackContinuation
import app.recaptcha.RecaptchaHelper
import app.recaptcha.RecaptchaRetryContinuation
import app.recaptcha.RecaptchaTokenContinuation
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
import com.google.android.gms.common.internal.ApiExceptionUtil
import com.google.android.gms.internal.firebase_auth_api.RecaptchaConfigResponse
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.recaptcha.RecaptchaAction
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
import kotlin.enums.EnumEntriesList
import kotlin.math.roundToInt

/**
 * Decompiled library code that R8 merged into OfferUiHelpers (moved out of OfferUiHelpers.kt;
 * stays out of the build, the libraries stand for it): firebase-auth's reCAPTCHA-enforced call
 * (RecaptchaHelper), compose-ui's Dialog (DialogWrapper), foundation's lazy-layout beyond-bounds
 * modifier and scrollable overscroll, ui-text's TextStyle resolveDefaults, play-services'
 * TaskUtil setResultOrApiException, kotlin's enumEntries.
 */
abstract class OfferUiHelpersLibraryCopies {
    /**
     * Runs [execute] with a reCAPTCHA token when the project enforces reCAPTCHA for the
     * email/password provider; otherwise runs it without a token and lets the continuation retry.
     */
    fun callWithRecaptcha(auth: FirebaseAuth, email: String, action: RecaptchaAction): Task<Any?> {
        // This continuation is shared by both paths below, and its owner is set before either path
        // can run it.
        val fallback = RecaptchaFallbackContinuation(8, false)
        fallback.owner = this
        // The helper is read under the auth lock. A null helper means no reCAPTCHA config is
        // known, so the call goes ahead without a token.
        val helper: RecaptchaHelper? = synchronized(auth) { auth.recaptchaHelper }
        if (helper != null) {
            // The config is read under the helper's own lock. A null config counts as "not
            // enforced".
            val enforced = synchronized(helper.lock) {
                val config = helper.config as RecaptchaConfigResponse?
                config != null && config.isProviderEnforced("EMAIL_PASSWORD_PROVIDER")
            }
            if (enforced) {
                // Enforced path: a token is fetched first, then the fallback and the retry
                // continuations run in that order on its result.
                val task = helper.fetchToken(email, false, action)
                val retry = RecaptchaTokenContinuation(email, helper, action, fallback)
                return task.continueWithTask(fallback).continueWithTask(retry)
            }
        }
        // Unenforced path: the call is made with a null token. The retry continuation holds the
        // action, auth, email and fallback it needs to fetch a token later.
        val task = execute(null)
        val continuation = RecaptchaRetryContinuation()
        continuation.action = action
        continuation.auth = auth
        continuation.email = email
        continuation.fallback = fallback
        return task.continueWithTask(continuation)
    }

    /**
     * Performs the actual request. A null token means the request is sent without reCAPTCHA.
     */
    abstract fun execute(recaptchaToken: String?): Task<Any?>

    companion object {
        @Volatile
        @JvmField
        var sharedInstance: SharedState? = null

        @Composable
        @JvmStatic
        fun Dialog(onDismissRequest: () -> Unit, properties: DialogProperties, content: @Composable () -> Unit) {
            val view = LocalView.current
            val density = LocalDensity.current
            val layoutDirection = LocalLayoutDirection.current
            val composition = rememberCompositionContext()
            // Reading through updated state lets new content be shown without recreating the
            // dialog window.
            val currentContent by rememberUpdatedState(content)
            // Saved across recreation, so the dialog keeps the same id after a configuration
            // change.
            val dialogId = rememberSaveable { UUID.randomUUID() }
            // A new wrapper is built only when the view or density changes. The layout direction
            // and callbacks are updated in place by the SideEffect below.
            val dialog = remember(view, density) {
                DialogWrapper(onDismissRequest, properties, view, layoutDirection, density, dialogId).apply {
                    setContent(composition) {
                        DialogLayout(Modifier.semantics { dialog() }) {
                            currentContent()
                        }
                    }
                }
            }
            // Shows the dialog once per wrapper. Disposal dismisses it before disposing its
            // composition, so a replaced or removed dialog does not stay on screen.
            DisposableEffect(dialog) {
                dialog.show()
                onDispose {
                    dialog.dismiss()
                    dialog.disposeComposition()
                }
            }
            // Runs after each successful composition and pushes the latest dismiss callback,
            // properties and direction into the existing wrapper.
            SideEffect {
                dialog.updateParameters(onDismissRequest, properties, layoutDirection)
            }
        }

        @Composable
        @JvmStatic
        fun Modifier.lazyLayoutBeyondBoundsModifier(
            state: LazyLayoutBeyondBoundsState,
            beyondBoundsInfo: LazyLayoutBeyondBoundsInfo,
            layoutDirection: LayoutDirection,
            orientation: Orientation,
            enabled: Boolean,
        ): Modifier {
            // When disabled, the receiver is returned unchanged and no modifier local is created.
            if (!enabled) return this
            // The remember keys match the constructor arguments, including the constant false, so
            // the modifier local is rebuilt only when one of them changes.
            val modifierLocal = remember(state, beyondBoundsInfo, false, layoutDirection, orientation) {
                LazyLayoutBeyondBoundsModifierLocal(state, beyondBoundsInfo, false, layoutDirection, orientation)
            }
            return this.then(modifierLocal)
        }

        /** Clips to the scroll axis, draws overscroll, and makes the container scrollable. */
        @Composable
        @JvmStatic
        fun applyOptionalModifier(
            baseModifier: Modifier,
            state: ScrollableState,
            orientation: Orientation,
            enabled: Boolean,
            flingBehavior: FlingBehavior?,
            interactionSource: MutableInteractionSource?,
        ): Modifier {
            val context = LocalContext.current
            val overscrollConfig = LocalOverscrollConfiguration.current
            // The edge-effect overscroll is used only when an overscroll configuration is
            // provided. Otherwise overscroll is a no-op.
            val overscrollEffect: OverscrollEffect = if (overscrollConfig != null) {
                remember(context, overscrollConfig) { AndroidEdgeEffectOverscrollEffect(context, overscrollConfig) }
            } else {
                NoOpOverscrollEffect
            }
            // The container is clipped on the scroll axis before the overscroll drawing modifier
            // is applied.
            val modifier = baseModifier
                .clipScrollableContainer(orientation)
                .then(overscrollEffect.effectModifier)
            val reverseDirection =
                !(LocalLayoutDirection.current == LayoutDirection.Rtl && orientation != Orientation.Vertical)
            return modifier.scrollable(
                state,
                orientation,
                overscrollEffect,
                enabled,
                reverseDirection,
                flingBehavior,
                interactionSource,
            )
        }

        // Returns a style in which every unspecified field has a concrete default, e.g. an
        // unspecified font size becomes 14.sp and an unspecified colour becomes black. Only
        // lineHeight is left Unspecified.
        @JvmStatic
        fun resolveDefaults(style: TextStyle, direction: LayoutDirection): TextStyle {
            val spanStyle = style.spanStyle
            val resolvedSpanStyle = SpanStyle(
                textForegroundStyle = if (spanStyle.textForegroundStyle == TextForegroundStyle.Unspecified) {
                    TextForegroundStyle.from(Color.Black)
                } else {
                    spanStyle.textForegroundStyle
                },
                fontSize = if (spanStyle.fontSize.isUnspecified) 14.sp else spanStyle.fontSize,
                fontWeight = spanStyle.fontWeight ?: FontWeight.Normal,
                fontStyle = spanStyle.fontStyle ?: FontStyle.Normal,
                fontSynthesis = spanStyle.fontSynthesis ?: FontSynthesis.All,
                fontFamily = spanStyle.fontFamily ?: FontFamily.Default,
                fontFeatureSettings = spanStyle.fontFeatureSettings ?: "",
                letterSpacing = if (spanStyle.letterSpacing.isUnspecified) 0.sp else spanStyle.letterSpacing,
                baselineShift = spanStyle.baselineShift ?: BaselineShift.None,
                textGeometricTransform = spanStyle.textGeometricTransform ?: TextGeometricTransform.None,
                localeList = spanStyle.localeList ?: LocaleList.current,
                background = if (spanStyle.background == Color.Unspecified) Color.Transparent else spanStyle.background,
                textDecoration = spanStyle.textDecoration ?: TextDecoration.None,
                shadow = spanStyle.shadow ?: Shadow.None,
                platformStyle = spanStyle.platformStyle,
                drawStyle = spanStyle.drawStyle ?: Fill,
            )
            val paragraphStyle = style.paragraphStyle
            // Content direction is resolved with the layout direction as fallback. An unspecified
            // direction takes the layout direction itself.
            val textDirection = when (paragraphStyle.textDirection) {
                TextDirection.Content -> when (direction) {
                    LayoutDirection.Ltr -> TextDirection.ContentOrLtr
                    LayoutDirection.Rtl -> TextDirection.ContentOrRtl
                }
                TextDirection.Unspecified -> when (direction) {
                    LayoutDirection.Ltr -> TextDirection.Ltr
                    LayoutDirection.Rtl -> TextDirection.Rtl
                }
                else -> paragraphStyle.textDirection
            }
            val resolvedParagraphStyle = ParagraphStyle(
                textAlign = if (paragraphStyle.textAlign == TextAlign.Unspecified) TextAlign.Start else paragraphStyle.textAlign,
                textDirection = textDirection,
                lineHeight = if (paragraphStyle.lineHeight.isUnspecified) TextUnit.Unspecified else paragraphStyle.lineHeight,
                textIndent = paragraphStyle.textIndent ?: TextIndent.None,
                platformStyle = paragraphStyle.platformStyle,
                lineHeightStyle = paragraphStyle.lineHeightStyle,
                lineBreak = if (paragraphStyle.lineBreak == LineBreak.Unspecified) LineBreak.Simple else paragraphStyle.lineBreak,
                hyphens = if (paragraphStyle.hyphens == Hyphens.Unspecified) Hyphens.None else paragraphStyle.hyphens,
                textMotion = paragraphStyle.textMotion ?: TextMotion.Static,
            )
            return TextStyle(resolvedSpanStyle, resolvedParagraphStyle, style.platformStyle)
        }

        @JvmStatic
        fun setResultOrApiException(status: Status, result: Any?, source: TaskCompletionSource<Any?>) {
            // setResult and setException throw if the task has already completed.
            if (status.isSuccess) {
                source.setResult(result)
                return
            }
            source.setException(ApiExceptionUtil.fromStatus(status))
        }

        @JvmStatic
        fun trySetResultOrApiException(status: Status, result: Any?, source: TaskCompletionSource<Any?>): Boolean {
            // Unlike setResultOrApiException, a task that has already completed is not an error
            // here; the method returns false instead.
            if (status.isSuccess) {
                return source.trySetResult(result)
            }
            return source.trySetException(ApiExceptionUtil.fromStatus(status))
        }

        @JvmStatic
        fun <E : Enum<E>> enumEntries(entries: Array<E>): EnumEntries<E> = EnumEntriesList(entries)

    }
}
