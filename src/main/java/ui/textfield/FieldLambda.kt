/*
 * Packs four composable bodies into one three-argument function object, with the secondary
 * constructors fixing which body runs and what target and extra hold. Compose calls invoke with a
 * receiver, the Composer and an int flags word. Body 0 remembers a position callback, a scrollable
 * state and a wrapper, and builds a scrollable modifier. Bodies 1 and 2 delegate to the thumb and
 * item layout helpers. The last body can skip recomposition and otherwise shows a labeled control.
 */
package ui.textfield

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.LayoutDirection
import callbacks.PositionCallback
import controls.ControlScope
import controls.LabeledControls
import gestures.LambdaScrollableState
import kotlin.jvm.internal.Lambda
import layout.ContentScope
import material.ItemContentLambda
import material.ItemLayout
import material.ItemModel
import material.ItemSemantics
import material.ItemStyle
import material.ThumbColors
import material.ThumbDefaults
import material.ThumbState
import platform.StateLambda
import runtime.ComposableLambdas
import runtime.SnapshotStates
import tokens.ItemTokens

/**
 * Composable lambdas sharing one class; [index] selects which body runs:
 * 0 builds the scroll modifier of a text field, 1 draws a thumb, 2 lays out an item,
 * 3 shows a labeled control.
 */
internal class FieldLambda private constructor(
    private val index: Int,
    private val target: Any?,
    private val enabled: Boolean,
    private val extra: Any?,
) : Lambda<Any?>(3), Function3<Any?, Any?, Any?, Any?> {

    /**
     * Index 3, which the else branch runs: target holds the label lambda and extra the click
     * handler.
     */
    constructor(label: LabelLambda, enabled: Boolean, onClick: () -> Unit) :
        this(3, label, enabled, onClick)

    /**
     * Index 0: target holds the position and extra the interaction source passed to scrollable.
     */
    constructor(position: ScrollerPosition, enabled: Boolean, interactionSource: MutableInteractionSource?) :
        this(0, position, enabled, interactionSource)

    /**
     * Index 2: the style goes into target and the model into extra, in the reverse of parameter
     * order.
     */
    constructor(style: ItemStyle, model: ItemModel, enabled: Boolean) :
        this(2, style, enabled, model)

    /**
     * Index 1: the colors go into target and the interaction source into extra.
     */
    constructor(interactionSource: MutableInteractionSource?, colors: ThumbColors, enabled: Boolean) :
        this(1, colors, enabled, interactionSource)

    @OptIn(InternalComposeApi::class)
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Any index other than 0, 1 or 2 falls through to the labeled-control body.
        when (index) {
            0 -> {
                p1 as Modifier
                val composer = p2 as Composer
                (p3 as Number).toInt()
                // This replace group must be closed by endReplaceGroup before the return, so the
                // three remembered slots below keep their order.
                composer.startReplaceGroup(805428266)
                val rtl = composer.consume(LocalLayoutDirection) == LayoutDirection.Rtl
                val position = target as ScrollerPosition
                // Only a horizontal field in RTL keeps the scroll direction as is.
                val reverseDirection = position.orientationState.value == Orientation.Vertical || !rtl
                // The delta callback is rebuilt whenever the position instance changes or the slot
                // is still empty.
                val positionChanged = composer.changed(position)
                var onDelta = composer.rememberedValue()
                if (positionChanged || onDelta === Composer.Empty) {
                    onDelta = PositionCallback(position, 10)
                    composer.updateRememberedValue(onDelta)
                }
                // The latest callback is kept in updated state, so the scrollable state, created
                // only once, still reaches the newest callback.
                val latestOnDelta = SnapshotStates.rememberUpdated(onDelta as Function1<*, *>, composer)
                var scrollableState = composer.rememberedValue()
                // Created only while the slot is empty and never replaced afterwards.
                if (scrollableState === Composer.Empty) {
                    val consumer = StateLambda(latestOnDelta, 3)
                    val created = LambdaScrollableState(consumer)
                    composer.updateRememberedValue(created)
                    scrollableState = created
                }
                val state = scrollableState as ScrollableState
                // or, rather than ||, runs both changed checks, so both values are recorded with
                // the composer every time.
                val stateChanged = composer.changed(state) or composer.changed(position)
                var wrapped = composer.rememberedValue()
                if (stateChanged || wrapped === Composer.Empty) {
                    wrapped = WrappedScrollableState(state, position)
                    composer.updateRememberedValue(wrapped)
                }
                // Scrolling is disabled when maximumState is 0, that is, when there is no range to
                // scroll.
                val result = Modifier.scrollable(
                    state = wrapped as WrappedScrollableState,
                    orientation = position.orientationState.value,
                    overscrollEffect = null,
                    enabled = enabled && position.maximumState.floatValue != 0f,
                    reverseDirection = reverseDirection,
                    flingBehavior = null,
                    interactionSource = extra as MutableInteractionSource?,
                )
                composer.endReplaceGroup()
                return result
            }
            1 -> {
                p1 as ThumbState
                val composer = p2 as Composer
                (p3 as Number).toInt()
                val colors = target as ThumbColors
                // The constant and the flags are passed through unchanged; only the interaction
                // source, colors and enabled flag come from this instance.
                ThumbDefaults.thumb(extra as MutableInteractionSource?, null, colors, enabled, 0L, composer, 196608)
                return Unit
            }
            2 -> {
                val scope = p1 as ContentScope
                val composer = p2 as Composer
                (p3 as Number).toInt()
                // The item content lambda is remembered under a fixed key and captures the style,
                // the scope, the model and the enabled flag.
                ItemLayout.layout(
                    androidx.compose.foundation.layout.c_2.n(Modifier, ItemTokens.size)
                        .semantics(mergeDescendants = false, properties = ItemSemantics.properties),
                    ItemLayout.Default,
                    ComposableLambdas.rememberLambda(
                        -320307952,
                        ItemContentLambda(target as ItemStyle, scope, extra as ItemModel, enabled),
                        composer,
                    ),
                    composer,
                    432,
                )
                return Unit
            }
            else -> {
                val scope = p1 as ControlScope
                val composer = p2 as Composer
                var changed = (p3 as Number).toInt()
                // If the caller left the scope bits at 0, bit 4 is set when the scope changed and
                // bit 2 when it did not.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(scope)) 4 else 2
                }
                // Skips only when the masked bits equal 18 and the composer is skipping. For flags
                // 16 with an unchanged scope, 16 or 2 = 18 skips. With a changed scope, 20 and
                // 0x13 = 16, so the body runs again.
                if ((changed and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The label text is produced by calling the label lambda with the composer. A
                    // blank label makes check throw IllegalStateException.
                    val label = (target as LabelLambda).invoke(composer, 0) as String
                    check(label.isNotBlank()) { "Label must not be blank" }
                    // The low flag bits move into bits 7 to 9 for the label parameter. For
                    // example, 20 shl 6 = 1280 and 1280 and 0x380 = 256.
                    LabeledControls.labeled(label, enabled, scope, extra as () -> Unit, composer, (changed shl 6) and 0x380)
                }
                return Unit
            }
        }
    }
}
