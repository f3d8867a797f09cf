package app.actions

import app.decline.ActionKind
import app.decline.ArmSource

/**
 * Names the log patterns use for enum values: kind 9 the arm source's label, kind 10 the end
 * reason's code, every other kind the constant's name.
 */
class ResolveContinuation(private val kind: Int) : (Any?) -> CharSequence {
    override fun invoke(o: Any?): CharSequence = when (kind) {
        9 -> (o as ArmSource).label
        10 -> (o as ActionKind).code
        else -> (o as Enum<*>).name
    }
}
