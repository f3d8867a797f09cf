package app.ui

import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.ride.BrokerSessionStore
import app.ride.VehicleConfig
import app.ride.VehicleConfigStore
import app.ride.SettingsStore
import app.ride.vehicleDataStore
import com.galletia.ridesentinel.ui.MainActivity
import com.galletia.ridesentinel.ui.click
import com.galletia.ridesentinel.ui.texts
import com.galletia.ridesentinel.ui.waitFor
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.AndroidKeyStoreStandIn
import standin.StandInServer

/** The range card's "Load from car": the status probe reads the linked Tesla through its broker and stores the reading. */
@RunWith(RobolectricTestRunner::class)
class CarStatusProbeTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val vin = "5YJ3E1EA7KF00031C"

    @After fun clear() = runBlocking { VehicleConfigStore(app).update { VehicleConfig() } }

    @Test fun loadFromCarStoresTheTeslaReading() {
        AndroidKeyStoreStandIn.install()
        StandInServer.backend.linkBrokerSession("Bearer tesla-31c", vin)
        StandInServer.backend.setTeslaState(vin, 71.0, 302.0, 12_000.0)
        runBlocking { VehicleConfigStore(app).update { VehicleConfig(teslaSessionToken = "tesla-31c", teslaVin = vin) } }
        val controller = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        try {
            val activity = controller.get()
            click(activity, "Map")
            click(activity, "Your car")
            // The button is enabled once the card has read the stored link (its "connect" hint goes).
            repeat(200) { if (texts(activity).any { "Connect your car in Settings" in it }) { ShadowLooper.idleMainLooper(); Thread.sleep(20) } }
            click(activity, "Load from car")
            waitFor(activity, "Car data updated.")
            val prefs = runBlocking { app.vehicleDataStore().data.first() }
            assertEquals(listOf<Any?>(71.0, 302.0, "TESLA"), listOf(prefs[SettingsStore.stateBatt], prefs[SettingsStore.stateRange], prefs[SettingsStore.stateSrc]))

            // A session the broker no longer takes is forgotten, and the broker's word shown.
            val message = mutableStateOf<Any?>(null)
            val ended = mutableStateOf<Any?>(VehicleConfig(teslaSessionToken = "ended-31c", teslaVin = vin))
            runBlocking { SyncStatusUpdate(app, true, BrokerSessionStore(app), mutableStateOf<Any?>(false), message, ended)(this) }
            assertEquals("session_expired", message.value)
            assertEquals("", runBlocking { VehicleConfigStore(app).config.first() }.teslaSessionToken)
        } finally {
            controller.pause().stop().destroy()
        }
    }
}
