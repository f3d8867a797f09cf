/*
 * Restore state holding a backup preview, a safety-copy file and an automatic-taps flag, all
 * printed by toString.
 */
package app.ui

import java.io.File
import app.ride.BackupPreview

data class DoneState(
    val preview: BackupPreview,
    val safetyCopy: File,
    val automaticTaps: Boolean
) : RestoreState {
    override fun toString(): String =
        "Done(preview=$preview, safetyCopy=$safetyCopy, automaticTaps=$automaticTaps)"
}
