package ui.offer

import A.i0_2
import A.t_2
import A.y_2
import A0.A0_2
import M.B4_2
import M.O5
import M.P5
import M.R4_2
import M.Z3
import M.e3_2
import M.e5_2
import M.l5
import M.s2_2
import M.x0_2
import M.z0_2
import O4.i
import P.a0_2
import P.g0_2
import Y.h_2
import a1.k_2
import alert.AlertLine
import alert.OfferAlert
import alert.OfferRater
import alert.Pill
import alert.PillLabels
import alert.PillTexts
import alert.RatedOffer
import alert.SpeedLimitTracker
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.EdgeEffect
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.work.A_2
import androidx.work.B_2
import androidx.work.C_2
import androidx.work.D_2
import c.w_2
import c.x_2
import com.galletia.ridesentinel.data.AppDb
import com.galletia.ridesentinel.service.LocationService
import com.galletia.ridesentinel.service.OfferAccessibilityService
import com.galletia.ridesentinel.ui.BigAlertActivity
import com.galletia.ridesentinel.work.AutoTuneWorker
import com.google.android.gms.internal.mlkit_vision_text_common.zzuc
import com.google.android.gms.internal.mlkit_vision_text_common.zzun
import costs.CostEntry
import costs.CostModels
import editor.AmountFieldInit
import editor.ComposableRestart
import editor.EditDialogContent
import editor.EntryFieldInit
import editor.ModelFieldInit
import editor.OptionRowRestart
import editor.RateFieldInit
import effects.ScreenEffects
import h4.g
import app.colorspace.P_2
import app.colorspace.u_2
import io.sentry.j0_2
import j2.q_2
import java.util.Arrays
import java.util.Calendar
import java.util.Currency
import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.regex.Matcher
import n4.e_2
import n4.f_2
import parsing.NumberParsing
import q1.b_2
import screens.AlertDetails
import screens.ClockTicker
import screens.DecisionUtils
import screens.Freshness
import screens.FreshnessRestart
import app.ui.KeepScreenOnEffect
import screens.MainScreenContent
import screens.ProfileFlow
import screens.ScreenRestart
import screens.SnackbarSlot
import screens.StatusCardContent
import screens.StatusClockTicker
import screens.UiUtils
import speed.LimitState
import speed.SpeedLimitDisplay
import speed.SpeedLimitReading
import store.AppSettings
import store.CardStyle
import store.DatabaseProvider
import store.OfferRecord
import store.ProfilesRepository
import store.RepoEvent
import app.ride.SettingsRepository
import theme.SentinelColors
import theme.SentinelTheme
import app.market.Market
import units.MarketSettings
import units.MoneyFormat
import verdict.Decision
import verdict.RangeColor
import verdict.RateGrade
import w4.j_2
import w4.s_2
import x.d0_2

/**
 * Decompiled copies of Compose foundation code that R8 had merged into OfferUiSupport: the
 * context menu area (ContextMenuArea_androidKt.ContextMenuArea / ContextMenu) and the text
 * selection handles (AndroidSelectionHandles_androidKt.SelectionHandle, HandlePopup,
 * SelectionHandleIcon, createHandleImage), and kotlin.text's Regex findNext. Nothing in the app calls them; the library stands
 * for them, so this file stays out of the build (excluded-sources.txt).
 */
object OfferLibraryCopies {

