package app.ui

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.ride.AbRecord
import app.ride.OfferLogEntry
import com.galletia.ridesentinel.RideSentinelApp
import com.galletia.ridesentinel.data.AppDb
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The arming checks (runArmingChecks → AlertCounter) over the offer and A/B rows a run stored. */
@RunWith(RobolectricTestRunner::class)
class ArmingChecksTest {
    private val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()

    @After fun idle() = ShadowLooper.idleMainLooper()

    private fun offer(decision: String) = OfferLogEntry(
        timestampMs = System.currentTimeMillis(), product = "UberX", fare = 12.0, priorityBonus = 0.0, riderRating = 4.9,
        pickupMins = 4, pickupKm = 1.5, tripMins = 20, tripKm = 12.0, pickupAddress = "A", dropoffAddress = "B",
        dropoffFsa = null, isMatch = false, hasExtraDestination = false, dollarsPerHour = 30.0,
        dollarsPerKm = 1.0, decision = decision, score = 50.0, reasons = "",
    )

    private fun ab(engine: Boolean, user: Boolean) = AbRecord(
        timestampMs = System.currentTimeMillis(), fare = 10.0, pickupKm = 1.0, dropoffFsa = null,
        engineAccept = engine, userAccept = user, score = 50.0, offerId = null,
    )

    @Test fun practiceOffersAgreementAndHealth() {
        val db = AppDb.get(app)
        runBlocking {
            // Practice offers: dry runs, suggestions, your-call and observed taps; confirmed taps are not practice.
            for (d in listOf("DRY_RUN_WOULD_ACCEPT", "DRY_RUN_WOULD_ACCEPT", "SUGGESTED_PASS", "EXCEPTION_YOUR_CALL",
                "AUTO_REJECT_OBSERVED", "ACCEPT_CONFIRMED", "AUTO_REJECT_CONFIRMED")) db.offerDao().insert(offer(d))
            // 10 both took, 8 both passed, 7 disagreements: 18 of 25 agree.
            db.abRecordDao().insertAll(List(10) { ab(true, true) } + List(8) { ab(false, false) } +
                List(4) { ab(true, false) } + List(3) { ab(false, true) })
        }
        val running = mutableStateOf(true)
        val dryRun = mutableStateOf<Int?>(null)
        val samples = mutableIntStateOf(0)
        val agreement = mutableStateOf<Double?>(null)
        val selfTest = mutableStateOf<Boolean?>(null)
        val openErrors = mutableStateOf<Int?>(null)
        runBlocking { runArmingChecks(app, running, dryRun, samples, agreement, selfTest, openErrors) }

        assertFalse(running.value)
        assertEquals(5, dryRun.value)
        assertEquals(25, samples.intValue)
        assertEquals(0.72, agreement.value!!, 1e-9)
        // The parser reads the sample card and the engine judges it.
        assertEquals(true, selfTest.value)
        // The offer reader is not bound in a test: the health check has an open error.
        assertTrue(openErrors.value!! >= 1)
    }
}
