/*
 * Arm state for an active window, holding its ArmRecord and the ArmSource given as by.
 */
package app.decline

data class Armed(val record: ArmRecord, val by: ArmSource) : ArmState
