package app.ride

/**
 * Result of a step.
 *
 * @property stored the stored state
 * @property changes the changes produced by the step
 * @property windowOpened whether the window opened
 * @property windowClosed whether the window closed
 */
data class StepResult(
    val stored: StoredState,
    val changes: List<Any>,
    val windowOpened: Boolean,
    val windowClosed: Boolean
)
