package screens

import androidx.compose.runtime.Composer
import app.compose.ComposeInternals.updateChangedFlags
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ui.offer.OfferUiSupport

/*
 * Restart lambdas of the offer screens' composables (the recompose scope reruns them with the
 * same arguments) and the shift screen's snackbar slot.
 */

/** Reruns OfferComposables.LocationFreshnessRow. [group] is its R8 lambda group index. */
class FreshnessRestart(
    private val lastFixAt: Long?, private val now: Long, private val changed: Int, private val group: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) =
        OfferUiSupport.LocationFreshnessRow(lastFixAt, now, composer, updateChangedFlags(changed or 1))
}

/** Reruns OfferComposables.StatusCard. [group] is its R8 lambda group index. */
class ScreenRestart(private val modifier: Any?, private val changed: Int, private val group: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) =
        OfferUiSupport.StatusCard(modifier as Modifier?, composer, updateChangedFlags(changed or 1))
}

/** The shift screen's snackbar host over [host]. [group] is its R8 lambda group index. */
class SnackbarSlot(private val host: SnackbarHostState, private val group: Int) : (Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = { SnackbarHost(host) }
        (body as (Composer, Int) -> Unit)(composer, changed)
    }
}
