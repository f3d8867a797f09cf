package j3

import androidx.compose.animation.SplineBasedFloatDecayAnimationSpec
import androidx.compose.ui.unit.Density

/*
 * Names R8 gave in package j3 (see ../shared/maps/minified-names.tsv). Lowered Compose code keeps
 * calling these names; each one stands for the real member named beside it.
 */

/** SplineBasedFloatDecayAnimationSpec(density). */
fun i(density: Density): SplineBasedFloatDecayAnimationSpec = SplineBasedFloatDecayAnimationSpec(density)
