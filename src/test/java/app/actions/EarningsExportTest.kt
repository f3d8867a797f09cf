package app.actions

import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.earnings.Bucket
import app.earnings.EarningEntry
import app.earnings.EarningsData
import app.earnings.EntrySource
import app.earnings.GoalProgress
import app.earnings.Goals
import app.earnings.Period
import app.earnings.Shift
import app.earnings.TaxMath
import app.earnings.TaxSettings
import app.earnings.TimelineUtils
import app.ordering.Expense
import app.ordering.ExpenseCategory
import app.ordering.ExpenseSource
import app.ride.DataExporter
import app.ride.ExpenseRepository
import app.ui.InsertRecordJob
import app.ui.OfferSender
import androidx.compose.material3.SnackbarHostState
import java.io.File
import java.util.zip.ZipFile
import org.json.JSONArray
import com.galletia.ridesentinel.RideSentinelApp
import java.time.LocalDate
import java.time.ZoneId
import java.util.Locale
import kotlinx.coroutines.runBlocking
import androidx.core.content.FileProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = [PdfDocumentShadow::class])
class EarningsExportTest {
    private val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()
    private val zone = ZoneId.of("America/Toronto")
    private val day = LocalDate.of(2024, 3, 5).atStartOfDay(zone).toInstant().toEpochMilli()
    private val range = day..(day + 86_400_000 - 1)
    private val shift = Shift("s1", day + 8 * 3_600_000, day + 12 * 3_600_000, emptyList(), 1000.0, 1100.0, "rain, slow")
    private val data = EarningsData(
        listOf(shift),
        listOf(
            EarningEntry("e1", day + 9 * 3_600_000, "s1", Bucket.UBER, null, 10_000, 1_500, false, 6, null),
            EarningEntry("e2", day + 20 * 3_600_000, null, Bucket.OTHER, "Taxi \"Co\"", 2_000, 0, true, 1, 8.0,
                source = EntrySource.ESTIMATED),
        ),
        Goals(null, null, null), TaxSettings(25.0, true, 13.0, "HST"), listOf(Bucket.UBER),
    )
    private val fuel = Expense("x1", day + 13 * 3_600_000, ExpenseCategory.FUEL, 40.125, "CAD", "Esso", "=fill", null, null,
        ExpenseSource.MANUAL, null)

    @Before fun forgetOtherTestsFileRoots() {
        // FileProvider caches each authority's roots in a static map, which outlives the
        // application (and its data directory) of an earlier test in the same sandbox.
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
    }

    private fun sharedStream(mime: String): Uri {
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(mime, send.type)
        return send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
    }

    /** The earnings screen's state for [range], as far as the export actions read it. */
    private fun screenState(): EarningsUiState {
        val summary = TimelineUtils.computeSummary(range, data.shifts, data.entries, 0, day)
        return EarningsUiState(Period.CUSTOM, range, summary, ArrayList(), data.goals,
            GoalProgress(null, null, null, null, null), summary.earningsCents, summary.earningsCents, data.tax!!, false,
            TaxMath.taxOnNet(summary.earningsCents, data.tax!!), TaxMath.taxIncludedIn(summary.earningsCents, data.tax!!),
            null, ArrayList(data.shifts), data.entries, sortedSetOf(EntrySource.ENTERED))
    }

    @Test fun csvExportIsWrittenAndShared() = runBlocking {
        InsertRecordJob(ExpenseRepository(app), fuel).invoke()
        val snackbar = SnackbarHostState()
        screenState().csvExportAction(app, data, OfferSender(app), "CAD", zone, snackbar, "Export failed").invoke()

        val uri = sharedStream("text/csv")
        assertEquals("content://com.galletia.ridesentinel.fileprovider/cache/exports/earnings_2024-03-05_2024-03-05.csv", uri.toString())
        val file = File(app.cacheDir, "exports/earnings_2024-03-05_2024-03-05.csv")
        val rows = file.readText().removePrefix("\uFEFF").split("\r\n")
        assertEquals("shift,2024-03-05,,,,,100.00,4.00,\"rain, slow\",entered", rows[1])
        assertEquals("earning,2024-03-05,Uber,115.00,15.00,6,,,,entered", rows[2])
        assertEquals("earning,2024-03-05,\"Taxi \"\"Co\"\"\",20.00,0.00,1,8.00,,,estimated", rows[3])
        // Half-even to whole cents: 40.125 is 4012 cents.
        assertEquals("expense,2024-03-05,FUEL,40.12,,,,,=fill,entered", rows[4])
        // The shift's odometer gives 100 km; the loose entry adds its own 8.
        assertEquals("total,,earnings,135.00,15.00,7,108.00,4.00,CAD,entered+estimated", rows[5])
        assertEquals("total,,net,94.88,,,,,CAD,entered+estimated", rows[7])
    }

    @Test fun pdfReportIsWrittenAndShared() = runBlocking {
        InsertRecordJob(ExpenseRepository(app), fuel).invoke()
        screenState().pdfExportAction(app, data, OfferSender(app), "CAD", "Earnings report", zone, "CA", Locale.CANADA,
            SnackbarHostState(), "Export failed").invoke()

        val file = File(app.cacheDir, "exports/earnings_2024-03-05_2024-03-05.pdf")
        val pdf = file.readText(Charsets.ISO_8859_1)
        assertTrue(pdf.startsWith("%PDF-"))
        // 13 % HST inside 135.00 is 15.53; 25 % of the remaining 119.47 is 29.87.
        assertTrue(pdf, pdf.contains("(Sales tax included \\(HST 13%\\)) Tj"))
        assertTrue(pdf.contains("(\$15.53) Tj"))
        assertTrue(pdf.contains("(\$29.87) Tj"))
        assertTrue(pdf.contains("(Page 1 of 1) Tj"))
        assertTrue(sharedStream("application/pdf").toString().endsWith("/cache/exports/${file.name}"))
    }

    @Test fun dataExportZipHoldsTheJsonRows() = runBlocking {
        InsertRecordJob(ExpenseRepository(app), fuel).invoke()
        val result = DataExporter(app, false).export()
        assertEquals(null, result.error)
        val docs = ZipFile(result.file!!).use { zip ->
            zip.entries().toList().associate { it.name to zip.getInputStream(it).reader().readText() }
        }
        val expense = JSONArray(docs.getValue("expenses.json")).getJSONObject(0)
        assertEquals("x1", expense.getString("id"))
        assertEquals(40.125, expense.getDouble("amount"), 0.0)
        assertEquals("FUEL", expense.getString("category"))
        assertEquals(0, JSONArray(docs.getValue("uber_trips.json")).length())
        assertTrue(docs.keys.containsAll(listOf("ab_records.json", "ride_events.json", "requests.json", "earnings.json")))
    }
}
