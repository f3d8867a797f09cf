/*
 * Snapshot of a shift with worked milliseconds, pause flag and earned cents.
 */
package app.actions

import app.earnings.Shift

data class OpenShiftState(
   val shift: Shift,
   val workedMs: Long,
   val paused: Boolean,
   val earningsCents: Long,
)
