package T4

import kotlinx.coroutines.CoroutineScope

/*
 * Names R8 gave in package T4 (see ../shared/maps/minified-names.tsv). Lowered Compose code keeps
 * calling these names; each one stands for the real member named beside it.
 */

/** kotlinx.coroutines.CoroutineScope. */
typealias E_2 = CoroutineScope

/** Merged kotlinx.coroutines builders (BuildersKt). */
object G_2 {
    /** withContext(CoroutineContext, block). */
    suspend fun <T> G(context: kotlin.coroutines.CoroutineContext, block: suspend kotlinx.coroutines.CoroutineScope.() -> T): T =
        kotlinx.coroutines.withContext(context, block)
}

/** kotlinx.coroutines.Dispatchers. */
object O_2 {
    /** Dispatchers.IO. */
    val b: kotlinx.coroutines.CoroutineDispatcher get() = kotlinx.coroutines.Dispatchers.IO
}
