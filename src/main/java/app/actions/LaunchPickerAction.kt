package app.actions

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState

/**
 * Opens the system file picker for [mimeType]; clears the read-failure flag [failed] first, so
 * the message of an earlier failed file goes away. [kind] is the caller's action code.
 */
class LaunchPickerAction(
    private val failed: MutableState<Boolean>,
    private val mimeType: String,
    private val launcher: ActivityResultLauncher<String>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        failed.value = false
        launcher.launch(mimeType)
    }
}
