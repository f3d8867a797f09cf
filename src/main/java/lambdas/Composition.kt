package lambdas

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda

/** The runtime's ComposableLambdaKt under the name the lowered trip card calls. */
object Composition {
    /**
     * ComposableLambdaKt.composableLambda(composer, key, tracked = true, block), typed as the
     * content function the caller hands it to.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> composableLambda(key: Int, block: Any, composer: Composer): T =
        composableLambda(composer, key, true, block) as T
}
