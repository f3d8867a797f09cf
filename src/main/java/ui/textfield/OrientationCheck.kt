package ui.textfield

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.runtime.saveable.SaverScope
import kotlin.jvm.internal.Lambda

/**
 * Saves a [ScrollerPosition] as its current offset and whether it scrolls vertically.
 */
internal object OrientationCheck : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        p1 as SaverScope
        val s = p2 as ScrollerPosition
        // Restoring depends on this order: index 0 is the offset as Float, and index 1 is true for
        // Vertical.
        return listOf(
            s.offsetState.floatValue,
            s.orientationState.value == Orientation.Vertical,
        )
    }
}
