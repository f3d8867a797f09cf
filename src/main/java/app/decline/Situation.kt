/*
 * Immutable snapshot of the assist mode plus dry-run, live-armed and engine-accepted flags.
 */
package app.decline

import app.ride.AssistMode

data class Situation(
    val assistMode: AssistMode,
    val dryRun: Boolean,
    val liveArmed: Boolean,
    val engineAccepted: Boolean,
)
