package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.compose.ComposeInternals.updateChangedFlags
import app.detect.AppUiHelpers
import app.ride.Thresholds

/**
 * Restart lambda of the auto-decline status card when it drew nothing (no settings yet): reruns
 * RenderOfferCard, whose modifier it then sets itself.
 */
@Suppress("UNUSED_PARAMETER")
class ThemeWrapper(
    private val offer: Thresholds?,
    private val active: Boolean,
    private val changed: Int,
    private val group: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        AppUiHelpers.RenderOfferCard(offer, active, Modifier, composer, updateChangedFlags(changed or 1))
    }
}
