package app.detect

import A.b0_2
import A.f0_2
import A.h0_2
import A.y_2
import A.z_2
import A0.r_2
import app.actions.ContentLambda
import app.actions.Rating
import app.actions.SensorCheckListener
import app.actions.UpdateLambda
import app.actions.recheckState
import app.data.OfferRow
import app.decline.ActionLog
import app.decline.ArmEnded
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
import app.decline.OnSetting
import app.ui.PermissionContentLambda
import app.ui.SetupSingletons
import app.ui.ThemeWrapper
import G.u_2
import I0.I_2
import I0.J
import L2.i3_2
import L2.v8
import app.theme.AppColors
import M2.v_2
import P.U_2
import P.a0_2
import P.g0_2
import P.l_2
import P.x_2
import Q.D_2
import T4.B_2
import T4.m_2
import Y.h_2
import android.app.AppOpsManager
import android.app.LocaleManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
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
import androidx.compose.foundation.BorderModifierNodeElement
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.work.C_2
import b0.n_2
import b0.q_2
import com.galletia.ridesentinel.service.OfferAccessibilityService
import app.colorspace.N_2
import app.colorspace.P_2
import io.sentry.G1_2
import io.sentry.android.replay.R
import io.sentry.j0_2
import java.util.Locale
import java.util.Objects
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import r.i
import app.sentinel.ui.f_2
import x0.W_2
import x0.p_2

/**
 * Decompiled copies of library code that R8 had merged into AppUiHelpers, none called by the app:
 * Compose foundation internals (LazySaveableStateHolderProvider, named provideThemedContent here), text internals (TextRange adjustment after a delete, the text-layout cache,
 * the point-inside-text test, bringIntoView's awaitAttached, Modifier.border), Compose ui
 * (bounds in root, Rect.contains, vector GroupComponent building, the changelist argument
 * pushes, Size helpers), material-icons-core (AutoMirrored.Filled.ArrowBack), androidx.core
 * (PermissionChecker.checkPermission), lifecycle (NewInstanceFactory.create), kotlinx.coroutines
 * (awaitClose), Room (the modification-trigger name) and Sentry's session-replay view-hierarchy
 * node builder. The libraries stand for them, so this file stays out of the build
 * (excluded-sources.txt).
 */
object AppUiHelpersLibraryCopies {

        /**
         * Adjusts range a for range b, taking each range's start from I_2.e and its end from
         * I_2.d. Without overlap, a moves back by I_2.c(b) when b lies before it, and is returned
         * unchanged when b starts at or after a's end.
         */
        @JvmStatic
        fun intersectRanges(a: Long, b: Long): Long {
            var start = I_2.e(a)
            var end = I_2.d(a)
            // Strict comparisons: ranges that only touch at an end are not treated as overlapping.
            if (I_2.e(b) < I_2.d(a) && I_2.e(a) < I_2.d(b)) {
                // b covers all of a, so a collapses to an empty range at b's start.
                if (I_2.e(b) <= I_2.e(a) && I_2.d(a) <= I_2.d(b)) {
                    start = I_2.e(b)
                    end = start
                } else if (I_2.e(a) <= I_2.e(b) && I_2.d(b) <= I_2.d(a)) {
                    // b lies inside a: a keeps its start and its end moves back by I_2.c(b).
                    end -= I_2.c(b)
                } else {
                    val bStart = I_2.e(b)
                    // Given the overlap, this holds when b starts after a's start. a is then cut
                    // to end where b starts.
                    if (start >= I_2.d(b) || bStart > start) {
                        end = I_2.e(b)
                    } else {
                        // b starts at or before a's start and ends inside a. a moves to b's start
                        // and its end moves back by I_2.c(b).
                        start = I_2.e(b)
                        end -= I_2.c(b)
                    }
                }
            } else if (end > I_2.e(b)) {
                // b lies wholly before a, so both ends move back by the same amount.
                start -= I_2.c(b)
                end -= I_2.c(b)
            }
            return i3_2.I(start, end)
        }

