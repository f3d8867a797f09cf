/*
 * Holds two unrelated single-argument bodies in one class, chosen by index. Index 0 handles a tap:
 * it requests focus or shows the keyboard, then either places a collapsed caret at the tapped
 * offset or passes the tap to the selection manager's drag. Index 1 writes scale, alpha and
 * transform origin onto a graphics layer.
 */
package ui.textfield

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import animation.AnimatedValue
import animation.TargetHolder
import focus.FocusHandle
import focus.FocusReason
import input.OffsetMap
import kotlin.jvm.internal.Lambda
import platform.KeyboardControllerImpl
import selection.SelectionManager

/**
 * Lambdas sharing one class: index 0 handles a tap on the text field, index 1 applies scale,
 * alpha and transform origin to a graphics layer.
 */
internal class SelectionDragLambda private constructor(
    private val index: Int,
    private val enabled: Boolean,
    private val owner: Any?,
    private val target: Any?,
    private val primary: Any?,
    private val secondary: Any?,
) : Lambda<Unit>(1), (Any?) -> Unit {

    /**
     * Index 0: owner is the display state, target the focus handle, primary the selection manager
     * and secondary the offset mapping.
     */
    constructor(
        state: TextFieldDisplay,
        focus: FocusHandle,
        enabled: Boolean,
        manager: SelectionManager,
        offsetMapping: OffsetMap,
    ) : this(0, enabled, state, focus, manager, offsetMapping)

    /**
     * Index 1: owner is the target holder, target the transform origin state, primary the scale
     * and secondary the alpha animation.
     */
    constructor(
        enabled: Boolean,
        holder: TargetHolder,
        transformOrigin: State<*>,
        scale: AnimatedValue,
        alpha: AnimatedValue,
    ) : this(1, enabled, holder, transformOrigin, scale, alpha)

    override fun invoke(p1: Any?) {
        when (index) {
            0 -> {
                val position = p1 as Offset
                val st = owner as TextFieldDisplay
                // An unfocused field only requests focus; a focused one shows the keyboard, if a
                // controller is present.
                if (!st.hasFocus()) {
                    (target as FocusHandle).request(FocusReason.Enter)
                } else {
                    val keyboard = st.keyboardController
                    if (keyboard != null) {
                        (keyboard as KeyboardControllerImpl).show()
                    }
                }
                // Focus is checked again after the request above, and nothing more happens unless
                // the field is focused and enabled.
                if (st.hasFocus() && enabled) {
                    if (st.selectionKind() != SelectionKind.Selection) {
                        val holder = st.layoutResultHolder()
                        if (holder != null) {
                            // The tap point becomes a layout offset, which the offset mapping
                            // turns into a buffer offset. That offset is used as both ends of the
                            // new range.
                            val raw = holder.offsetFor(position, true)
                            val m = (secondary as OffsetMap).map(raw)
                            val newValue = (st.processor.bufferValue as TextFieldValue).copy(selection = TextRange(m, m))
                            // The caret moves by sending a copy of the buffer value with the new
                            // selection through onValueChange.
                            st.onValueChange.invoke(newValue)
                            // With empty text the selection kind is not switched to Cursor.
                            if (st.textDelegate.text.text.length > 0) {
                                st.kind.value = SelectionKind.Cursor
                            }
                        }
                    } else {
                        (primary as SelectionManager).drag(position)
                    }
                }
            }
            else -> {
                val layer = p1 as GraphicsLayerScope
                val holder = owner as TargetHolder
                val scale = primary as AnimatedValue
                val targetState = holder.target
                // When enabled, the target state picks fixed values: true gives scale 1.0 and
                // alpha 1.0, false gives scale 0.8 and alpha 0.0. When disabled, the current
                // animated values are used instead.
                layer.scaleX = if (!enabled) (scale.current.value as Number).toFloat() else if (targetState.value as Boolean) 1.0f else 0.8f
                layer.scaleY = if (!enabled) (scale.current.value as Number).toFloat() else if (targetState.value as Boolean) 1.0f else 0.8f
                layer.alpha = if (!enabled) ((secondary as AnimatedValue).current.value as Number).toFloat() else if (targetState.value as Boolean) 1.0f else 0.0f
                // The transform origin comes from its state regardless of enabled.
                layer.transformOrigin = (target as State<*>).value as TransformOrigin
            }
        }
    }
}
