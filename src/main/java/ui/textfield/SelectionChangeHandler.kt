/*
 * Runs on each new layout placement of a text field. It always records the coordinates on the
 * display state and on the layout holder. For single-line fields it then sets handle, cursor and
 * caret state from the selection kind and syncs the selection. If that session is still the
 * service's current one, it also passes the value, the offset mapping and the text bounds to the
 * session's registrar.
 */
package ui.textfield

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.text.input.TextFieldValue
import callbacks.PositionCallback
import handles.SelectionHelper
import input.OffsetMap
import kotlin.jvm.internal.Lambda
import platform.FocusInfo
import platform.FocusInfoImpl
import selection.SelectionManager
import util.Geometry

/**
 * Receives the field's new layout coordinates: stores them, refreshes the handle and toolbar state
 * and hands the new layout to the input session while the field has focus.
 */
internal class SelectionChangeHandler(
    private val state: TextFieldDisplay,
    private val singleLine: Boolean,
    private val selectionRegistrar: FocusInfo,
    private val value: SelectionManager,
    private val textFieldValue: TextFieldValue,
    private val offsetMapping: OffsetMap,
) : Lambda<Unit>(1), (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        val coordinates = p1 as LayoutCoordinates
        // The coordinates are stored before anything else, so the holder lookups below see the new
        // placement.
        state.layoutResult = coordinates
        val holder = state.layoutResultHolder()
        if (holder != null) {
            holder.layoutResult = coordinates
        }

        // Everything after the coordinate update runs only for single-line fields.
        if (singleLine) {
            val kind = state.selectionKind()
            val caretPos = state.caretPos
            if (kind == SelectionKind.Selection) {
                // Handles are shown only when both the display state and the registrar report
                // focus; otherwise they are hidden.
                if (state.focused.value && (selectionRegistrar as FocusInfoImpl).isFocused()) {
                    value.showHandles()
                } else {
                    value.hideHandles()
                }
                state.handleVisible.value = SelectionHelper.toggle(value, true)
                state.cursorVisible.value = SelectionHelper.toggle(value, false)
                // The caret flag is true exactly when the selection range is collapsed.
                caretPos.value = textFieldValue.selection.collapsed
            } else if (state.selectionKind() == SelectionKind.Cursor) {
                caretPos.value = SelectionHelper.toggle(value, true)
            }
            // The sync runs after the visibility flags are set, for either kind.
            SelectionSync.sync(state, textFieldValue, offsetMapping)
            val token = state.layoutResultHolder()
            if (token != null) {
                val st = state.selectable
                // The registrar is updated only while a selectable session exists and the field
                // has focus.
                if (st != null && state.hasFocus()) {
                    val r = token.layoutResult
                    // Detached coordinates are skipped, since bounds cannot be measured from them.
                    if (r != null && r.isAttached) {
                        val coords = token.textLayout
                        if (coords != null) {
                            val anchor = PositionCallback(r, 9)
                            val localRect = Geometry.boundsOf(r)
                            // Bounds of the text layout in the field's coordinate space, with
                            // clipping turned off.
                            val rects = r.localBoundingBoxOf(coords, false)
                            // Only the session that is still the current one gets the update.
                            if (st.service.holder.get() == st) {
                                val layout = token.layoutCoordinates
                                st.registrar.update(textFieldValue, offsetMapping, layout, anchor, localRect, rects)
                            }
                        }
                    }
                }
            }
        }
    }
}
