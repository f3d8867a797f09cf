package app.actions

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.decline.ActionCallback
import app.decline.ReportFix
import app.decline.ReportSource
import app.ride.ReadinessRecordWriter
import com.galletia.ridesentinel.RideSentinelApp
import com.galletia.ridesentinel.data.AppDb
import com.galletia.ridesentinel.ui.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The pages of app/actions: Map reports (Map tab) and About (More). */
@RunWith(RobolectricTestRunner::class)
class ActionsPagesTest {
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
        repeat(100) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            val t = texts(activity)
            if (t.any { text in it }) return t
            Thread.sleep(30)
        }
        throw AssertionError("'$text' not on screen: ${texts(activity)}")
    }

    private fun click(activity: MainActivity, text: String) {
        val node = nodes(activity).first { n ->
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } &&
                n.config.getOrNull(SemanticsActions.OnClick) != null
        }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
    }

    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).also { controller = it }.setup().get()

    /** About shows the app, its version and that version's release card. */
    @Test fun aboutShowsVersionAndReleaseCard() {
        val activity = launch()
        click(activity, "More")
        click(activity, "About")
        val t = waitFor(activity, "Version 4.62")
        assertTrue(t.containsAll(listOf("RideSentinel", "What's new in 4.62", "Thanks for driving with RideSentinel.")))
    }

    /** A stored report shows with its type and upload state; without the licence the block is locked; Remove deletes it. */
    @Test fun storedReportShowsAndIsRemoved() {
        val report = runBlocking {
            val fix = ReportFix(45.5017, -73.5673, 6f, 12f, 90f, System.currentTimeMillis())
            ReadinessRecordWriter(ActionCallback.CONSTRUCTION, ReportSource.HUB, fix, "idle", app).write()
        }
        val activity = launch()
        click(activity, "Map")
        click(activity, "Map reports")
        val t = waitFor(activity, "Construction")
        assertTrue(t.contains("Your reports"))
        assertTrue(t.any { it.endsWith("· Not sent yet") })
        // No licence: the locked notice and its link instead of the share switch and report buttons.
        assertTrue(t.containsAll(listOf("Included with Pro", "Learn more")))
        assertTrue("Share map reports" !in t && "Accident" !in t)

        click(activity, "Remove")
        waitFor(activity, "You have not made any map reports yet.")
        assertNull(runBlocking { AppDb.get(app).mapReportDao().findById(report.id) })
    }
}
