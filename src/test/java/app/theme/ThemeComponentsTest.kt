package app.theme

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import app.components.HintText
import app.components.SectionHeader
import app.components.SettingsCard
import app.components.StatTile
import app.widgets.Widgets
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ThemeComponentsTest {
    private fun texts(activity: ComponentActivity): List<String> {
        val views = mutableListOf<View>()
        fun walk(v: View) {
            views += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        val root = views.filterIsInstance<RootForTest>().single()
        return root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }
            .map { it.text }
    }

    /** Idiomatic and lowered callers of the shared components render under the app theme. */
    @Test fun componentsRenderUnderAppThemeFromIdiomaticAndLoweredCallers() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var accent = AppColors.Light.accent
        activity.setContent {
            AppTheme(darkTheme = true) {
                accent = LocalAppColors.current.accent
                SettingsCard {
                    SectionHeader("Today")
                    Row {
                        StatTile("12", "offers", Modifier.weight(1f), AppTheme.colors.success)
                        // A lowered card passes (value, caption, modifier, color, composer, changed, default).
                        StatTile("3", "declined", null, 0L, currentComposer, 0, 8)
                    }
                    Column {
                        Widgets.bodyText("Demand is high downtown", null, null, 0, currentComposer, 0, 14)
                        HintText(0, 6, 0L, currentComposer, null, "Updated just now")
                    }
                }
            }
        }
        ShadowLooper.idleMainLooper()
        assertEquals(
            listOf("Today", "12", "offers", "3", "declined", "Demand is high downtown", "Updated just now"),
            texts(activity),
        )
        assertEquals(AppColors.Dark.accent, accent)
    }
}
