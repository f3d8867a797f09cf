package androidx.compose.material3

import app.compose.Switch

/*
 * A material3 class under the name R8 gave it (see ../shared/maps/minified-names.tsv). Lowered
 * Compose code keeps calling the name; it stands for the real member named beside it.
 */

/** SwitchKt. */
object d_2 {
    /** SwitchKt.Switch. */
    val a = ::Switch
}
