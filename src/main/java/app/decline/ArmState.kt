package app.decline

/**
 * Where the auto-tap arm stands: [Armed] while a window runs, [Restored] when a window came
 * back after a restart, [Ended] once it closed and [NotArmed] before any window.
 */
sealed interface ArmState
