package Y4

import kotlinx.coroutines.CoroutineScope

/*
 * Names R8 gave in package Y4 (see ../shared/maps/minified-names.tsv). Lowered Compose code keeps
 * calling these names; each one stands for the real member named beside it.
 */

/** kotlinx.coroutines.CoroutineScope (R8: ContextScope). */
typealias e_2 = CoroutineScope
