package r2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/*
 * Names R8 gave in package r2 (see ../shared/maps/minified-names.tsv). Lowered Compose code keeps
 * calling these names; each one stands for the real member named beside it.
 */

/** SnapshotStateKt. */
object f_2 {
    /** SnapshotStateKt.collectAsState of a StateFlow. */
    fun J(flow: StateFlow<*>, composer: Composer): State<Any?> = app.compose.collectAsState(flow, composer)

    /** SnapshotStateKt.collectAsState of a Flow with its initial value. */
    fun H(flow: Flow<*>, initial: Any?, composer: Composer, changed: Int): State<Any?> =
        app.compose.collectAsState(flow, initial, composer, changed)
}