        @JvmStatic
        fun boundsOf(coordinates: p_2): h0.d_2 {
            val rootBounds = W_2.e(coordinates)
            val topLeft = coordinates.e(C_2.h(rootBounds.a_3, rootBounds.b))
            val bottomRight = coordinates.e(C_2.h(rootBounds.c, rootBounds.d))
            return h0.d_2(
                h0.c_2.d(topLeft),
                h0.c_2.e(topLeft),
                h0.c_2.d(bottomRight),
                h0.c_2.e(bottomRight)
            )
        }

        /**
         * Packs x into the high 32 bits and y into the low 32. Example: (1f, 2f) gives
         * 0x3F800000_40000000.
         */
        @JvmStatic
        fun packFloats(
            x: Float,
            y: Float
        ): Long {
            // Masking y stops a negative y from overwriting x. The bits of -1f, 0xBF800000, would
            // otherwise sign-extend and set all 32 high bits.
            return (java.lang.Float.floatToRawIntBits(x)
                .toLong() shl 32) or
                    (java.lang.Float.floatToRawIntBits(y)
                        .toLong() and 0xffffffffL)
        }

        @JvmStatic
        fun isPointInsideText(textGlobalPosition: e0.e_2, postData: Long): Boolean {
            if ((textGlobalPosition as b0.p_2).a.t) {
                val coordinator = z0.f_2.v(textGlobalPosition).C.c as z0.t_2
                if (coordinator.Q.t) {
                    val size = coordinator.c
                    val topLeft = coordinator.Q(0L)
                    val x1 = h0.c_2.d(topLeft)
                    val y1 = h0.c_2.e(topLeft)
                    // Width is read from the high 32 bits of size and height from the low 32. Both
                    // tests include the edges, so a point on the border counts as inside.
                    val bottom = (size and 0xffffffffL).toInt() + y1
                    val x2 = h0.c_2.d(postData)
                    if (x1 <= x2 && x2 <= (size shr 32).toInt() + x1) {
                        val pointY = h0.c_2.e(postData)
                        if (y1 <= pointY && pointY <= bottom) {
                            return true
                        }
                    }
                }
            }
            return false
        }

        /** Suspends until the producer is closed, then runs [onClose], also when cancelled. */
        @JvmStatic
        suspend fun awaitCloseInProducer(
            producer: V4.s_2,
            onClose: r_2
        ) {
            // Must run in the producer's own coroutine. Anywhere else the check throws
            // IllegalStateException.
            check(coroutineContext[B_2.b] === producer) {
                "awaitClose() can only be invoked from the producer context"
            }
            try {
                suspendCoroutineUninterceptedOrReturn<Unit> { uCont ->
                    val continuation = m_2(1, uCont.intercepted())
                    continuation.r()
                    (producer as V4.r_2).X(y_2(continuation, 26))
                    continuation.q()
                }
            } catch (cause: Throwable) {
                onClose.invoke()
                throw cause
            }
            onClose.invoke()
        }

        @JvmStatic
        fun withBorder(
            modifier: q_2,
            width: Float,
            color: Long,
            shape: N_2
        ): q_2 {
            return modifier.i(
                BorderModifierNodeElement(
                    width,
                    P_2(color),
                    shape
                )
            )
        }

        /** Returns 0 when granted, -1 when the permission is denied and -2 when its app op is not allowed. */
        @JvmStatic
        fun checkSelfPermission(context: Context, permissionName: String): Int {
            val pid = android.os.Process.myPid()
            val uid = android.os.Process.myUid()
            var packageName: String? = context.packageName
            val result = context.checkPermission(permissionName, pid, uid)
            // Only a permission that is not denied goes on to the app-op check. A null from
            // a1.d_2.d ends the check as granted.
            if (result != PackageManager.PERMISSION_DENIED) {
                val op = a1.d_2.d(permissionName)
                if (op == null) {
                    return PackageManager.PERMISSION_GRANTED
                }
                // A context without a package name falls back to the first package of this uid. If
                // there is none, the result is denied.
                if (packageName == null) {
                    val packages = context.packageManager.getPackagesForUid(uid)
                    if (packages == null || packages.size <= 0) {
                        return PackageManager.PERMISSION_DENIED
                    }
                    packageName = packages[0]
                }
                val opMode = if (android.os.Process.myUid() == uid &&
                        Objects.equals(context.packageName, packageName)) {
                    // From API 29 the calling uid must be allowed first. Only then is this uid
                    // checked with a1.e_2.b(context), and both must allow.
                    if (Build.VERSION.SDK_INT >= 29) {
                        val appOpsManager = a1.e_2.c(context)
                        var mode = a1.e_2.a(appOpsManager, op, Binder.getCallingUid(), packageName)
                        if (mode == AppOpsManager.MODE_ALLOWED) {
                            mode = a1.e_2.a(
                                appOpsManager,
                                op,
                                uid,
                                a1.e_2.b(context)
                            )
                        }
                        mode
                    } else {
                        a1.d_2.c(
                            a1.d_2.a(context, AppOpsManager::class.java),
                            op,
                            packageName
                        )
                    }
                } else {
                    a1.d_2.c(
                        a1.d_2.a(context, AppOpsManager::class.java),
                        op,
                        packageName
                    )
                }
                // Any mode other than MODE_ALLOWED, such as MODE_IGNORED or MODE_DEFAULT, gives -2
                // even though the permission itself is granted.
                if (opMode != AppOpsManager.MODE_ALLOWED) {
                    return -2
                }
                return PackageManager.PERMISSION_GRANTED
            }
            return PackageManager.PERMISSION_DENIED
        }

