package app.advisor

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.decline.TripMatcher
import app.ride.AiAccess
import app.ride.OfferLogEntry
import app.ride.UberTrip
import com.galletia.ridesentinel.R
import com.galletia.ridesentinel.data.AppDb
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import app.ride.AiAccess as Route
import app.ride.SettingsRepository
import com.galletia.ridesentinel.work.AutoTuneWorker
import kotlinx.coroutines.flow.first
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** The advisor reviews the closed-loop outcome report over the route it is given. */
@RunWith(RobolectricTestRunner::class)
class AdvisorTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    private fun offer(i: Int, fare: Double) = OfferLogEntry(
        timestampMs = 1_700_000_000_000 + i * 600_000L, product = "UberX", fare = fare, priorityBonus = 0.0, riderRating = 4.9,
        pickupMins = 4, pickupKm = 1.5, tripMins = 20, tripKm = 9.0, pickupAddress = "", dropoffAddress = "", dropoffFsa = "M5V",
        isMatch = true, hasExtraDestination = false, dollarsPerHour = fare / 24 * 60, dollarsPerKm = fare / 10.5,
        decision = "ACCEPT_CONFIRMED", score = 80.0, reasons = "")

    private fun trip(i: Int, fare: Double, minutes: Double) = UberTrip(
        id = i.toLong(), tripId = "t$i", requestTimeUtcMs = 1_700_000_000_000 + i * 600_000L, dropoffTimeUtcMs = null, fare = fare,
        distanceKm = 9.0, durationMin = minutes, city = null, pickupAddress = null, dropoffAddress = null, pickupFsa = null,
        dropoffFsa = "M5V", status = "Completed", dowHour = null, fareSource = null)

    @Test fun hostedRouteReachesTheServerAndItsRefusalIsShownAndLogged() = runBlocking {
        // Nine accepts, each matched to its trip; three of them paid below the 30/hr bar.
        val offers = (1..9).map { offer(it, 12.0 + it) }
        val trips = (1..9).map { trip(it, 12.0 + it, if (it <= 3) 40.0 else 20.0) }
        val report = TripMatcher.buildReport(offers, trips, 30.0)
        assertEquals(9, report.matched)
        assertEquals(3, report.weakAccepts)

        val routing = AiRouting(AiAccess.HOSTED, GeminiProvider2("RS-2345-6789-ABCD-EFGH", "install-1"))
        val advice = GeminiAdvisor(app, routing).reviewOutcomes(report, 30.0)

        val call = StandInServer.calls("/api/ai/generate").single()
        val sent = JSONObject(call.body)
        assertEquals("RS-2345-6789-ABCD-EFGH", sent.getString("licenseKey"))
        assertTrue(sent.getString("prompt").contains("6/9 accepts were good"))
        assertEquals(403, call.status)
        // The licence refusal is an expected code: no suggestions, the licence note as the text.
        assertEquals(app.getString(R.string.ai_disabled), advice.summary)
        assertTrue(advice.suggested.isEmpty())
        val row = AppDb.get(app).requestDao().listAll().first { it.kind == "gemini_outcome" }
        assertEquals(listOf("ridesentinel", "matched=9 acc=67", "error", "unknown_license"),
            listOf(row.target, row.requestSummary, row.status, row.responseSummary))
    }

    @Test fun lockedRouteAsksNothingAndSaysWhy() = runBlocking {
        val advice = GeminiAdvisor(app, AiRouting(AiAccess.LOCKED, null)).reviewOutcomes(
            TripMatcher.buildReport(emptyList(), emptyList(), 30.0), 30.0)
        assertEquals(app.getString(R.string.ai_no_route), advice.summary)
        assertTrue(StandInServer.calls("/api/ai").isEmpty())
    }

    /** The auto-tune worker over stored offers, with the driver's switch on but no licence. */
    @Test fun autoTuneWorkerStopsAtTheLicenceGate() = runBlocking {
        val repo = SettingsRepository(app)
        repo.collectSettings { it.copy(autoTuneEnabled = true, minPerHour = 30.0) }
        AppDb.get(app).offerDao().insertAll((1..9).map { offer(it, 12.0 + it) })

        val result = TestListenableWorkerBuilder<AutoTuneWorker>(app).build().doWork()

        assertEquals(ListenableWorker.Result.success(), result)
        // AUTO_TUNE is locked, so the worker reads the switch as off; nothing is asked or rewritten.
        val row = AppDb.get(app).requestDao().listAll().single { it.kind == "autotune" }
        assertEquals(listOf("worker", "disabled", "skipped"), listOf(row.target, row.requestSummary, row.status))
        assertEquals(Route.LOCKED, AiRouting.route(app, repo.settings.first()).route)
        assertTrue(StandInServer.calls("/api/ai").isEmpty())
        assertEquals(30.0, repo.storedSettings.first().minPerHour, 0.0)
        assertTrue(repo.storedSettings.first().autoTuneEnabled)
    }

    /** The advisor with its own key: the route the licence allows is LOCKED; the transport it builds for an entered key reaches the Gemini stand-in. */
    @Test fun ownKeyTransportReachesGeminiAndItsAnswerIsParsed() = runBlocking {
        val settings = SettingsRepository(app).settings.first().copy(geminiApiKey = " AIza-own-key ", aiUseOwnKey = true)
        val routing = AiRouting.route(app, settings)
        assertEquals(Route.LOCKED, routing.route)
        assertEquals(null, routing.provider)

        // What route() builds for OWN_KEY: GeminiProvider(ownKey), the key trimmed.
        val prompt = """
            Reply with STRICT JSON only, no markdown:
            {"summary":"...","suggested":{"minPerHour":00,"minPerKm":0.00}}
            (A) OFFERS:
            ${'$'}12.00 | 1.5km pickup | 30/hr | 1.20/km | 20min | ACCEPT_CONFIRMED | x | a
            ${'$'}20.00 | 3.0km pickup | 40/hr | 1.60/km | 25min | REJECT | x | b
            ${'$'}15.00 | 2.0km pickup | 36/hr | 1.40/km | 22min | ACCEPT_CONFIRMED | x | c
        """.trimIndent()
        val raw = GeminiProvider(settings.geminiApiKey.trim()).requestCompletion("review", prompt)
        val advice = AdviceParser.parseAdvice(raw)

        val call = StandInServer.calls("/v1beta/models/").single()
        assertTrue(call.path.endsWith(":generateContent"))
        assertEquals("AIza-own-key", call.headers["x-goog-api-key"])
        assertEquals(200, call.status)
        assertEquals("Median of 3 offers: 36/hr, 1.40/km, 2.0 km pickup, fare 15.00.", advice.summary)
        assertEquals(mapOf("minPerHour" to 36.0, "minPerKm" to 1.4), advice.suggested)
    }

    @Test fun parserKeepsOnlyKnownFiniteSuggestions() {
        val a = AdviceParser.parseAdvice("```json\n{\"summary\":\"Raise the bar\",\"suggested\":{\"minPerHour\":34,\"minFare\":\"x\",\"other\":1}}\n```")
        assertEquals("Raise the bar", a.summary)
        assertEquals(mapOf("minPerHour" to 34.0), a.suggested)
    }
}
