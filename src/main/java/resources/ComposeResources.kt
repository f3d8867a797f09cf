package resources

import androidx.compose.runtime.Composer
import androidx.compose.runtime.saveable.Saver

/*
 * compose-ui resources and runtime-saveable under the readable names the lowered cards import from
 * package resources (app/actions/ReportSectionLambda.kt). Each stands for the real member beside it.
 */
object ComposeResources {
    /** StringResources_androidKt.stringResource(id). */
    fun stringResource(id: Int, composer: Composer): String = app.compose.stringResource(id, composer)

    /** StringResources_androidKt.stringResource(id, formatArgs). */
    fun formattedString(id: Int, formatArgs: Array<*>, composer: Composer): String = app.compose.stringResource(id, formatArgs, composer)

    /** RememberSaveableKt.rememberSaveable with its `$default` mask. */
    fun rememberSaveable(inputs: Array<Any?>, saver: Saver<Any?, Any>?, init: Function0<*>, composer: Composer, changed: Int, default: Int): Any? =
        app.compose.rememberSaveable(inputs, saver, init, composer, changed, default)
}