        @JvmStatic
        fun containsPoint(rect: h0.d_2, x: Float, y: Float): Boolean {
            val left = rect.a_3
            // x must lie between a_3 and c, and y between b and d, edges included. When a_3
            // exceeds c, no x passes.
            return x <= rect.c && left <= x && y <= rect.d && rect.b <= y
        }

        /** Adds a node for every child of [source] to [target], recursing into nested groups. */
        @JvmStatic
        fun populateGroup(target: o0.a_2, source: o0.y_2) {
            val size = source.b.size
            for (index in 0 until size) {
                // Each child goes in at its source index. Children of any other type are skipped.
                val node = source.b.get(index) as o0.A_2
                if (node is o0.B_2) {
                    val path = o0.f_2()
                    path.c = node.a
                    path.e = true
                    path.c()
                    path.h.a.setFillType(Path.FillType.WINDING)
                    path.c()
                    path.c()
                    path.b = node.b
                    path.c()
                    path.c()
                    path.c()
                    path.c()
                    path.c()
                    path.c()
                    path.c()
                    path.c()
                    path.f = true
                    path.c()
                    path.d = 1.0f
                    path.f = true
                    path.c()
                    path.f = true
                    path.c()
                    target.e(index, path)
                } else if (node is o0.y_2) {
                    val childGroup = o0.a_2()
                    childGroup.k = ""
                    childGroup.c()
                    childGroup.n = true
                    childGroup.c()
                    childGroup.l = 1.0f
                    childGroup.n = true
                    childGroup.c()
                    childGroup.m = 1.0f
                    childGroup.n = true
                    childGroup.c()
                    childGroup.n = true
                    childGroup.c()
                    childGroup.n = true
                    childGroup.c()
                    childGroup.n = true
                    childGroup.c()
                    childGroup.n = true
                    childGroup.c()
                    childGroup.f = node.a
                    childGroup.g = true
                    childGroup.c()
                    // Filled before it is added, recursing once per level of nesting.
                    populateGroup(childGroup, node)
                    target.e(index, childGroup)
                }
            }
        }

        /**
         * The class needs an accessible no-argument constructor. A missing or inaccessible one, or
         * an abstract class, is rethrown as RuntimeException naming the class. Exceptions thrown
         * inside the constructor are not wrapped here.
         */
        @JvmStatic
        fun createViewModel(modelClass: Class<*>): androidx.lifecycle.a0_2 {
            try {
                return modelClass.getDeclaredConstructor().newInstance() as androidx.lifecycle.a0_2
            } catch (e: NoSuchMethodException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: InstantiationException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: IllegalAccessException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            }
        }

