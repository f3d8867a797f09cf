package W4

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

/*
 * Names R8 gave in package W4 (see ../shared/maps/minified-names.tsv). Lowered Compose code keeps
 * calling these names; each one stands for the real member named beside it.
 */

/** kotlinx.coroutines.flow.Flow. */
typealias g = Flow<*>

/** Merged kotlinx.coroutines.flow statics (StateFlowKt, FlowKt). */
object Q_2 {
    /** MutableStateFlow(value). */
    fun <T> b(value: T): kotlinx.coroutines.flow.MutableStateFlow<T> = kotlinx.coroutines.flow.MutableStateFlow(value)

    /** distinctUntilChanged(Flow). */
    fun <T> i(flow: Flow<T>): Flow<T> = flow.distinctUntilChanged()
}
