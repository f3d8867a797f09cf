package app.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import app.components.composeOn
import com.galletia.ridesentinel.ui.tabIcon

/**
 * The icon of a navigation bar item (MainScreenContent kind 2; kind 2 of this lambda group): the
 * tab's icon described by its [label], dimmed while the bar is not [enabled].
 */
class NavigationItemContent(val kind: Int, val tab: Tab, val label: String, val enabled: Boolean) : Function2<Any?, Any?, Any?> {
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else when (kind) {
            2 -> composeOn(composer) { Icon(tabIcon(tab), label, Modifier.alpha(if (enabled) 1f else 0.38f)) }
            else -> throw IllegalArgumentException("NavigationItemContent kind $kind")
        }
        return Unit
    }
}
