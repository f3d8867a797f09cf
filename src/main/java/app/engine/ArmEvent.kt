package app.engine

import app.decline.ArmRecord

/** What happened to the arm window or the active profile (ActionLambda3 row 10 closes or shows the overlay). */
sealed interface ArmEvent {
    /** The armed window [session] fired. */
    data class Triggered(val session: ArmRecord) : ArmEvent

    /** The window [session] came back after a restart. */
    data class Restored(val session: ArmRecord) : ArmEvent

    /** The active profile became [profile]. */
    data class ProfileChanged(val profile: ArmProfile) : ArmEvent
}