        /**
         * Returns prevCache, else the shared instance, when all four inputs match. The font
         * resolver must be the same object, and density is compared only by its density value.
         */
        @JvmStatic
        fun getOrUpdateLayoutCache(
            prevCache: H.b_2?,
            layoutDirection: U0.k_2,
            textStyle: J,
            density: Density,
            fontFamilyResolver: N0.h_2
        ): H.b_2 {
            // Check current cache
            if (prevCache != null &&
                layoutDirection == prevCache.a &&
                textStyle == prevCache.b &&
                density.density == prevCache.c.density &&
                fontFamilyResolver === prevCache.d
            ) {
                return prevCache
            }
            // Check shared instance next
            val sharedInstance = H.b_2.h
            if (sharedInstance != null &&
                layoutDirection == sharedInstance.a &&
                textStyle == sharedInstance.b &&
                density.density == sharedInstance.c.density &&
                fontFamilyResolver === sharedInstance.d
            ) {
                return sharedInstance
            }
            // Cache miss, create new cache
            val newCache = H.b_2(
                layoutDirection,
                v8.J(textStyle, layoutDirection),
                density,
                fontFamilyResolver
            )
            // Every miss replaces the shared instance, so it holds the most recently built cache.
            H.b_2.h = newCache
            return newCache
        }

        @JvmStatic
        fun buildViewHierarchyNode(
            view: View,
            parent: io.sentry.android.replay.viewhierarchy.f_2?,
            sentryOptions: G1_2
        ): io.sentry.android.replay.viewhierarchy.f_2 {
            // The view counts as visible only if it and every ancestor is shown and not transparent.
            val visibility: Pair<Boolean, Rect?> = run {
                if (view.isAttachedToWindow && view.windowVisibility == View.VISIBLE) {
                    var current: Any? = view
                    while (current is View) {
                        // transitionAlpha exists only from API 29. Before that it counts as fully
                        // opaque.
                        val transitionAlpha = if (Build.VERSION.SDK_INT >= 29) {
                            current.transitionAlpha
                        } else {
                            1.0f
                        }
                        if (current.alpha <= 0.0f ||
                            transitionAlpha <= 0.0f ||
                            current.visibility != View.VISIBLE
                        ) {
                            return@run Pair(false, null)
                        }
                        current = current.parent
                    }
                    val visibleRect = Rect()
                    // After every ancestor passed, visibility still needs some part of the view on
                    // screen. The rect is kept even when none is.
                    val isGlobalVisible = view.getGlobalVisibleRect(visibleRect, Point())
                    Pair(isGlobalVisible, visibleRect)
                } else {
                    Pair(false, null)
                }
            }
            val isVisible = visibility.first
            val globalVisibleRect = visibility.second
            // Precedence: an unmask tag, then a mask tag, then an unmask class, then a mask class.
            // String tags match by prefix after lowercasing. The sentry_privacy tag must match
            // exactly. Views that are not visible are never masked.
            val isImportantForReplay: Boolean = if (isVisible) {
                val tag = view.tag as? String
                if (tag?.lowercase(Locale.ROOT)?.startsWith("sentry-unmask") == true) {
                    false
                } else if (view.getTag(R.id.sentry_privacy) == "unmask") {
                    false
                } else {
                    val maskTag = view.tag as? String
                    if (maskTag?.lowercase(Locale.ROOT)?.startsWith("sentry-mask") == true) {
                        true
                    } else if (view.getTag(R.id.sentry_privacy) == "mask") {
                        true
                    } else {
                        val unmaskViewClasses = sentryOptions.sessionReplay.d
                        // Walks up the superclass chain, so listing a class also covers its
                        // subclasses.
                        var clazz: Class<*>? = view.javaClass
                        var unmaskedByClass = false
                        while (clazz != null) {
                            if (unmaskViewClasses.contains(clazz.name)) {
                                unmaskedByClass = true
                                break
                            }
                            clazz = clazz.superclass
                        }
                        if (unmaskedByClass) {
                            false
                        } else {
                            val maskViewClasses = sentryOptions.sessionReplay.c
                            var maskClazz: Class<*>? = view.javaClass
                            var maskedByClass = false
                            while (maskClazz != null) {
                                if (maskViewClasses.contains(maskClazz.name)) {
                                    maskedByClass = true
                                    break
                                }
                                maskClazz = maskClazz.superclass
                            }
                            maskedByClass
                        }
                    }
                }
            } else {
                false
            }
            return when (view) {
                is TextView -> {
                    val textPos: Layout? = view.layout
                    val textLayout = if (textPos != null) D1.a_2(textPos, 19) else null
                    val textColor: Int = view.currentTextColor
                    // Text colour is forced opaque: 0x80112233 becomes 0xFF112233.
                    val displayedColor: Int = textColor or (0xff shl 24)
                    val paddingLeft: Int = view.totalPaddingLeft
                    // totalPaddingTop can throw NullPointerException, and extendedPaddingTop is
                    // used then.
                    val paddingTop: Int = try {
                        view.totalPaddingTop
                    } catch (exc: NullPointerException) {
                        view.extendedPaddingTop
                    }
                    val x: Int = view.x.toInt()
                    val y: Int = view.y.toInt()
                    val width: Int = view.width
                    val height: Int = view.height
                    // Adds the parent node's c, or 0 without a parent.
                    val elevation: Float = view.elevation + (parent?.c ?: 0.0f)
                    io.sentry.android.replay.viewhierarchy.e_2(
                        textLayout,
                        displayedColor,
                        paddingLeft,
                        paddingTop,
                        width,
                        height,
                        elevation,
                        parent,
                        isImportantForReplay,
                        globalVisibleRect
                    )
                }
                is ImageView -> {
                    val x: Int = view.x.toInt()
                    val y: Int = view.y.toInt()
                    val width: Int = view.width
                    val height: Int = view.height
                    val elevation: Float = (parent?.c ?: 0.0f) + view.elevation
                    // Only masked views report an image. Inset, colour, vector and gradient
                    // drawables never count. A bitmap must be unrecycled and at least 11 pixels on
                    // each side, so 10×10 does not count.
                    val containsImage: Boolean = if (isImportantForReplay) {
                        val drawable: Drawable? = view.drawable
                        if (drawable != null) {
                            val drawableDisallowed = drawable is InsetDrawable ||
                                    drawable is ColorDrawable ||
                                    drawable is VectorDrawable ||
                                    drawable is GradientDrawable
                            if (drawableDisallowed) {
                                false
                            } else if (drawable is BitmapDrawable) {
                                val bitmap: Bitmap? = drawable.bitmap
                                bitmap != null && !bitmap.isRecycled && bitmap.height > 10 && bitmap.width > 10
                            } else {
                                true
                            }
                        } else {
                            false
                        }
                    } else {
                        false
                    }
                    io.sentry.android.replay.viewhierarchy.d_2(
                        width,
                        height,
                        elevation,
                        parent,
                        containsImage,
                        globalVisibleRect
                    )
                }
                else -> {
                    val x: Int = view.x.toInt()
                    val y: Int = view.y.toInt()
                    val width: Int = view.width
                    val height: Int = view.height
                    val elevation: Float = (parent?.c ?: 0.0f) + view.elevation
                    io.sentry.android.replay.viewhierarchy.c_2(
                        width,
                        height,
                        elevation,
                        parent,
                        isImportantForReplay,
                        globalVisibleRect
                    )
                }
            }
        }

