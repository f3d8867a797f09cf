package app.ui

import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.UriHandler
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import app.decline.ClimateSettings
import app.offer.AppStateHolder
import app.offer.FlowHolder
import app.offer.SignInError
import app.offer.SignInFailed
import app.offer.SignInRunning
import app.offer.TeslaPkce
import app.offer.TeslaSignIn
import app.ride.BrokerSessionStore
import app.ride.PkceVerifierWrite
import app.ride.PullStateStore
import app.ride.SettingsRepository
import app.ride.SettingsStore
import app.ride.Thresholds
import app.sync.RefreshThrottle
import app.actions.ShiftActionTask
import app.offer.ValueEventMapper
import app.decline.WarmRunResult
import kotlinx.coroutines.coroutineScope
import app.ride.VehicleConfig
import app.ride.VehicleConfigStore
import app.ride.dataStore
import app.ride.vehicleDataStore
import app.decline.CarDataPatterns
import com.galletia.ridesentinel.ui.MainActivity
import com.galletia.ridesentinel.ui.click
import com.galletia.ridesentinel.ui.waitFor
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.AndroidKeyStoreStandIn
import standin.StandInServer

/** The Vehicle page's own calls: the Tesla sign-in, the Smartcar link, a climate start, the manual range. */
@RunWith(RobolectricTestRunner::class)
class CarLinkTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val opened = mutableListOf<String>()
    private val browser = object : UriHandler { override fun openUri(uri: String) { opened += uri } }

    @Before fun setUp() {
        AndroidKeyStoreStandIn.install()
        AppStateHolder.stateFlow.value = null
        AppStateHolder.cachedToken = null
        FlowHolder.stateHolder.value = null
        repeat(100) { if (TeslaSignIn.resultFlow.value == SignInRunning) Thread.sleep(20) }
    }

    @After fun clear() {
        AppStateHolder.stateFlow.value = null
        FlowHolder.stateHolder.value = null
        ShadowLooper.idleMainLooper()
        runBlocking { VehicleConfigStore(app).update { VehicleConfig() } }
    }

    private fun launch() = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()

    /** "Connect your car" (behind CONNECTED_CAR) keeps a verifier and opens the broker page; the callback trades it in, and the broker refuses without a licence. */
    @Test fun theTeslaSignInStartsAndItsCallbackReachesTheBroker() {
        // The warm-up card's button, as the page builds it.
        val message = mutableStateOf<String?>(null)
        RefreshThrottle.lastRefreshMs = null
        runBlocking { ShiftActionTask(this, VehicleConfig(), app, BrokerSessionStore(app), browser, message)() }
        val page = Uri.parse(opened.single())
        assertEquals("/api/vehicle/authorize", page.path)
        assertEquals("Opening the sign-in page in your browser…", message.value)
        assertTrue(runBlocking { app.vehicleDataStore().data.first()[SettingsStore.teslaOauthVerifier] } != null)

        MainActivity.handleDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse("ridesentinel://tesla/callback?handoff=h-31")))
        // Start-up collectors of earlier tests' apps may take the link too; one trades the verifier in.
        val refused = SignInFailed(SignInError.LICENCE_MISSING, "license_required")
        repeat(250) { if (TeslaSignIn.resultFlow.value != refused) Thread.sleep(20) }
        assertEquals(refused, TeslaSignIn.resultFlow.value)
        val sent = JSONObject(StandInServer.calls("/api/vehicle/handoff").single().body)
        assertEquals("h-31", sent.getString("handoff"))
        assertEquals(page.getQueryParameter("code_challenge"), TeslaPkce.challengeOf(sent.getString("verifier")))

        // The page shows the gate and the sign-in's result.
        val controller = launch()
        try {
            val activity = controller.get()
            click(activity, "Map")
            click(activity, "Your car")
            val t = waitFor(activity, "NEEDS_LICENCE")
            assertTrue(t.contains("Car warm-up") && t.contains("Requires a Pro licence"))
        } finally {
            controller.pause().stop().destroy()
        }
    }

    /** The Smartcar start asks the backend, which checks the licence; a callback completes the link and the car's state then loads. */
    @Test fun theSmartcarCallbackStoresItsSessionAndTheStateLoads() {
        val pkce = TeslaPkce.create()
        StandInServer.backend.setSmartcarState("veh-31", 64.0, 251.0, 9_000.0)
        val controller = launch()
        try {
            val activity = controller.get()
            click(activity, "Map")
            click(activity, "Your car")
            click(activity, "Link with Smartcar")
            // The warm-up card reads "Requires a Pro licence" already: wait for the refusal itself.
            repeat(250) { if (StandInServer.calls("/api/smartcar/auth-url").isEmpty()) { ShadowLooper.idleMainLooper(); Thread.sleep(20) } }
            waitFor(activity, "Requires a Pro licence")
            assertEquals(403, StandInServer.calls("/api/smartcar/auth-url").single().status)

            // Behind the licence: the verifier SpeedAlertSync keeps, and the car the driver approved.
            runBlocking { app.dataStore.edit(PkceVerifierWrite(pkce.verifier, System.currentTimeMillis())) }
            val handoff = StandInServer.backend.smartcarConsent(pkce.challenge, "veh-31" to "Bolt")
            MainActivity.handleDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse("ridesentinel://smartcar/callback?handoff=$handoff")))
            waitFor(activity, "Car linked.")
            val stored = runBlocking { VehicleConfigStore(app).config.first() }
            assertEquals("veh-31", stored.smartcarVehicleId)
            assertTrue(stored.smartcarSessionToken.isNotBlank())
            // Read once: the verifier is gone.
            assertEquals(null, runBlocking { app.vehicleDataStore().data.first()[SettingsStore.smartcarOauthVerifier] })

            click(activity, "Load vehicles")
            assertTrue(waitFor(activity, "Battery 64%").contains("Battery 64% · Range 251 km"))
            assertEquals(CarDataPatterns.OK, PullStateStore.state.value.outcome)
        } finally {
            controller.pause().stop().destroy()
        }
    }

    /** "Try it now" on the warm-up card starts the climate at the broker with the linked session and the stored warm-up settings. */
    @Test fun tryItNowStartsTheClimate() = runBlocking {
        StandInServer.backend.linkBrokerSession("Bearer tesla-31", "5YJ3E1EA7KF000031")
        val car = VehicleConfig(teslaSessionToken = "tesla-31", teslaVin = "5YJ3E1EA7KF000031")
        val climate = ClimateSettings(true, 2, 5.0, 0.0, true, 15, false, 26.0, true, 2, false)
        VehicleConfigStore(app).update { car }
        SettingsRepository(app).collectSettings { it.copy(warmCarAlwaysDefog = true, warmCarStopAfterMin = 15, warmCarSeatHeat = true, warmCarSeatLevel = 2) }
        val busy = mutableStateOf(false)
        val result = mutableStateOf<Any?>(null)
        coroutineScope { BackupRequestAction(this, app, busy, result)() }
        assertTrue(busy.value)
        assertEquals("Climate started", (result.value as WarmRunResult).title(false))
        val sent = JSONObject(StandInServer.calls("/api/vehicle/climate/start").single().body)
        assertEquals(listOf(true, 15, 2), listOf(sent.getBoolean("defog"), sent.getInt("stopAfterMin"), sent.getInt("seatLevel")))
        // A second start while it runs still counts as started; an unknown session does not.
        assertEquals("Climate started", tryClimateNow(car, climate).title(false))
        assertEquals("Session expired", tryClimateNow(car.copy(teslaSessionToken = "other"), climate).title(false))
    }

    /** The warm-up card's controls edit the stored settings as the page hands them on; its sliders read in the driver's units. */
    @Test fun theWarmUpCardEditsTheSettings() = runBlocking {
        val repo = SettingsRepository(app)
        val onAction: (Any?) -> Unit = { edit -> runBlocking { @Suppress("UNCHECKED_CAST") repo.collectSettings(edit as (Thresholds) -> Thresholds) } }
        ValueEventMapper(4, onAction)(true)
        ValueEventMapper(7, onAction)(-3.4)
        ValueEventMapper(11, onAction)(0)
        // As stored: without the licence the page's settings read warm-up off.
        val t = repo.collectSettings { it }
        assertEquals(listOf<Any>(true, -3.0, 1), listOf(t.warmCarEnabled, t.warmCarHeatAtOrBelowC, t.warmCarSeatLevel))
        assertEquals(listOf("27°F", "-3°C"), listOf(FlagUpdater(5, true)(-3.0), FlagUpdater(5, false)(-3.0)))
    }

    /** The Range card's "Apply" stores the typed range as the range, not as the odometer. */
    @Test fun theManualRangeIsStoredAsRange() = runBlocking {
        val message = mutableStateOf("")
        val config = mutableStateOf(VehicleConfig(fullRangeKm = 400.0))
        ManualLimitSaver(50.0, BrokerSessionStore(app), 251.0, app, config, message)(this)
        val prefs = app.vehicleDataStore().data.first()
        assertEquals(listOf(50.0, 251.0, null), listOf(prefs[SettingsStore.stateBatt], prefs[SettingsStore.stateRange], prefs[SettingsStore.stateOdo]))
        // Without a typed range it comes from the battery and the full range.
        ManualLimitSaver(25.0, BrokerSessionStore(app), null, app, config, message)(this)
        assertEquals(100.0, app.vehicleDataStore().data.first()[SettingsStore.stateRange])
    }
}
