/*
 * A failed RestoreResult, holding the stage, the exception, an optional safety copy and a put-back
 * flag.
 */
package app.ride

import java.io.File

data class Failed(
    val stage: RestoreStage,
    val error: Exception,
    val safetyCopy: File?,
    val putBackFailed: Boolean,
) : RestoreResult()
