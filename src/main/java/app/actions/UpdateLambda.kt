package app.actions

import androidx.compose.runtime.Composer
import app.compose.ComposeInternals.updateChangedFlags
import app.detect.AppUiHelpers

/**
 * Restart lambda of the language ([kind] 11) and permission-setup ([kind] 28) screens: the
 * recompose scope reruns the screen. The same kinds of [ActionDispatcher] do this too; that
 * dispatcher waits on the other screens it reruns.
 */
class UpdateLambda(private val changed: Int, private val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        val flags = updateChangedFlags(changed or 1)
        if (kind == 11) {
            AppUiHelpers.LanguageSelectionScreen(flags, composer)
        } else {
            AppUiHelpers.PermissionSetupScreen(flags, composer)
        }
    }
}
