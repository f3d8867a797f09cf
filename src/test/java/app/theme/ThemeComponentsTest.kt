package app.theme

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import app.components.HintText
import app.components.StatTile
import app.ui.FilterChipItem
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

    /**
     * A card of the tree that reads the theme (FilterChipItem: colour roles, type scale, icon)
     * renders under AppTheme, with lowered component calls in its content.
     */
    @Test fun themedCardRendersWithLoweredComponentsInside() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val expanded = mutableStateOf(false)
        var text = AppColors.Light.text
        activity.setContent {
            AppTheme(darkTheme = true) {
                text = AppTheme.colors.text
                FilterChipItem(0, expanded, "Payments", "Cash and card", mutableFloatStateOf(0f)) {
                    Column {
                        // Lowered callers: (value, caption, modifier, color, composer, changed, default)
                        StatTile("3", "declined", null, 0L, currentComposer, 0, 8)
                        Widgets.bodyText("Demand is high downtown", null, null, 0, currentComposer, 0, 14)
                        HintText(0, 6, 0L, currentComposer, null, "Updated just now")
                    }
                }
            }
        }
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("Payments", "Cash and card"), texts(activity))
        expanded.value = true
        androidx.compose.runtime.snapshots.Snapshot.sendApplyNotifications()
        ShadowLooper.idleMainLooper()
        assertEquals(
            listOf("Payments", "Cash and card", "3", "declined", "Demand is high downtown", "Updated just now"),
            texts(activity),
        )
        assertEquals(AppColors.Dark.text, text)
    }
}
