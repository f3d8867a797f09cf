package ui.offer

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
            state: t.l_2, action: Function0<*>, modifier: Modifier?, layoutState: A.d0_2, composer: Composer, changed: Int
        ) {
            var currentModifier = modifier
            composer.startRestartGroup(645832757)
            val dirtyState = if ((changed and 6) == 0) (if (composer.changed(state)) 4 else 2) or changed else changed
            var dirty = (if ((changed and 0x30) == 0) dirtyState or (if (composer.changedInstance(action)) 32 else 16) else dirtyState) or 0x180
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.changedInstance(layoutState)) 2048 else 1024)
            }
            if ((dirty and 0x493) == 1170 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                currentModifier = Modifier
                val current = state.a.getValue() as t.k_2
                // When the current value is not a t.j_2, nothing is emitted. A restart with the
                // same arguments is registered before returning.
                if (current !is t.j_2) {
                    val scope = composer.endRestartGroup()
                    if (scope != null) {
                        scope.updateScope(A.e0_2(state, action, layoutState, changed) as (Composer, Int) -> Unit)
                        return
                    }
                    return
                }
                val stateChanged = composer.changed(current)
                var contentSlot = composer.rememberedValue()
                // The content holder is rebuilt only when the current value changes.
                if (stateChanged || contentSlot === Composer.Empty) {
                    contentSlot = t.f_2(UiUtils.unwrap(current.a))
                    composer.updateRememberedValue(contentSlot)
                }
                t.m_2.c(contentSlot as t.f_2, action, layoutState, composer, dirty and 0x1ff0)
            }
            val finalModifier = currentModifier
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateScope(M.k_2(state, action, finalModifier, layoutState, changed) as (Composer, Int) -> Unit)
            }
        }

        @JvmStatic
        fun StateBox(
            state: t.l_2, action: Function0<*>, layoutState: A.d0_2, modifier: Modifier?, enabled: Boolean, content: ComposableLambda,
            composer: Composer, changed: Int
        ) {
            composer.startRestartGroup(-84584070)
            var dirty = if ((changed and 6) == 0) (if (composer.changed(state)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.changedInstance(action)) 32 else 16)
            }
            var flags = (if ((changed and 0x180) == 0) dirty or (if (composer.changedInstance(layoutState)) 256 else 128) else dirty) or 0xc00
            if ((changed and 0x6000) == 0) {
                flags = flags or (if (composer.changed(enabled)) 16384 else 8192)
            }
            if ((0x30000 and changed) == 0) {
                flags = flags or (if (composer.changedInstance(content)) 131072 else 65536)
            }
            val boxModifier: Modifier?
            if ((0x12493 and flags) == 74898 && composer.skipping) {
                composer.skipToGroupEnd()
                boxModifier = modifier
            } else {
                val modifierRoot = Modifier
                boxModifier = modifierRoot
                // Input handling is attached only when enabled. Otherwise the bare modifier is
                // used.
                val gestureModifier: Modifier = if (enabled) t0.u_2.a(modifierRoot, t.e_2.a, t.c_2(state, null)) else modifierRoot
                val measurePolicy = ComposeInternals.maybeCachedBoxMeasurePolicy(Alignment.TopStart, true)
                val keyHash = composer.compoundKeyHash
                val locals = composer.currentCompositionLocalMap
                val materialized = ComposeInternals.materializeModifier(composer, gestureModifier)
                val factory = ComposeInternals.Constructor
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                ComposeInternals.set(ComposeInternals.SetMeasurePolicy, composer, measurePolicy)
                ComposeInternals.set(ComposeInternals.SetResolvedCompositionLocals, composer, locals)
                val setHash = ComposeInternals.SetCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != keyHash) {
                    ComposeInternals.rememberAndApply(keyHash, composer, keyHash, setHash)
                }
                ComposeInternals.set(ComposeInternals.SetModifier, composer, materialized)
                // content is emitted before SuccessContent, so it is the first child.
                content.invoke(composer, (flags shr 15) and 0xe)
                SuccessContent(state, action, null, layoutState, composer, (flags and 0x7e) or ((flags shl 3) and 0x1c00))
                composer.endNode()
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateScope(M.B4_2(state, action, layoutState, boxModifier, enabled, content, changed) as (Composer, Int) -> Unit)
            }
        }

        @JvmStatic
        fun HandlePopup(handleState: I.l_2, alignment: Alignment, content: ComposableLambda, composer: Composer, changed: Int) {
            composer.startRestartGroup(476043083)
            var dirty = if ((changed and 6) == 0) {
                (if (if ((changed and 8) == 0) composer.changed(handleState) else composer.changedInstance(handleState)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.changed(alignment)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.changedInstance(content)) 256 else 128)
            }
            if ((dirty and 0x93) == 146 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // The position provider is rebuilt when the handle state or the alignment changes.
                val alignmentChanged = if ((dirty and 0x70) == 32) 1 else 0
                val invalid = (if ((dirty and 0xe) != 4 && ((dirty and 8) == 0 || !composer.changed(handleState))) 0 else 1) or
                    alignmentChanged
                var positionSlot = composer.rememberedValue()
                if (invalid != 0 || positionSlot === Composer.Empty) {
                    positionSlot = I.k_2(alignment, handleState)
                    composer.updateRememberedValue(positionSlot)
                }
                X0.i.a(
                    positionSlot as I.k_2, null, X0.v_2(1, false, false), content, composer,
                    ((dirty shl 3) and 0x1c00) or 0x180, 2
                )
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateScope(A.e0_2(handleState, alignment, content, changed, 1) as (Composer, Int) -> Unit)
            }
        }

        @JvmStatic
        fun SelectionHandle(
            handleState: I.l_2, isStart: Boolean, direction: T0.h_2, handlesCrossed: Boolean, offset: Long,
            modifier: Modifier, composer: Composer, changed: Int
        ) {
            var currentOffset = offset
            composer.startRestartGroup(-843755800)
            var dirty = if ((changed and 6) == 0) {
                (if (if ((changed and 8) == 0) composer.changed(handleState) else composer.changedInstance(handleState)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.changed(isStart)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.changed(direction)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.changed(handlesCrossed)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or 0x2000
            }
            if ((0x30000 and changed) == 0) {
                dirty = dirty or (if (composer.changed(modifier)) 131072 else 65536)
            }
            if ((0x12493 and dirty) == 74898 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                composer.startDefaults()
                val flags: Int
                if ((changed and 1) != 0 && !composer.defaultsInvalid) {
                    composer.skipToGroupEnd()
                    flags = dirty and 0xe000.inv()
                } else {
                    flags = dirty and 0xe000.inv()
                    currentOffset = 9205357640488583168L
                }
                composer.endDefaults()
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
                    (stateBits == 4 || (flags and 8) != 0 && composer.changedInstance(handleState)) or composer.changed(handleLeft)
                var semanticsSlot = composer.rememberedValue()
                // Handle semantics are rebuilt when the handle state, isStart or the computed side
                // changes.
                if (invalid || semanticsSlot === Composer.Empty) {
                    semanticsSlot = I.e_2(handleState, isStart, handleLeft)
                    composer.updateRememberedValue(semanticsSlot)
                }
                val handleModifier = G0.m_2.b(modifier, false, semanticsSlot as Function1<Any?, Any?>)
                val viewConfiguration = composer.consume(LocalViewConfiguration) as A0.k1_2
                val handleOffset = currentOffset
                HandlePopup(
                    handleState, alignment,
                    ComposeInternals.rememberComposableLambda(280174801, I.c_2(viewConfiguration, handleOffset, handleLeft, handleModifier, handleState), composer),
                    composer, stateBits or 0x180
                )
                currentOffset = handleOffset
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateScope(I.d_2(handleState, isStart, direction, handlesCrossed, currentOffset, modifier, changed) as (Composer, Int) -> Unit)
            }
        }

        @JvmStatic
        fun DefaultHandle(modifier: Modifier, isVisible: Function0<*>, isStart: Boolean, composer: Composer, changed: Int) {
            composer.startRestartGroup(2111672474)
            if ((((if ((changed and 6) == 0) (if (composer.changed(modifier)) 4 else 2) or changed else changed) or
                    (if (composer.changedInstance(isVisible)) 32 else 16) or (if (composer.changed(isStart)) 256 else 128)) and 0x93) == 146 &&
                composer.skipping
            ) {
                composer.skipToGroupEnd()
            } else {
                Spacer(
                    composer,
                    b0.a_2.a(size(modifier, I.A_2.a, I.A_2.b), I.i(isVisible, isStart, 0))
                )
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateScope(I.f_2(modifier, isVisible, isStart, changed, 0) as (Composer, Int) -> Unit)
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
            val imageSize = k4.b_2.e(image.width, image.height)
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
            k0.d_2.n0(drawCache, app.colorspace.u_2.b, 0L, drawCache.c(), 0.0f, 58)
            k0.d_2.n0(drawCache, app.colorspace.J.d(4278190080L), 0L, k4.b_2.e(radius, radius), 0.0f, 120)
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
