package A0

import androidx.compose.runtime.CompositionLocal
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.unit.Density

/*
 * Names R8 gave in package A0 (see ../shared/maps/minified-names.tsv). Lowered Compose code keeps
 * calling these names; each one stands for the real member named beside it.
 */

/** CompositionLocalsKt. */
object A0_2 {
    /** LocalDensity. */
    val f: CompositionLocal<Density> get() = LocalDensity
}

/** androidx.compose.ui.platform.UriHandler. */
typealias o0_2 = UriHandler
