package androidx.compose.foundation

import androidx.compose.ui.Modifier

/*
 * ClickableKt under the name R8 gave it (see ../shared/maps/minified-names.tsv). Lowered Compose
 * code keeps calling the name; it stands for the real member named beside it.
 */

/** ClickableKt. */
object a_2 {
    /** ClickableKt.clickable with its `$default` mask. */
    fun d(modifier: Modifier, enabled: Boolean, onClickLabel: String?, role: Any?, onClick: Function0<*>, default: Int): Modifier =
        app.compose.clickable(modifier, enabled, onClickLabel, role, onClick, default)
}
