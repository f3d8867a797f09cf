package app.ui

import android.app.Activity
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import app.compose.colorScheme

/** Screen-wide pieces the Java screen lambdas call with an explicit composer. */
object Screen {
    /**
     * Lowered form (composer, changed): keeps the system bars' icons readable over the screen's
     * background: dark icons on a light background, light ones on a dark background.
     */
    @JvmStatic
    fun SystemBarsEffect(changed: Int, composer: Composer) {
        val body: @Composable () -> Unit = {
            val view = LocalView.current
            val light = MaterialTheme.colorScheme.background.luminance() > 0.5f
            SideEffect {
                val window = (view.context as? Activity)?.window ?: return@SideEffect
                val bars = WindowCompat.getInsetsController(window, view)
                bars.isAppearanceLightStatusBars = light
                bars.isAppearanceLightNavigationBars = light
            }
        }
        @Suppress("UNCHECKED_CAST")
        (body as (Composer, Int) -> Unit)(composer, changed)
    }

    /** The theme's background colour, packed as the lowered Surface call takes it. */
    @JvmStatic
    fun background(composer: Composer): Long = colorScheme(composer).background.value.toLong()

    /** The tabs, as a stored tab name is looked up (DispatchFunction kind 18). */
    @JvmStatic
    val entries: List<Tab> get() = Tab.entries

    /** The tab an unknown stored name falls back to. */
    @JvmField
    val HOME: Tab = Tab.HOME

    /** The setup steps' reasons ([ComposeScreens.promptLabelIds]), as the Java screen lambdas read them. */
    @JvmField
    val promptLabelIds: List<Int> = ComposeScreens.promptLabelIds
}
