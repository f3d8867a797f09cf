package androidx.compose.foundation.selection

import androidx.compose.ui.Modifier

/*
 * ToggleableKt under the name R8 gave it (see ../shared/maps/minified-names.tsv). Lowered Compose
 * code keeps calling the name; it stands for the real member named beside it.
 */

/** ToggleableKt. */
object b_2 {
    /** ToggleableKt.toggleable (enabled left at its default). */
    fun c(modifier: Modifier, value: Boolean, role: Any?, onValueChange: Function1<*, *>): Modifier =
        app.compose.toggleable(modifier, value, role, onValueChange)
}
