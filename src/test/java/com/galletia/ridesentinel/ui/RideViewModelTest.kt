package com.galletia.ridesentinel.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.ride.OfferLogEntry
import app.setup.useMarketCode
import com.galletia.ridesentinel.RideSentinelApp
import com.galletia.ridesentinel.data.AppDb
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** The first commit's RideViewModel: the Uber data import and its start-up maintenance. */
@RunWith(RobolectricTestRunner::class)
class RideViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<RideSentinelApp>()
    private var controller: ActivityController<MainActivity>? = null

    @Before fun market() = useMarketCode(app, "CA")

    @After fun drain() {
        controller?.pause()?.stop()?.destroy()
        ShadowLooper.idleMainLooper()
    }

    private fun openReports(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).also { controller = it }.setup().get()
        click(activity, "More")
        click(activity, "Reports")
        return activity
    }

    private fun rows(sql: String): List<List<String?>> =
        AppDb.get(app).openHelper.readableDatabase.query(sql).use { c ->
            List(c.count) { c.moveToPosition(it); List(c.columnCount) { i -> c.getString(i) } }
        }

    /**
     * Reports → "Import Uber data": the picked ZIP goes UriPickHandler → ImportZipTask →
     * UberImportCoroutine; the summary shows and the trips are in uber_trips (addresses cut to
     * their postcode area by the view model's maintenance).
     */
    @Test fun theImportCardImportsThePickedExport() {
        runBlocking { withContext(Dispatchers.IO) { AppDb.get(app).clearAllTables() } }
        val zip = File(app.cacheDir, "uber-export.zip")
        ZipOutputStream(zip.outputStream()).use {
            it.putNextEntry(ZipEntry("Uber Data/Driver/driver_lifetime_trips-0.csv"))
            it.write(("Driver UUID,Trip UUID,Status,Request Timestamp Local,Dropoff Timestamp Local,Trip Distance Miles,Duration Seconds,Begin Trip Address,Dropoff Address\r\n" +
                "d1,t-1,completed,2024-03-05 08:00:00,2024-03-05 08:20:00,5.0,1200,\"100 Queen St W, Toronto, ON M5H 2N2\",1 Yonge St Toronto ON M5E 1W7\r\n" +
                "d1,t-2,completed,2024-03-06 09:00:00,2024-03-06 09:30:00,8.0,1800,,\r\n").toByteArray())
            it.closeEntry()
        }
        val activity = openReports()
        click(activity, "Import Uber data")
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(zip)))
        val t = waitFor(activity, "Imported ")
        assertEquals("Imported 2 new trips (2 parsed) from 1 file(s).", t.first { it.startsWith("Imported ") })
        assertEquals(listOf(listOf("t-1", "completed", "M5H"), listOf("t-2", "completed", null)),
            rows("SELECT tripId, status, pickupFsa FROM uber_trips ORDER BY tripId"))
    }

    /**
     * The view model's start-up maintenance (DbMaintenanceJob): stored offer addresses are
     * replaced by their drop-off postcode area (or '?'), trip addresses by their postcode areas.
     */
    @Test fun theViewModelsMaintenanceRedactsStoredAddresses() {
        runBlocking {
            val db = AppDb.get(app)
            withContext(Dispatchers.IO) { db.clearAllTables() }
            db.offerDao().insert(OfferLogEntry(timestampMs = System.currentTimeMillis(), product = "UberX", fare = 12.0,
                priorityBonus = 0.0, riderRating = 4.9, pickupMins = 4, pickupKm = 1.5, tripMins = 20, tripKm = 12.0,
                pickupAddress = "100 Queen St W", dropoffAddress = "1 Yonge St", dropoffFsa = "M5E", isMatch = true,
                hasExtraDestination = false, dollarsPerHour = 36.0, dollarsPerKm = 1.0, decision = "ACCEPT", score = 50.0, reasons = ""))
            db.openHelper.writableDatabase.execSQL("INSERT INTO uber_trips (tripId, requestTimeUtcMs, distanceKm, durationMin, pickupAddress, dropoffAddress, pickupFsa, dropoffFsa, status, dowHour, fromPayments) " +
                "VALUES ('t-9', 1, 1.0, 5.0, '100 Queen St W', '1 Yonge St', 'M5H', NULL, 'completed', 308, 0)")
        }
        openReports()
        for (i in 0 until 300) {
            if (rows("SELECT pickupAddress FROM offers") == listOf(listOf("?")) &&
                rows("SELECT pickupAddress FROM uber_trips") == listOf(listOf("M5H"))) break
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS)
            Thread.sleep(30)
        }
        assertEquals(listOf(listOf("?", "M5E")), rows("SELECT pickupAddress, dropoffAddress FROM offers"))
        assertEquals(listOf(listOf("M5H", null)), rows("SELECT pickupAddress, dropoffAddress FROM uber_trips"))
    }
}
