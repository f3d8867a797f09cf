package com.galletia.ridesentinel.ui

import androidx.test.core.app.ApplicationProvider
import app.ride.OfferLogEntry
import app.setup.useMarketCode
import com.galletia.ridesentinel.R
import com.galletia.ridesentinel.RideSentinelApp
import com.galletia.ridesentinel.data.AppDb
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import standin.StandInServer

/** The Advisor page (Map → AI advisor) without a licence. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class AdvisorPageTest {
    private val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()
    private var controller: ActivityController<MainActivity>? = null

    @After fun drain() {
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper()
    }

    /** The route reads locked, the offers a review sends are listed; a review asks no server and says why. */
    @Test fun lockedAdvisorPage() {
        useMarketCode(app, "CA")
        runBlocking {
            AppDb.get(app).offerDao().insert(OfferLogEntry(timestampMs = System.currentTimeMillis(), product = "UberX", fare = 14.0,
                priorityBonus = 0.0, riderRating = 4.9, pickupMins = 4, pickupKm = 1.5, tripMins = 20, tripKm = 9.0, pickupAddress = "",
                dropoffAddress = "", dropoffFsa = "M5V", isMatch = true, hasExtraDestination = false, dollarsPerHour = 35.0,
                dollarsPerKm = 1.33, decision = "ACCEPT_CONFIRMED", score = 80.0, reasons = ""))
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName))
            .also { controller = it }.setup().get()
        click(activity, "Map")
        waitFor(activity, "AI advisor")
        click(activity, "AI advisor")
        waitFor(activity, app.getString(R.string.ai_access_locked))
        waitFor(activity, "Auto accepted")
        click(activity, "Review the last 150 offers")
        val t = waitFor(activity, app.getString(R.string.ai_no_route))
        assertTrue(t.toString(), t.contains("Last skipped: no AI route: locked"))
        assertTrue(StandInServer.calls("/v1beta").isEmpty() && StandInServer.calls("/api/ai").isEmpty())
    }
}
