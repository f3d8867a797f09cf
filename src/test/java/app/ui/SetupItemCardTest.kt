package app.ui

import com.galletia.ridesentinel.ui.click
import com.galletia.ridesentinel.ui.nodes
import com.galletia.ridesentinel.ui.waitFor
import com.galletia.ridesentinel.ui.texts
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

/** The Setup page's item card counts the required steps left, and Next moves through them. */
@RunWith(RobolectricTestRunner::class)
class SetupItemCardTest {
    private val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()
    private var controller: ActivityController<MainActivity>? = null

    @After fun drain() {
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper()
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
