package r

import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.FloatDecayAnimationSpec
import androidx.compose.animation.core.generateDecayAnimationSpec

/*
 * Names R8 gave in package r (see ../shared/maps/minified-names.tsv). Lowered Compose code keeps
 * calling these names; each one stands for the real member named beside it.
 */

/** androidx.compose.animation.core.DecayAnimationSpec (R8: DecayAnimationSpecImpl). */
typealias x_2 = DecayAnimationSpec<Float>

/** DecayAnimationSpecImpl(spec): FloatDecayAnimationSpec.generateDecayAnimationSpec. */
fun x_2(spec: FloatDecayAnimationSpec): DecayAnimationSpec<Float> = spec.generateDecayAnimationSpec()
