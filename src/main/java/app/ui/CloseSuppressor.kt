package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * R8's holder of app composables (no source in the tree); each member is written from its callers.
 * Helpers append the members their own callers need at the end.
 */
object CloseSuppressor {
    /** The locked-feature notice shown where a card's feature is not in the licence (RideSettingsCard). */
    @Composable
    operator fun invoke(modifier: Modifier?) = LockedFeatureNotice(modifier ?: Modifier)

    /** The small muted mark that a text labels (ScreenContent2 kind 9): the information icon. */
    fun icon(): androidx.compose.ui.graphics.vector.ImageVector = app.icons.getInfoIcon()
}
