package T4

import kotlinx.coroutines.CoroutineScope

/*
 * Names R8 gave in package T4 (see ../shared/maps/minified-names.tsv). Lowered Compose code keeps
 * calling these names; each one stands for the real member named beside it.
 */

/** kotlinx.coroutines.CoroutineScope. */
typealias E_2 = CoroutineScope
