package app.offer

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.galletia.ridesentinel.ui.MainActivity
import app.decline.ComfortSetting
import app.decline.DefogOutcome
import app.ride.ProtectTeslaStateCoroutine
import app.ride.VehicleConfig
import app.ride.VehicleConfigStore
import app.ride.BrokerSessionStore
import app.ui.FetchStatusTask
import androidx.compose.runtime.mutableStateOf
import app.ride.vehicleDataStore
import com.galletia.ridesentinel.ui.click
import com.galletia.ridesentinel.ui.waitFor
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.AndroidKeyStoreStandIn
import standin.StandInServer

/** A Tesla callback link completes the handoff at the broker, which checks the licence. */
@RunWith(RobolectricTestRunner::class)
class VehicleLinkTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val verifier = "v".repeat(20) + "-pkce-verifier-0123456789abcdef"

    @Before fun setUp() {
        AndroidKeyStoreStandIn.install()
        // A callback an earlier test left is taken up at start-up; let that sign-in end first.
        AppStateHolder.stateFlow.value = null
        AppStateHolder.cachedToken = null
        repeat(100) { if (TeslaSignIn.resultFlow.value == SignInRunning) Thread.sleep(20) }
    }

    @After fun clear() {
        AppStateHolder.stateFlow.value = null
        ShadowLooper.idleMainLooper()
    }

    /** The callback link as MainActivity reads it reaches the start-up collector, which runs the sign-in. */
    @Test fun aCallbackLinkRunsTheSignIn() {
        MainActivity.handleDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse("ridesentinel://tesla/callback?error=login_cancelled")))
        repeat(250) { if (TeslaSignIn.resultFlow.value != SignInFailed(SignInError.DENIED, "login_cancelled")) Thread.sleep(20) }
        assertEquals(SignInFailed(SignInError.DENIED, "login_cancelled"), TeslaSignIn.resultFlow.value)
        assertTrue(StandInServer.calls("/api/vehicle").isEmpty())
    }

    @Suppress("UNCHECKED_CAST")
    private fun saveVerifier(startedAtMs: Long) = runBlocking {
        // What the sign-in start leaves before it opens the broker's page: the verifier, encrypted.
        app.vehicleDataStore().edit(ProtectTeslaStateCoroutine(verifier, startedAtMs, null) as suspend (MutablePreferences) -> Unit)
    }

    @Test fun theBrokerRefusesTheHandoffWithoutALicenceAndNoSessionIsStored() = runBlocking {
        saveVerifier(System.currentTimeMillis())
        val outcome = TeslaSignIn.signIn(TeslaOAuthCallback("handoff-1", null), TeslaSession(app))

        val call = StandInServer.calls("/api/vehicle/handoff").single()
        val sent = JSONObject(call.body)
        assertEquals(listOf("handoff-1", verifier), listOf(sent.getString("handoff"), sent.getString("verifier")))
        assertTrue(sent.getString("installId").isNotBlank())
        assertEquals(403, call.status)
        assertEquals(SignInFailed(SignInError.LICENCE_MISSING, "license_required"), outcome)
        assertEquals(outcome, TeslaSignIn.resultFlow.value)
        assertEquals("", VehicleConfigStore(app).config.first().teslaSessionToken)
        // The verifier is read once: the same link again is an expired handoff and asks nothing.
        assertEquals(SignInFailed(SignInError.EXPIRED, null), TeslaSignIn.signIn(TeslaOAuthCallback("handoff-1", null), TeslaSession(app)))
        assertEquals(1, StandInServer.calls("/api/vehicle/handoff").size)
    }

    @Test fun aStaleVerifierOrABrokerErrorEndsTheSignInWithoutAsking() = runBlocking {
        saveVerifier(System.currentTimeMillis() - 11 * 60_000L)
        assertEquals(SignInFailed(SignInError.EXPIRED, null), TeslaSignIn.signIn(TeslaOAuthCallback("handoff-2", null), TeslaSession(app)))
        saveVerifier(System.currentTimeMillis())
        assertEquals(SignInFailed(SignInError.DENIED, "access_denied"), TeslaSignIn.signIn(TeslaOAuthCallback("", "access_denied"), TeslaSession(app)))
        assertTrue(StandInServer.calls("/api/vehicle").isEmpty())
    }

    /** A climate start with a session the broker does not hold (e.g. restored from a backup) is refused. */
    @Test fun aClimateStartReachesTheBrokerAndAnUnknownSessionEndsIt() {
        val car = VehicleConfig(teslaSessionToken = "restored-session", teslaVin = "5YJ3E1EA7KF000001")
        assertEquals(DefogOutcome.SESSION_EXPIRED, ClimateStartJob(car, true, 10, ComfortSetting(2, true), false).run())
        val call = StandInServer.calls("/api/vehicle/climate/start").single()
        assertEquals("Bearer restored-session", call.headers["authorization"])
        assertEquals(listOf("5YJ3E1EA7KF000001", 10, 2), JSONObject(call.body).let { listOf(it.getString("vin"), it.getInt("stopAfterMin"), it.getInt("seatLevel")) })
        // Without a session nothing is sent.
        assertEquals(DefogOutcome.NO_CAR, ClimateStartJob(car.copy(teslaSessionToken = ""), true, 10, ComfortSetting(), false).run())
        assertEquals(1, StandInServer.calls("/api/vehicle").size)
    }
    /** The Vehicle page's range card fetches the linked car's state at the broker and shows it. */
    @Test fun theRangeCardFetchesTheCarsState() {
        val store = VehicleConfigStore(app)
        runBlocking { store.update { it.copy(smartcarSessionToken = "sc-1", smartcarVehicleId = "veh-1") } }
        StandInServer.backend.linkSmartcar("Bearer sc-1", "veh-1")
        StandInServer.backend.setSmartcarState("veh-1", 80.0, 320.0, 12_000.0)
        val controller = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        try {
            val activity = controller.get()
            click(activity, "Map")
            waitFor(activity, "Your car")
            click(activity, "Your car")
            waitFor(activity, "Range and battery")
            click(activity, "Load vehicles")
            assertTrue(waitFor(activity, "Battery 80%").contains("Battery 80% · Range 320 km"))
            assertEquals("Bearer sc-1", StandInServer.calls("/api/smartcar/vehicle-state?vehicle_id=veh-1").single().headers["authorization"])
        } finally {
            controller.pause().stop().destroy()
            runBlocking { store.update { it.copy(smartcarSessionToken = "", smartcarVehicleId = "") } }
        }
    }
    /** The Vehicle page's car settings card: with a car linked its switches write the range check's settings. */
    @Test fun theCarSettingsCardWritesTheRangeCheck() {
        val store = VehicleConfigStore(app)
        runBlocking { store.update { it.copy(enabled = true, considerRange = true, smartcarSessionToken = "sc-2", smartcarVehicleId = "veh-2") } }
        val controller = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        try {
            val activity = controller.get()
            click(activity, "Map")
            click(activity, "Your car")
            waitFor(activity, "On and connected")
            click(activity, "Consider the range left")
            // The card writes from the page's scope, on the main thread: let it run while waiting.
            repeat(250) { if (runBlocking { store.config.first() }.considerRange) { ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS); Thread.sleep(20) } }
            assertEquals(false, runBlocking { store.config.first() }.considerRange)
            click(activity, "Use car data")
            waitFor(activity, "Turn on car data to change these options.")
            assertEquals(false, runBlocking { store.config.first() }.enabled)
        } finally {
            ShadowLooper.idleMainLooper()
            controller.pause().stop().destroy()
            runBlocking { store.update { it.copy(enabled = false, considerRange = true, smartcarSessionToken = "", smartcarVehicleId = "") } }
        }
    }
    /** A Smartcar session the broker does not hold (e.g. restored from a backup): its refusal is shown and the session cleared. */
    @Test fun aStateFetchWithAnUnknownSessionShowsTheRefusalAndClearsIt() = runBlocking {
        val store = VehicleConfigStore(app)
        store.update { it.copy(smartcarSessionToken = "sc-restored", smartcarVehicleId = "veh-1") }
        val message = mutableStateOf<String?>(null)
        val reading = mutableStateOf<Any?>(null)
        FetchStatusTask(BrokerSessionStore(app), app, mutableStateOf(false), mutableStateOf(store.config.first()), message, reading)()
        assertEquals(listOf("session_expired", null), listOf(message.value, reading.value))
        assertEquals(401, StandInServer.calls("/api/smartcar/vehicle-state").single().status)
        assertEquals("", store.config.first().smartcarSessionToken)
        store.update { it.copy(smartcarVehicleId = "") }
    }
}
