package com.galletia.ridesentinel.ui

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import app.ride.ExploreRepository
import app.ride.SettingsRepository
import app.setup.useMarketCode
import com.galletia.ridesentinel.RideSentinelApp
import com.galletia.ridesentinel.service.LocationService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.StandInServer

/** More → City → City settings: the driver picks their city (kept, shown first, reset), and refreshes the city data. */
@RunWith(RobolectricTestRunner::class)
class CityPageTest {
    private val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()
    private var controller: ActivityController<MainActivity>? = null
    private val repo get() = SettingsRepository(app)

    private fun forget() = (ExploreRepository::class.java.getDeclaredField("cache")
        .apply { isAccessible = true }.get(ExploreRepository) as MutableMap<*, *>).clear()

    @Before fun setUp() {
        forget()
        LocationService.liveLocation.value = null
        // A Canadian driver without a location fix.
        useMarketCode(app, "CA")
        StandInServer.backend.addCity("CA-BC", "Vancouver", 49.28, -123.12, "America/Vancouver")
    }

    @After fun drain() {
        controller?.pause()?.stop()?.destroy()
        runBlocking { repo.collectSettings { it.copy(cityId = "", marketId = "") } }
        forget()
        ShadowLooper.idleMainLooper()
    }

    private fun openCitySettings(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).also { controller = it }.setup().get()
        click(activity, "More")
        click(activity, "City")
        // The Explore page has read the city list (kept in memory) before the city page reads it.
        waitFor(activity, "City data for")
        click(activity, "City settings")
        return activity
    }

    @Test fun thePickedCityIsShownUntilReset() {
        StandInServer.backend.addCity("CA-QC", "Montreal", 45.50, -73.57, "America/Toronto")
        val activity = openCitySettings()
        // Without a fix the market's first city is shown; the driver picks another.
        assertTrue(waitFor(activity, "City data for").any { "City data for" in it && "Vancouver" in it })
        click(activity, "Montreal")
        click(activity, "Use Montreal")
        val t = waitFor(activity, "Montreal is your city now")
        assertTrue(t.any { "City data for" in it && "Montreal" in it })
        assertEquals("CA-QC", runBlocking { repo.storedSettings.first().cityId })

        click(activity, "City settings")
        click(activity, "Reset city settings")
        // Back on the Explore page, the city near the driver again.
        repeat(200) { if (texts(activity).none { "City data for" in it && "Vancouver" in it }) waitFor(activity, "City data for") }
        assertTrue(texts(activity).any { "City data for" in it && "Vancouver" in it })
        assertTrue(texts(activity).none { "Reset city settings" in it })
        assertEquals("", runBlocking { repo.storedSettings.first().cityId })
    }

    @Test fun refreshDownloadsTheCityListAgain() {
        // The phone is online.
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val online = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, online)
        val activity = openCitySettings()
        waitFor(activity, "City list downloaded")
        val asked = StandInServer.calls("/api/explore/cities").size
        // A city the server added since: the kept list (a day old at most) lacks it until a refresh.
        StandInServer.backend.addCity("CA-QC", "Montreal", 45.50, -73.57, "America/Toronto")
        click(activity, "Refresh")
        waitFor(activity, "Montreal")
        // A page load still in flight may have asked once more; the refresh asks at least once.
        assertTrue(StandInServer.calls("/api/explore/cities").size > asked)
        assertTrue(waitFor(activity, "City data is up to date").isNotEmpty())
    }

    // Offline (Robolectric's network has no internet capability): the kept list stays and the page says why.
    @Test fun refreshOfflineKeepsTheKeptList() {
        val activity = openCitySettings()
        waitFor(activity, "City list downloaded")
        val asked = StandInServer.calls("/api/explore/cities").size
        click(activity, "Refresh")
        waitFor(activity, "Not connected")
        assertEquals(asked, StandInServer.calls("/api/explore/cities").size)
    }
}
