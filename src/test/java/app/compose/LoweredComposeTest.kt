package app.compose

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import app.actions.ButtonContent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LoweredComposeTest {
    private fun root(activity: ComponentActivity): RootForTest {
        val views = mutableListOf<View>()
        fun walk(v: View) {
            views += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return views.filterIsInstance<RootForTest>().single()
    }

    /** The lowered button labels render through the real runtime, inside a button the lowered call shape builds. */
    @Test fun loweredButtonContentRendersAndClicks() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var clicks = 0
        activity.setContent {
            MaterialTheme {
                Column {
                    // A lowered caller: TextButton(onClick, modifier, enabled, shape, colors, padding, content, composer, $changed, $default).
                    TextButton({ clicks++ }, null, false, null, null, null, ButtonContent(0), currentComposer, 805306368, 510)
                    ButtonContent(1).invoke(null, currentComposer, 0)
                }
            }
        }
        ShadowLooper.idleMainLooper()
        val nodes = root(activity).semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
        val texts = nodes.flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }
        assertEquals(listOf("Done", "Continue"), texts)
        // Bit 2 of the mask leaves enabled at its default, so the button takes the click.
        nodes.first { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!.invoke()
        assertEquals(1, clicks)
    }
}