        @JvmStatic
        fun getArrowBackIconCached(): ImageVector {
            // Built on the first call, then returned from arrowBackIcon.
            val cached = arrowBackIcon
            if (cached != null) return cached
            val builder = ImageVector.Builder("AutoMirrored.Filled.ArrowBack", Dp(24f), Dp(24f), 24f, 24f, autoMirror = true)
            val black = P_2(i0.u_2.b)
            val pathBuilder = j0_2(2)
            pathBuilder.k(20.0f, 11.0f)
            pathBuilder.g(7.83f)
            pathBuilder.j(5.59f, -5.59f)
            pathBuilder.i(12.0f, 4.0f)
            pathBuilder.j(-8.0f, 8.0f)
            pathBuilder.j(8.0f, 8.0f)
            pathBuilder.j(1.41f, -1.41f)
            pathBuilder.i(7.83f, 13.0f)
            pathBuilder.g(20.0f)
            pathBuilder.q(-2.0f)
            pathBuilder.a()
            builder.addPath(pathBuilder.a, fill = black)
            val icon = builder.build()
            arrowBackIcon = icon
            return icon
        }

        @JvmStatic
        fun halveSize(size: Long): Long {
            // 9205357640488583168L is the packed unspecified size (both halves NaN).
            if (size == 9205357640488583168L) throw IllegalStateException("Size is unspecified")
            // Example: width 100 and height 40 give 50 and 20. Width is held in the high 32 bits.
            return C_2.h(
                java.lang.Float.intBitsToFloat((size shr 32).toInt()) / 2f,
                java.lang.Float.intBitsToFloat((size and 0xffffffffL).toInt()) / 2f
            )
        }