        @JvmStatic
        fun SuccessContent(
            state: t.l_2, action: J4.a_2, modifier: b0.q_2?, layoutState: A.d0_2, composer: P.p_2, changed: Int
        ) {
            var currentModifier = modifier
            composer.Z(645832757)
            val dirtyState = if ((changed and 6) == 0) (if (composer.g(state)) 4 else 2) or changed else changed
            var dirty = (if ((changed and 0x30) == 0) dirtyState or (if (composer.i(action)) 32 else 16) else dirtyState) or 0x180
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.i(layoutState)) 2048 else 1024)
            }
            if ((dirty and 0x493) == 1170 && composer.E()) {
                composer.S()
            } else {
                currentModifier = b0.n_2.a
                val current = state.a.getValue() as t.k_2
                // When the current value is not a t.j_2, nothing is emitted. A restart with the
                // same arguments is registered before returning.
                if (current !is t.j_2) {
                    val scope = composer.v()
                    if (scope != null) {
                        scope.d = A.e0_2(state, action, layoutState, changed)
                        return
                    }
                    return
                }
                val stateChanged = composer.g(current)
                var contentSlot = composer.N()
                // The content holder is rebuilt only when the current value changes.
                if (stateChanged || contentSlot === P.l_2.a) {
                    contentSlot = t.f_2(UiUtils.unwrap(current.a))
                    composer.h0(contentSlot)
                }
                t.m_2.c(contentSlot as t.f_2, action, layoutState, composer, dirty and 0x1ff0)
            }
            val finalModifier = currentModifier
            val scope = composer.v()
            if (scope != null) {
                scope.d = M.k_2(state, action, finalModifier, layoutState, changed)
            }
        }

        @JvmStatic
        fun StateBox(
            state: t.l_2, action: J4.a_2, layoutState: A.d0_2, modifier: b0.n_2?, enabled: Boolean, content: X.a_2,
            composer: P.p_2, changed: Int
        ) {
            composer.Z(-84584070)
            var dirty = if ((changed and 6) == 0) (if (composer.g(state)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.i(action)) 32 else 16)
            }
            var flags = (if ((changed and 0x180) == 0) dirty or (if (composer.i(layoutState)) 256 else 128) else dirty) or 0xc00
            if ((changed and 0x6000) == 0) {
                flags = flags or (if (composer.h(enabled)) 16384 else 8192)
            }
            if ((0x30000 and changed) == 0) {
                flags = flags or (if (composer.i(content)) 131072 else 65536)
            }
            val boxModifier: b0.n_2?
            if ((0x12493 and flags) == 74898 && composer.E()) {
                composer.S()
                boxModifier = modifier
            } else {
                val modifierRoot = b0.n_2.a
                boxModifier = modifierRoot
                // Input handling is attached only when enabled. Otherwise the bare modifier is
                // used.
                val gestureModifier: b0.q_2 = if (enabled) t0.u_2.a(modifierRoot, t.e_2.a, t.c_2(state, null)) else modifierRoot
                val measurePolicy = x.n_2.e(b0.b_2.a, true)
                val keyHash = composer.P_3
                val locals = composer.n()
                val materialized = b0.a_2.c(composer, gestureModifier)
                val factory = z0.j_2.b
                composer.b0()
                if (composer.O) {
                    composer.m(factory)
                } else {
                    composer.k0()
                }
                P.d_2.Z(z0.j_2.f, composer, measurePolicy)
                P.d_2.Z(z0.j_2.e, composer, locals)
                val setHash = z0.j_2.g
                if (composer.O || composer.N() != keyHash) {
                    kotlin.jvm.internal.l_2.o(keyHash, composer, keyHash, setHash)
                }
                P.d_2.Z(z0.j_2.d, composer, materialized)
                // content is emitted before SuccessContent, so it is the first child.
                content.invoke(composer, (flags shr 15) and 0xe)
                SuccessContent(state, action, null, layoutState, composer, (flags and 0x7e) or ((flags shl 3) and 0x1c00))
                composer.r(true)
            }
            val scope = composer.v()
            if (scope != null) {
                scope.d = B4_2(state, action, layoutState, boxModifier, enabled, content, changed)
            }
        }

        @JvmStatic
        fun HandlePopup(handleState: I.l_2, alignment: b0.d_2, content: X.a_2, composer: P.p_2, changed: Int) {
            composer.Z(476043083)
            var dirty = if ((changed and 6) == 0) {
                (if (if ((changed and 8) == 0) composer.g(handleState) else composer.i(handleState)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.g(alignment)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.i(content)) 256 else 128)
            }
            if ((dirty and 0x93) == 146 && composer.E()) {
                composer.S()
            } else {
                // The position provider is rebuilt when the handle state or the alignment changes.
                val alignmentChanged = if ((dirty and 0x70) == 32) 1 else 0
                val invalid = (if ((dirty and 0xe) != 4 && ((dirty and 8) == 0 || !composer.g(handleState))) 0 else 1) or
                    alignmentChanged
                var positionSlot = composer.N()
                if (invalid != 0 || positionSlot === P.l_2.a) {
                    positionSlot = I.k_2(alignment, handleState)
                    composer.h0(positionSlot)
                }
                X0.i.a(
                    positionSlot as I.k_2, null, X0.v_2(1, false, false), content, composer,
                    ((dirty shl 3) and 0x1c00) or 0x180, 2
                )
            }
            val scope = composer.v()
            if (scope != null) {
                scope.d = A.e0_2(handleState, alignment, content, changed, 1)
            }
        }

        @JvmStatic
        fun SelectionHandle(
            handleState: I.l_2, isStart: Boolean, direction: T0.h_2, handlesCrossed: Boolean, offset: Long,
            modifier: b0.q_2, composer: P.p_2, changed: Int
        ) {
            var currentOffset = offset
            composer.Z(-843755800)
            var dirty = if ((changed and 6) == 0) {
                (if (if ((changed and 8) == 0) composer.g(handleState) else composer.i(handleState)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.h(isStart)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.g(direction)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.h(handlesCrossed)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or 0x2000
            }
            if ((0x30000 and changed) == 0) {
                dirty = dirty or (if (composer.g(modifier)) 131072 else 65536)
            }
            if ((0x12493 and dirty) == 74898 && composer.E()) {
                composer.S()
            } else {
                composer.U()
                val flags: Int
                if ((changed and 1) != 0 && !composer.C()) {
                    composer.S()
                    flags = dirty and 0xe000.inv()
                } else {
                    flags = dirty and 0xe000.inv()
                    currentOffset = 9205357640488583168L
                }
                composer.s()
                val rtl = T0.h_2.Rtl
                val ltr = T0.h_2.Ltr
                // A start handle sits on the left in LTR and on the right in RTL, and crossed
                // handles swap sides. An end handle mirrors this. Example: a start handle in RTL
                // with handles crossed sits on the left.
                val handleLeft: Boolean = if (isStart) {
                    !((direction != ltr || handlesCrossed) && (direction != rtl || !handlesCrossed))
                } else {
                    !(direction == ltr && !handlesCrossed || direction == rtl && handlesCrossed)
                }
                val alignment: b0.f_2 = if (handleLeft) b0.a_2.b else b0.a_2.a
                val stateBits = flags and 0xe
                val invalid = ((flags and 0x70) == 32) or
                    (stateBits == 4 || (flags and 8) != 0 && composer.i(handleState)) or composer.h(handleLeft)
                var semanticsSlot = composer.N()
                // Handle semantics are rebuilt when the handle state, isStart or the computed side
                // changes.
                if (invalid || semanticsSlot === P.l_2.a) {
                    semanticsSlot = I.e_2(handleState, isStart, handleLeft)
                    composer.h0(semanticsSlot)
                }
                val handleModifier = G0.m_2.b(modifier, false, semanticsSlot as J4.c_2)
                val viewConfiguration = composer.l(A0_2.q) as A0.k1_2
                val handleOffset = currentOffset
                HandlePopup(
                    handleState, alignment,
                    X.f_2.b(280174801, I.c_2(viewConfiguration, handleOffset, handleLeft, handleModifier, handleState), composer),
                    composer, stateBits or 0x180
                )
                currentOffset = handleOffset
            }
            val scope = composer.v()
            if (scope != null) {
                scope.d = I.d_2(handleState, isStart, direction, handlesCrossed, currentOffset, modifier, changed)
            }
        }

        @JvmStatic
        fun DefaultHandle(modifier: b0.q_2, isVisible: J4.a_2, isStart: Boolean, composer: P.p_2, changed: Int) {
            composer.Z(2111672474)
            if ((((if ((changed and 6) == 0) (if (composer.g(modifier)) 4 else 2) or changed else changed) or
                    (if (composer.i(isVisible)) 32 else 16) or (if (composer.h(isStart)) 256 else 128)) and 0x93) == 146 &&
                composer.E()
            ) {
                composer.S()
            } else {
                x.b_2.b(
                    composer,
                    b0.a_2.a(androidx.compose.foundation.layout.c_2.o(modifier, I.A_2.a, I.A_2.b), I.i(isVisible, isStart, 0))
                )
            }
            val scope = composer.v()
            if (scope != null) {
                scope.d = I.f_2(modifier, isVisible, isStart, changed, 0)
            }
        }

        @JvmStatic
        fun drawHandleBitmap(drawScope: f0.c_2, radius: Float): i0.h_2 {
            // The bitmap side is twice the rounded-up radius. Example: radius 5.3 gives 12.
            val size = kotlin.math.ceil(radius).toInt() * 2
            val cachedBitmap = a.a_2.a
            val cachedCanvas = a.a_2.b
            var drawCache = a.a_2.c
            val bitmap: i0.h_2
            val canvas: i0.d_2
            // The shared bitmap and canvas are reused when they are at least as large as needed.
            // Otherwise they are replaced by a new pair of exactly this size. A larger cached
            // bitmap is drawn only in its top-left part.
            if (cachedBitmap != null && cachedCanvas != null &&
                size <= cachedBitmap.a.width && size <= cachedBitmap.a.height
            ) {
                bitmap = cachedBitmap
                canvas = cachedCanvas
            } else {
                bitmap = app.colorspace.J.f(size, size, 1)
                a.a_2.a = bitmap
                canvas = app.colorspace.J.a(bitmap)
                a.a_2.b = canvas
            }
            if (drawCache == null) {
                drawCache = k0.b_2()
                a.a_2.c = drawCache
            }
            val layoutDirection = drawScope.a.getLayoutDirection()
            val image = bitmap.a
            val imageSize = app.compose.ComposeInternals.IntSize(image.width, image.height)
            val params = drawCache.a
            // The shared draw parameters are saved here and restored after drawing, so the cache
            // does not keep this draw scope or canvas.
            val previousDensity = params.a
            val previousDirection = params.b
            val previousCanvas = params.c
            val previousSize = params.d
            params.a = drawScope
            params.b = layoutDirection
            params.c = canvas
            params.d = imageSize
            canvas.k()
            app.compose.drawRect(drawCache, u_2.b, 0L, drawCache.c(), 0.0f, 58)
            app.compose.drawRect(drawCache, app.colorspace.J.d(4278190080L), 0L, app.compose.ComposeInternals.Size(radius, radius), 0.0f, 120)
            k0.d_2.q0(drawCache, app.colorspace.J.d(4278190080L), radius, C_2.h(radius, radius), null, 0, 120)
            canvas.j()
            params.a = previousDensity
            params.b = previousDirection
            params.c = previousCanvas
            params.d = previousSize
            return bitmap
        }

        @JvmStatic
        fun findNext(matcher: Matcher, from: Int, input: CharSequence): R4.h_2? {
            // Matcher.find(from) resets the matcher and searches from that index. If nothing
            // matches from there, null is returned.
            if (!matcher.find(from)) {
                return null
            }
            return R4.h_2(matcher, input)
        }
}
