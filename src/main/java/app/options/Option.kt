package app.options

/** One choice of a selection: the [value] stored when it is picked (app.actions.ActionRunnable kind 14). */
data class Option(val value: Any?)
