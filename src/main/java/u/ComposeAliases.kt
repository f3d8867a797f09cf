package u

import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.foundation.gestures.FlingBehavior
import app.compose.ComposeInternals

/*
 * Names R8 gave in package u (see ../shared/maps/minified-names.tsv). Lowered Compose code keeps
 * calling these names; each one stands for the real member named beside it.
 */

/** androidx.compose.foundation.gestures.FlingBehavior (R8: DefaultFlingBehavior). */
typealias m_2 = FlingBehavior

/** DefaultFlingBehavior(decay) with the default motion duration scale. */
fun m_2(decay: DecayAnimationSpec<Float>): FlingBehavior = ComposeInternals.DefaultFlingBehavior(decay)
