package X

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import app.compose.ComposeInternals

/*
 * Names R8 gave in package X (see ../shared/maps/minified-names.tsv). Lowered Compose code keeps
 * calling these names; each one stands for the real member named beside it.
 */

/** androidx.compose.runtime.internal.ComposableLambda (R8: ComposableLambdaImpl). */
typealias a_2 = ComposableLambda

/** ComposableLambda.invoke(p1, composer, changed). */
fun ComposableLambda.d(p1: Any?, p2: Any?, p3: Any?): Any? = invoke(p1, p2 as Composer, p3 as Int)

/** ComposableLambdaImpl's constructor: ComposableLambdaKt.composableLambdaInstance(key, tracked, block). */
fun a_2(key: Int, block: Any, tracked: Boolean): ComposableLambda = ComposeInternals.composableLambdaInstance(key, block, tracked)

/** ComposableLambdaKt. */
object f_2 {
    /** ComposableLambdaKt.rememberComposableLambda, tracked. */
    fun b(key: Int, block: Any, composer: Composer): ComposableLambda = ComposeInternals.rememberComposableLambda(key, block, composer)
}
