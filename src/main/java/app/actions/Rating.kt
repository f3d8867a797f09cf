package app.actions

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.compose.ComposeInternals.updateChangedFlags
import app.detect.AppUiHelpers
import app.ride.Thresholds

/** Restart lambda of the auto-decline status card: reruns RenderOfferCard with the same arguments. */
@Suppress("UNUSED_PARAMETER")
class Rating(
    private val offer: Thresholds?,
    private val active: Boolean,
    private val modifier: Modifier,
    private val changed: Int,
    private val group: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        AppUiHelpers.RenderOfferCard(offer, active, modifier, composer, updateChangedFlags(changed or 1))
    }
}
