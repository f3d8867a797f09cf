package U0

import androidx.compose.ui.unit.Density

/*
 * Names R8 gave in package U0 (see ../shared/maps/minified-names.tsv). Lowered Compose code keeps
 * calling these names; each one stands for the real member named beside it.
 */

/** androidx.compose.ui.unit.Density. */
typealias b_2 = Density