        /**
         * Builds the quoted trigger name for a table and trigger type.
         *
         * @param tableName The table name.
         * @param triggerType The trigger type.
         */
        @JvmStatic
        fun roomTriggerName(tableName: String, triggerType: String): String {
            // Example: ("offers", "INSERT") gives `room_table_modification_trigger_offers_INSERT`.
            // The backticks quote it as one SQL identifier.
            return "`room_table_modification_trigger_${tableName}_$triggerType`"
        }

        @JvmStatic
        suspend fun awaitAttached(
            node: z0.m_2,
            rect: h0.d_2
        ) {
            if ((node as b0.p_2).a.t) {
                val coordinates = z0.f_2.u(node)
                val responder: B.a_2? = if (!(node as b0.p_2).a.t) {
                    null
                } else {
                    z0.f_2.j(node, B.i.w) as B.a_2? ?: B.j_2(node)
                }
                responder?.z(coordinates, r_2(2, rect, coordinates))
            }
        }

        @JvmStatic
        fun pushIntArgument(frame: D_2, argIndex: Int, value: Int) {
            // Each argument index owns one bit of the mask, so indices must stay within 0..31.
            // Kotlin masks the shift count, which makes 1 shl 32 equal 1 shl 0.
            val bit = 1 shl argIndex
            val oldMask = frame.o
            // A second push of the same index is reported through P.d_2.c0.
            if ((oldMask and bit) != 0) {
                P.d_2.c0("Already pushed argument " + frame.V().b(argIndex))
            }
            // The bit is set before the value is written. The slot is counted from frame.l back by
            // frame.V().a, plus the index.
            frame.o = bit or oldMask
            frame.k[frame.l - frame.V().a + argIndex] = value
        }

        @JvmStatic
        fun pushObjectArgument(frame: D_2, argIndex: Int, value: Any?) {
            // Same rule as pushIntArgument, with its own mask p and the object array m.
            val bit = 1 shl argIndex
            val oldMask = frame.p
            if ((oldMask and bit) != 0) {
                P.d_2.c0("Already pushed argument " + frame.V().c(argIndex))
            }
            frame.p = bit or oldMask
            frame.m[frame.n - frame.V().b + argIndex] = value
        }

        @JvmStatic
        fun insetSize(n: Float, size: Long): Long {
            // Subtracts n from both values and clamps at 0, so (10, 4) with n = 6 gives (4, 0). A
            // negative n enlarges the size.
            return L4.a_2.e(
                kotlin.math.max(0f, h0.a_2.b(size) - n),
                kotlin.math.max(0f, h0.a_2.c(size) - n)
            )
        }

        @JvmStatic
        fun provideThemedContent(content: X.a_2, composer: P.p_2, changed: Int) {
            composer.Z(674185128)
            if ((changed and 3) == 2 && composer.E()) {
                composer.S()
            } else {
                val inputs = arrayOfNulls<Any>(1)
                val registryLocal = Y.j_2.a
                val registry = composer.l(registryLocal) as h_2
                inputs[0] = registry
                val saver = b0_2.a
                val restore = A.a0_2(registry, 1)
                val holderSaver = u_2(saver, restore)
                val registryChanged = composer.i(registry)
                var initHolder = composer.N()
                // A different registry from the composition local builds a new initializer for the
                // holder.
                if (registryChanged || initHolder == l_2.a) {
                    initHolder = h0_2(registry, 0)
                    composer.h0(initHolder)
                }
                val holder = L4.a_2.U(
                    inputs,
                    holderSaver,
                    initHolder as Function0<*>,
                    composer,
                    0,
                    4
                ) as f0_2
                P.d_2.a(
                    registryLocal.a(holder),
                    X.f_2.b(1863926504, z_2(2, holder, content), composer),
                    composer,
                    56
                )
            }
            val scope = composer.v()
            if (scope != null) {
                scope.d = A.g0_2(content, changed)
            }
        }
}
