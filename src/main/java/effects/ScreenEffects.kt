package effects

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.galletia.ridesentinel.service.OfferAccessibilityService

/**
 * The shift screen's effect while it is shown (OfferComposables.MainScreen): the pinned mini
 * window stays closed, since the screen itself shows the offers. [group] is its R8 lambda group
 * index.
 */
class ScreenEffects(private val group: Int) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        OfferAccessibilityService.showPinnedWindow.value = false
        return scope.onDispose { }
    }
}
