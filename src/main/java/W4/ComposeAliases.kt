package W4

import kotlinx.coroutines.flow.Flow

/*
 * Names R8 gave in package W4 (see ../shared/maps/minified-names.tsv). Lowered Compose code keeps
 * calling these names; each one stands for the real member named beside it.
 */

/** kotlinx.coroutines.flow.Flow. */
typealias g = Flow<*>
