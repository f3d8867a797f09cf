package com.galletia.ridesentinel.ui

import androidx.test.core.app.ApplicationProvider
import app.account.DeepLinkHandler
import app.offer.AppStateHolder
import app.offer.OfferAutomation
import app.ride.ExploreRepository
import app.ride.SettingsRepository
import app.ui.StateFlags
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import app.ui.HealthIntentHelper
import app.speed.LocationFix
import com.galletia.ridesentinel.RideSentinelApp
import com.galletia.ridesentinel.service.LocationService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.json.JSONObject
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.galletia.ridesentinel.R
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import standin.AndroidKeyStoreStandIn
import standin.StandInServer
import app.telemetry.ClientCredentials
import java.security.KeyStore

/** More → City opens the Explore screen on the city near the driver, with its events and airport times. */
@RunWith(RobolectricTestRunner::class)
class ExploreScreenTest {
    private val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()
    private var controller: ActivityController<MainActivity>? = null

    // The repository keeps answers in memory for up to a day: each test reads its own.
    private fun forget() = (ExploreRepository::class.java.getDeclaredField("cache")
        .apply { isAccessible = true }.get(ExploreRepository) as MutableMap<*, *>).clear()

    // No link, health request or car callback left by an earlier test opens another page.
    @Before fun clearRequests() {
        forget()
        DeepLinkHandler.pendingUrl.value = null
        DeepLinkHandler.pendingCode.value = null
        HealthIntentHelper.openHealthFlow.value = false
        AppStateHolder.stateFlow.value = null
        OfferAutomation.disarmAutoActions()
        // The feedback call carries the install's client credential, made here and dropped after.
        AndroidKeyStoreStandIn.install()
    }

    @After fun drain() {
        controller?.pause()?.stop()?.destroy()
        LocationService.liveLocation.value = null
        StateFlags.sharingRequested.value = false
        forget()
        ClientCredentials.cachedCredential = null
        KeyStore.getInstance("AndroidKeyStore").apply { load(null) }.let { ks -> ks.aliases().toList().forEach(ks::deleteEntry) }
        ShadowLooper.idleMainLooper()
    }

    private fun openCityPage(now: Long): MainActivity {
        StandInServer.backend.addCity("CA-QC", "Montreal", 45.50, -73.57, "America/Toronto")
        StandInServer.backend.setAirport("CA-QC", "YUL", "Montreal-Trudeau", listOf(Triple((0..6).toList(), "05:00" to "09:00", "high")))
        StandInServer.backend.addEvent("CA-QC", "Canadiens game", "Bell Centre", now + 7_200_000L, now + 18_000_000L)
        LocationService.liveLocation.value = LocationFix(45.52, -73.60, null, 0L, null, null)
        val activity = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).also { controller = it }.setup().get()
        click(activity, "More")
        click(activity, "City")
        waitFor(activity, "City data for")
        return activity
    }

    @Test fun cityPageShowsTheNearestCitysData() {
        val now = System.currentTimeMillis()
        val activity = openCityPage(now)
        waitFor(activity, "Canadiens game")
        val t = waitFor(activity, "Montreal-Trudeau (YUL)")
        assertTrue(t.any { "City data for" in it && "Montreal" in it })
        assertTrue(t.contains("Bell Centre"))
        // The city list is kept for the next start.
        assertTrue(app.getSharedPreferences("explore", 0).getString("cities", "")!!.contains("Montreal"))
    }

    // The feature request (MarketLoader) goes out with the shown city as its market; a sent form starts empty again.
    @Test fun featureRequestCarriesTheCity() {
        val activity = openCityPage(System.currentTimeMillis())
        click(activity, "Request a feature")
        val fields = nodes(activity).filter { it.config.getOrNull(SemanticsActions.SetText) != null }
        fields[0].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Airport queue length"))
        fields[1].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("How many cars wait at YUL"))
        click(activity, "Send")
        click(activity, app.getString(R.string.feedback_new_request))
        val body = JSONObject(StandInServer.calls("/api/feedback").last { it.method == "POST" }.body)
        assertEquals(listOf("CA-QC", "feature", "Airport queue length"), listOf("market", "kind", "title").map(body::getString))
        click(activity, "Request a feature")
        assertFalse(waitFor(activity, "Send").contains("Airport queue length"))
    }

    /** The demand share's start: the demand card's switch asks consent first; "Share anonymously" stores shareDemand. */
    @Test fun demandSwitchAsksConsentBeforeSharing() {
        val repo = SettingsRepository(app)
        runBlocking { repo.collectSettings { it.copy(shareDemand = false) } }
        val activity = openCityPage(System.currentTimeMillis())
        click(activity, app.getString(R.string.demand_share_toggle))
        waitFor(activity, "Share anonymous data")
        assertFalse(runBlocking { repo.storedSettings.first().shareDemand })
        click(activity, app.getString(R.string.onboarding_offers_sharing_accept))
        repeat(100) { if (!runBlocking { repo.storedSettings.first().shareDemand }) { ShadowLooper.idleMainLooper(); Thread.sleep(20) } }
        assertTrue(runBlocking { repo.storedSettings.first().shareDemand })
        assertFalse(StateFlags.sharingRequested.value)
    }
}
