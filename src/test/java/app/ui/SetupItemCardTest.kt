package app.ui

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.galletia.ridesentinel.RideSentinelApp
import com.galletia.ridesentinel.ui.MainActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** Job 23: the Setup page's item card counts the required steps left, and Next moves through them. */
@RunWith(RobolectricTestRunner::class)
class SetupItemCardTest {
    private val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()
    private var controller: ActivityController<MainActivity>? = null

    @After fun drain() {
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper()
    }

    private fun nodes(activity: MainActivity): List<SemanticsNode> {
        fun roots(v: View): List<RootForTest> = when (v) {
            is RootForTest -> listOf(v)
            is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
            else -> emptyList()
        }
        return roots(activity.window.decorView).flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
    }

    private fun texts(activity: MainActivity) =
        nodes(activity).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }

    private fun waitFor(activity: MainActivity, text: String): List<String> {
        repeat(400) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS)
            val t = texts(activity)
            if (t.any { text == it }) return t
            Thread.sleep(30)
        }
        throw AssertionError("'$text' not on screen: ${texts(activity)}")
    }

    private fun click(activity: MainActivity, text: String) {
        nodes(activity).first { n ->
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } &&
                n.config.getOrNull(SemanticsActions.OnClick) != null
        }.config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS)
    }

    @Test fun setupItemCardCountsTheRequiredStepsAndNextMovesOn() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).also { controller = it }.setup().get()
        click(activity, "More")
        waitFor(activity, "Setup")
        click(activity, "Setup")
        // The reader is off here (Robolectric binds no accessibility service): setup is not done.
        val t = waitFor(activity, "Step 1 of 3")
        assertTrue(t.contains("Needs setup"))
        assertTrue(t.any { Regex("[1-3] left").matches(it) })
        click(activity, "Next")
        waitFor(activity, "Step 2 of 3")
        click(activity, "Next")
        click(activity, "Next")
        waitFor(activity, "Step 1 of 3")
    }
}
