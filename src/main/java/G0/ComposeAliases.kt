package G0

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/*
 * Names R8 gave in package G0 (see ../shared/maps/minified-names.tsv). Lowered Compose code keeps
 * calling these names; each one stands for the real member named beside it.
 */

/** androidx.compose.ui.semantics.SemanticsPropertyReceiver (R8: SemanticsConfiguration). */
typealias k_2 = SemanticsPropertyReceiver

/** Role's box of its int value (Role.Button is 0, Checkbox 1, Switch 2, RadioButton 3, Tab 4, Image 5, DropdownList 6). */
fun h_2(value: Int): Role = when (value) {
    0 -> Role.Button
    1 -> Role.Checkbox
    2 -> Role.Switch
    3 -> Role.RadioButton
    4 -> Role.Tab
    5 -> Role.Image
    else -> Role.DropdownList
}

/** SemanticsPropertyReceiver.set(key, value) (R8: SemanticsConfiguration.set). */
fun <T> SemanticsPropertyReceiver.f(key: SemanticsPropertyKey<T>, value: T) = set(key, value)

/** SemanticsProperties. */
object s_2 {
    /** SemanticsProperties.Heading. */
    val h: SemanticsPropertyKey<Unit> get() = SemanticsProperties.Heading
}
