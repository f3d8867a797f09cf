package app.ui

import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.speed.LocationFix
import com.galletia.ridesentinel.service.LocationService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.StandInServer

/** The Explore page's city list comes from the server, is kept, and the city near the driver is chosen. */
@RunWith(RobolectricTestRunner::class)
class ExploreTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    @After fun drain() {
        LocationService.liveLocation.value = null
        ShadowLooper.idleMainLooper()
    }

    private fun at(lat: Double, lng: Double) { LocationService.liveLocation.value = LocationFix(lat, lng, null, 0L, null, null) }

    @Test fun citiesAreFetchedKeptAndTheNearestOneChosen() = runBlocking {
        StandInServer.backend.addCity("CA-ON", "Toronto", 43.65, -79.38, "America/Toronto")
        StandInServer.backend.addCity("CA-QC", "Montreal", 45.50, -73.57, "America/Toronto")
        val state = mutableStateOf<Any?>(null)

        at(45.52, -73.60)
        resolveState(state, app)
        assertEquals("Montreal", (state.value as ChosenCity).city.name)
        assertEquals(1, StandInServer.calls("/api/explore/cities").size)
        assertTrue(app.getSharedPreferences("explore", 0).getString("cities", "")!!.contains("Toronto"))

        // The kept list answers during an outage, without asking the server again.
        StandInServer.unavailable = true
        try {
            at(43.70, -79.40)
            resolveState(state, app)
            assertEquals("Toronto", (state.value as ChosenCity).city.name)
            // More than 150 km from every city: none is chosen.
            at(49.28, -123.12)
            resolveState(state, app)
            assertEquals(OfferAccessibilityState, state.value)
        } finally {
            StandInServer.unavailable = false
        }
        assertEquals(1, StandInServer.calls("/api/explore/cities").size)
    }
}
