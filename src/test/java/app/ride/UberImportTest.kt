package app.ride

import android.net.Uri
import app.setup.useMarketCode
import androidx.test.core.app.ApplicationProvider
import com.galletia.ridesentinel.RideSentinelApp
import com.galletia.ridesentinel.data.AppDb
import java.io.File
import java.util.TimeZone
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UberImportTest {
    private val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()

    private val driverTrips = """
        Driver UUID,Trip UUID,Status,Request Timestamp Local,Dropoff Timestamp Local,Trip Distance Miles,Duration Seconds,Begin Trip Address,Dropoff Address
        d1,t-1,completed,2024-03-05 08:00:00,2024-03-05 08:20:00,5.0,1200,"100 Queen St W, Toronto, ON M5H 2N2",1 Yonge St Toronto ON M5E 1W7
        d1,t-2,rider_canceled,2024-03-05 09:00:00,,0,0,,
        d1,t-3,completed,yesterday-ish,,1,60,,
    """.trimIndent().replace("\n", "\r\n")
    private val payments = """
        Trip UUID,Local Timestamp,Category,Classification,Local Amount,USD Amount
        t-1,2024-03-05 08:21:00,fare,transport.fare,12.50,9.00
        t-1,2024-03-05 08:21:00,tip,transport.tip,2.00,1.50
        t-1,2024-03-05 08:22:00,promotion,transport.quest,"1,00",0.70
    """.trimIndent()
    private val riderTrips = """
        City,Product Type,Trip or Order Status,Request Time,Begin Trip Time,Begin Trip Address,Dropoff Time,Dropoff Address,Distance (miles),Fare Amount,Fare Currency
        Toronto,UberX,COMPLETED,2023-11-02 22:10:05 +0000 UTC,2023-11-02 22:15:00 +0000 UTC,Somewhere,2023-11-02 22:40:00 +0000 UTC,Elsewhere,4.2,18.75,CAD
    """.trimIndent()

    private fun zipOf(vararg files: Pair<String, String>): Uri {
        val file = File(app.cacheDir, "export-${files.size}.zip")
        ZipOutputStream(file.outputStream()).use { zip ->
            for ((name, text) in files) {
                zip.putNextEntry(ZipEntry(name))
                zip.write(text.toByteArray())
                zip.closeEntry()
            }
        }
        return Uri.fromFile(file)
    }

    private fun rows(): List<List<String?>> {
        val db = AppDb.get(app).openHelper.readableDatabase
        db.query("SELECT tripId, fare, fareSource, tips, fromPayments, distanceKm, pickupFsa, dowHour FROM uber_trips ORDER BY tripId").use { c ->
            return List(c.count) { c.moveToPosition(it); List(8) { i -> c.getString(i) } }
        }
    }

    @Before fun torontoPhone() {
        TimeZone.setDefault(TimeZone.getTimeZone("America/Toronto"))
        useMarketCode(app, "CA")
    }

    @After fun restoreZone() {
        TimeZone.setDefault(null)
    }

    @Test fun driverExportIsImportedWithPaymentsAndWithoutPassengerRides() = runBlocking {
        // An earlier version stored the passenger file as if it were driver trips.
        UberImportCoroutine(app, zipOf("Driver/old_trips.csv" to riderTrips)).execute()
        assertEquals(1, rows().size)

        val result = UberImportCoroutine(app, zipOf(
            "Uber Data/Driver/driver_lifetime_trips-0.csv" to driverTrips,
            "Uber Data/Driver/driver_payments-0.csv" to payments,
            "Uber Data/Driver/driver_payments-1.csv" to payments.lines().take(2).joinToString("\n"),
            "Uber Data/Rider/trips_data-0.csv" to riderTrips,
            "Uber Data/Account/profile.csv" to "name\r\nA",
        )).execute()

        assertEquals(ImportResult(2, 2, listOf("Uber Data/Driver/driver_lifetime_trips-0.csv",
            "Uber Data/Driver/driver_payments-0.csv", "Uber Data/Driver/driver_payments-1.csv",
            "Uber Data/Rider/trips_data-0.csv"),
            listOf("Uber Data/Account/profile.csv"), 1, 1, false, 1), result)
        // The fare row seen again in the second payments file counts once; the promotion adds to
        // the pay, the tip is kept apart. 5 miles is 8.04672 km; Tuesday 08:00 local is 308.
        assertEquals(listOf(
            listOf("t-1", "13.5", "driver", "2", "1", "8.04672", "M5H", "308"),
            listOf("t-2", null, null, null, null, "0", null, "309"),
        ), rows())
        assertFalse(result.tooLarge)
    }
}
