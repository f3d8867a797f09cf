/*
 * Arm state for a finished window, wrapping the ArmEnded record that describes how it ended.
 */
package app.decline

data class Ended(val ended: ArmEnded) : ArmState
