package app.ui

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.room.CoroutinesRoom
import androidx.test.core.app.ApplicationProvider
import app.ride.OfferLogEntry
import app.ride.TripWriteCallable
import app.ride.UberTrip
import app.setup.useMarketCode
import com.galletia.ridesentinel.RideSentinelApp
import com.galletia.ridesentinel.R
import com.galletia.ridesentinel.data.AppDb
import com.galletia.ridesentinel.ui.MainActivity
import com.galletia.ridesentinel.ui.click
import com.galletia.ridesentinel.ui.waitFor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The insights page, locked without INSIGHTS; behind the gate its hours, areas and decline report from inserted rows. */
@RunWith(RobolectricTestRunner::class)
class InsightsPanelTest {
    private val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()
    private var main: ActivityController<MainActivity>? = null
    private var plain: ActivityController<ComponentActivity>? = null

    @After fun drain() {
        main?.pause()?.stop()?.destroy()
        plain?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper()
        ShadowLooper.idleMainLooper(64, TimeUnit.MILLISECONDS)
    }

    @Test fun moreOpensInsightsBehindTheLicence() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).also { main = it }.setup().get()
        click(activity, "More")
        click(activity, "Insights")
        val t = waitFor(activity, app.getString(R.string.locked_feature_title))
        assertTrue(t.toString(), t.none { it == app.getString(R.string.insights_report_title) })
    }

    /** Two offers taken, one passed; trips of 60 and 28.5 an hour (minimum 40): one good and one weak accept, 50% on the gauge. */
    @Test fun panelShowsHoursAreasAndTheDeclineReportFromRows() {
        useMarketCode(app, "CA")
        val now = System.currentTimeMillis()
        runBlocking {
            val db = AppDb.get(app)
            withContext(Dispatchers.IO) { db.clearAllTables() }
            for ((ago, fare, decision) in listOf(Triple(7_200_000L, 30.0, "ACCEPT_CONFIRMED"), Triple(3_600_000L, 18.0, "ACCEPT_CONFIRMED"),
                    Triple(1_800_000L, 25.0, "AUTO_REJECT_CONFIRMED"))) {
                db.offerDao().insert(OfferLogEntry(timestampMs = now - ago, product = "UberX", fare = fare, priorityBonus = 0.0,
                    riderRating = 4.9, pickupMins = 4, pickupKm = 1.5, tripMins = 20, tripKm = 12.0, pickupAddress = "A",
                    dropoffAddress = "B", dropoffFsa = null, isMatch = true, hasExtraDestination = false, dollarsPerHour = 40.0,
                    dollarsPerKm = 1.2, decision = decision, score = 50.0, reasons = ""))
            }
            val trips = listOf(30.0 to 30.0, 19.0 to 40.0).mapIndexed { i, (fare, minutes) ->
                UberTrip(tripId = "r$i", requestTimeUtcMs = now - (2 - i) * 3_600_000L, dropoffTimeUtcMs = null, fare = fare,
                    distanceKm = 10.0, durationMin = minutes, city = "Toronto", pickupAddress = null, dropoffAddress = null,
                    pickupFsa = null, dropoffFsa = "M5V", status = "completed", dowHour = 315, fareSource = "csv")
            }
            CoroutinesRoom.execute(db, true, TripWriteCallable(db.tripDao(), trips, 1))
        }
        val vm = RideViewModel(app)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).also { plain = it }.setup().get()
        activity.setContent { InsightsPanel(vm) }
        fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        fun nodes() = views(activity.window.decorView).filterIsInstance<RootForTest>().single().semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
        fun texts() = nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }
        var t = texts()
        for (i in 0 until 300) {
            if (t.any { it.endsWith("paid your minimum") }) break
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
            t = texts()
        }
        // Tuesday 15:00: 49 over 70 minutes = 42 an hour, the darkest cell; the one area with both trips.
        assertTrue(t.toString(), t.contains("Darkest cell: 42 per hour"))
        assertTrue(t.toString(), t.any { it.startsWith("Toronto") && it.endsWith("42/h") })
        assertEquals("50% of 2 matched accepts paid your minimum", t.first { it.endsWith("paid your minimum") })
        assertEquals(listOf("1", "1", "0"), listOf("Good offers you accepted", "Weak offers you accepted", "Strong offers you passed").map { t[t.indexOf(it) - 1] })
        // Refresh is the view model's refresh (PageRefresher): the report again, then the outcome review.
        nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Refresh" } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        for (i in 0 until 300) {
            if (vm.selectedTrip.value != null && !vm.refreshing.value) break
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        assertEquals(listOf(2, 1, 1), vm.pending.value!!.let { listOf(it.matched, it.goodAccepts, it.weakAccepts) })
        assertTrue(vm.selectedTrip.value != null)
    }
}
