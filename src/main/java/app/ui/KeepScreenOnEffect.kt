package app.ui

import android.view.View
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

/**
 * Keeps the screen on while an offer screen is shown (OfferComposables.StatusCard and MainScreen
 * run it as a DisposableEffect on their view) and lets it sleep again when the screen leaves.
 * [group] is its R8 lambda group index.
 */
class KeepScreenOnEffect(private val view: View, private val group: Int) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        view.keepScreenOn = true
        return scope.onDispose { view.keepScreenOn = false }
    }
}
