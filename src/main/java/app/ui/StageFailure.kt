/*
 * Holds the details of a failed stage as one kind of StageOutcome.
 */
package app.ui

import app.ride.Stage
import java.io.File

data class StageFailure(
    val stage: Stage, val message: String, val safetyCopy: File?, val putBackFailed: Boolean,
) : StageOutcome {
    /**
     * Prints as Failed(...) rather than StageFailure(...).
     */
    override fun toString(): String =
        "Failed(stage=$stage, message=$message, safetyCopy=$safetyCopy, putBackFailed=$putBackFailed)"
}
