package L4

import androidx.compose.runtime.Composer
import androidx.compose.runtime.saveable.Saver
import app.compose.ComposeInternals

/*
 * Names R8 gave in package L4 (see ../shared/maps/minified-names.tsv). Lowered code keeps
 * calling these names; each one stands for the real member named beside it.
 */

/** R8 merged StringResources_androidKt, RangesKt and MathKt into one static class. */
object a_2 {
    /** RememberSaveableKt.rememberSaveable with its `$default` mask. */
    fun U(inputs: Array<Any?>, saver: Saver<Any?, Any>?, init: Function0<*>, composer: Composer, changed: Int, defaults: Int): Any? =
        app.compose.rememberSaveable(inputs, saver, init, composer, changed, defaults)

    /** CornerRadiusKt.CornerRadius(x, y), packed. */
    fun e(x: Float, y: Float): Long = ComposeInternals.CornerRadius(x, y)

    /** StringResources_androidKt.stringResource(int). */
    fun b0(id: Int, composer: Composer): String = app.compose.stringResource(id, composer)

    /** StringResources_androidKt.stringResource(int, Object[]). */
    fun c0(id: Int, formatArgs: Array<*>, composer: Composer): String = app.compose.stringResource(id, formatArgs, composer)
}
