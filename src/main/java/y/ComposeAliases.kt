package y

import androidx.compose.foundation.lazy.LazyListScope

/*
 * Names R8 gave in package y (see ../shared/maps/minified-names.tsv). Lowered Compose code keeps
 * calling these names; each one stands for the real member named beside it.
 */

/** LazyListScope. */
object e_2 {
    /** LazyListScope.item with its defaults. */
    fun f0(scope: LazyListScope, content: Function3<*, *, *, *>) = app.compose.item(scope, content)
}
