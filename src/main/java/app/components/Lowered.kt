package app.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color

/*
 * Support for the lowered callers: code written the way the Compose compiler emits it, which
 * calls a composable with an explicit Composer, a $changed int and, for parameters with defaults,
 * a $default bit mask (bit i set = parameter i was left out). Several of those calls carry their
 * parameters in the order R8 left them in, e.g. (changed, default, color, composer, modifier,
 * text); the lowered functions of this package take them in that order and hand them on to the
 * idiomatic composable of the same name.
 */

/** Runs [content] on [composer], as the caller's next child. */
@Suppress("UNCHECKED_CAST")
fun composeOn(composer: Composer, content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit).invoke(composer, 0)
}

/** True when bit [index] of a $default mask is set, i.e. parameter [index] was left out. */
fun defaulted(default: Int, index: Int): Boolean = default and (1 shl index) != 0

/** A colour that lowered Java code passes as its packed value (`Color.value`). */
fun packedColor(value: Long): Color = Color(value.toULong())

/** Calls a callback that lowered code holds as a star-projected function. */
@Suppress("UNCHECKED_CAST")
fun call(function: Function1<*, *>, argument: Any?): Any? = (function as (Any?) -> Any?).invoke(argument)

/** Calls a callback that lowered code holds as a star-projected function. */
fun call(function: Function0<*>): Any? = function.invoke()
