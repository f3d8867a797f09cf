package app.offer

import androidx.test.core.app.ApplicationProvider
import app.decline.CarAccess
import app.decline.CarWarmResult
import app.decline.KeyState
import app.decline.ProbeFailReason
import app.decline.ProbeFailed
import app.decline.ProbeOk
import app.decline.probeCar
import app.decline.SchedulerStatus
import app.ride.GreetingHistoryStore
import app.ride.VehicleConfig
import app.ride.VehicleConfigStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.AndroidKeyStoreStandIn
import standin.StandInServer

/** The car's warm-up schedule follows the settings only while CONNECTED_CAR is licensed. */
@RunWith(RobolectricTestRunner::class)
class WarmScheduleTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val vin = "5YJ3E1EA7KF000001"
    private val prefs get() = GreetingHistoryStore(app).prefs

    @Before fun linkedCar() = runBlocking {
        AndroidKeyStoreStandIn.install()
        VehicleConfigStore(app).update { it.copy(teslaSessionToken = "sess-1", teslaVin = vin) }
        prefs.edit().clear().commit()
        Unit
    }

    @After fun unlink() = runBlocking {
        VehicleConfigStore(app).update { it.copy(teslaSessionToken = "", teslaVin = "") }
        ShadowLooper.idleMainLooper()
    }

    @Test fun withoutALicenceNothingIsSentAndAScheduleSentBeforeIsDeleted() = runBlocking {
        // Never synced: the wanted state (no schedule) is only noted.
        assertEquals(CarWarmResult.UP_TO_DATE, WarmCarScheduler.runSync(app))
        assertEquals("deleted", prefs.getString("warm_schedule_sync", null))
        assertTrue(StandInServer.calls("/api/vehicle").isEmpty())
        assertEquals(SchedulerStatus.IDLE, WarmCarScheduler.status.value)

        // A schedule sent while licensed is removed from the car.
        StandInServer.backend.linkBrokerSession("Bearer sess-1", vin)
        prefs.edit().putString("warm_schedule_sync", "3f2a").commit()
        assertEquals(CarWarmResult.DELETED, WarmCarScheduler.runSync(app))
        val call = StandInServer.calls("/api/vehicle/schedules").single()
        assertEquals(listOf("DELETE", 200, "Bearer sess-1"), listOf(call.method, call.status, call.headers["authorization"]))
        assertEquals("deleted", prefs.getString("warm_schedule_sync", null))
    }

    /** The Vehicle page's probe: a session the broker never issued is expired; a linked car answers its access. */
    @Test fun theProbeReadsTheBrokersAnswer() = runBlocking {
        val car = VehicleConfig(teslaSessionToken = "sess-2", teslaVin = vin)
        assertEquals(ProbeFailed(ProbeFailReason.SESSION_EXPIRED), probeCar(car))
        StandInServer.backend.linkBrokerSession("Bearer sess-2", vin)
        assertEquals(ProbeOk(CarAccess(true, false, KeyState.UNKNOWN)), probeCar(car))
        assertEquals(ProbeFailed(ProbeFailReason.NOT_AVAILABLE), probeCar(car.copy(teslaVin = "5YJ3E1EA7KF000002")))
        assertEquals(3, StandInServer.calls("/api/vehicle/climate?vin=").size)
    }
}
