package com.galletia.ridesentinel.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.test.core.app.ApplicationProvider
import app.detect.DetectorTask
import app.ride.AbRecord
import app.ride.ExpenseEntity
import app.ride.FindOffersTask
import app.ride.MapReportEntity
import app.ride.MapReportQuery
import app.ride.MapReportUpdate
import app.ride.OfferFeedback
import app.ride.OfferLogEntry
import app.ride.OfferQueryTask
import app.ride.OutcomeWatchRow
import app.ride.ReportRedactor
import app.ride.RequestLogEntry
import app.ride.RideEvent
import app.ride.RideStateUpdate
import app.ride.SpeedEpisode
import app.ride.TripQueryCallable
import app.ride.TripWriteCallable
import app.ride.UberTrip
import app.ride.UpdateTripValueCallable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppDbTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    private fun offer(ts: Long, decision: String = "SUGGESTED_ACCEPT", lat: Double? = null) = OfferLogEntry(
        timestampMs = ts, product = "UberX", fare = 12.5, priorityBonus = 0.0, riderRating = 4.9,
        pickupMins = 4, pickupKm = 1.2, tripMins = 18, tripKm = 9.4, pickupAddress = "12 Main St",
        dropoffAddress = "40 King St", dropoffFsa = "H2X", isMatch = false, hasExtraDestination = false,
        dollarsPerHour = 34.0, dollarsPerKm = 1.1, decision = decision, score = 61.0, reasons = "ok",
        lat = lat, lng = lat?.let { -73.6 },
    )

    private fun trip(tripId: String) = UberTrip(
        tripId = tripId, requestTimeUtcMs = 1_000L, dropoffTimeUtcMs = 2_000L, fare = null, distanceKm = 8.0,
        durationMin = 20.0, city = "Montreal", pickupAddress = null, dropoffAddress = null, pickupFsa = "H2X",
        dropoffFsa = "H3B", status = "completed", dowHour = 314, fareSource = null,
    )

    @Test fun offersAndFeedbackGoThroughTheirDaos() = runBlocking {
        val db = AppDb.get(context)
        val offers = db.offerDao()
        val id = offers.insert(offer(1_000L, lat = 45.5))
        offers.insert(offer(5_000L))
        offers.updateCancelFee(3.5, id)
        offers.markAccepted(id, "TOOK")
        val stored = offers.loadOffersSince(0L).last()
        assertEquals(listOf(3.5, "TOOK", "DRIVER"), listOf(stored.cancelFee, stored.driverOutcome, stored.outcomeConfidence))
        assertEquals(1_000L, offers.getTimestamp(id))
        assertEquals(id, offers.latestWithLocation()?.id)
        assertEquals(2, offers.count())
        assertEquals(listOf(5_000L, 1_000L), offers.observeLatest().first().map { it.timestampMs })

        val feedback = db.offerFeedbackDao()
        feedback.insertFeedback(OfferFeedback(offerId = id, kind = "TOOK", createdAtMs = 10L))
        feedback.insertFeedback(OfferFeedback(offerId = 99L, kind = "PASSED", createdAtMs = 20L))
        feedback.deleteFeedbackForOffer(id)
        assertEquals(listOf(99L), feedback.listAll().map { it.offerId })
        assertEquals(listOf("PASSED"), feedback.observeFeedback().first().map { it.kind })
    }

    @Test fun markTookNeverOverridesTheDriversOwnAnswer() = runBlocking {
        val offers = AppDb.get(context).offerDao()
        val confirmed = offers.insert(offer(1L, decision = "ACCEPT_CONFIRMED"))
        offers.markAccepted(confirmed, "PASSED")
        val guarded = CoroutinesRoom.execute(offers.__db, true, OfferQueryTask(offers, 0, confirmed)) as Int
        val inferred = offers.insert(offer(2L))
        val changed = CoroutinesRoom.execute(offers.__db, true, OfferQueryTask(offers, 0, inferred)) as Int
        assertEquals(listOf(0, 1), listOf(guarded, changed))
        assertEquals(listOf("TOOK", "PASSED"), offers.recent(10).map { it.driverOutcome })
    }

    @Test fun tripImportKeepsTheFirstRowOfATripIdAndItsFirstFare() = runBlocking {
        val db = AppDb.get(context)
        val trips = db.tripDao()
        val rowIds = CoroutinesRoom.execute(db, true, TripWriteCallable(trips, listOf(trip("t1"), trip("t1"), trip("t2")), 1))
        assertEquals(-1L, (rowIds as List<*>)[1])
        CoroutinesRoom.execute(db, true, UpdateTripValueCallable(trips, 21.5, "driver", "t1"))
        CoroutinesRoom.execute(db, true, UpdateTripValueCallable(trips, 99.0, "csv", "t1"))
        val query = RoomSQLiteQuery.acquire("SELECT * FROM uber_trips ORDER BY tripId", 0)
        val stored = CoroutinesRoom.execute(db, false, CancellationSignal(), TripQueryCallable(trips, query, 2)) as List<*>
        assertEquals(listOf("t1" to 21.5, "t2" to null), stored.map { (it as UberTrip).tripId to it.fare })
    }

    @Test fun requestsAbRecordsExpensesAndSpeedEpisodesRoundTrip() = runBlocking {
        val db = AppDb.get(context)
        db.requestDao().insert(RequestLogEntry(timestampMs = 7L, kind = "api", target = "/api/x", requestSummary = "GET",
            status = "ok", httpCode = 200, latencyMs = null, responseSummary = "{}"))
        assertEquals(listOf(200), db.requestDao().listAll().map { it.httpCode })
        assertEquals(1, db.requestDao().observeRecent().first().size)

        val ab = db.abRecordDao()
        ab.insert(AbRecord(timestampMs = 3L, fare = 9.0, pickupKm = 2.0, dropoffFsa = null, engineAccept = true, userAccept = false, score = 55.0, offerId = null))
        assertEquals(listOf(true to false), ab.getAll().map { it.engineAccept to it.userAccept })

        val expenses = db.expenseDao()
        val fuel = ExpenseEntity("e1", 100L, "FUEL", 40.0, "CAD", "Shell", "", 12000.0, null, "MANUAL", null)
        expenses.upsert(fuel)
        expenses.upsert(fuel.copy(amount = 42.0))
        expenses.insertAll(listOf(fuel.copy(amount = 1.0), fuel.copy(id = "e2", atMs = 300L)))
        val between = RoomSQLiteQuery.acquire("SELECT * FROM expenses WHERE atMs >= ? AND atMs < ? ORDER BY atMs DESC", 2)
        between.bindLong(1, 0L)
        between.bindLong(2, 200L)
        val inRange = CoroutinesRoom.execute(db, false, CancellationSignal(), FindOffersTask(expenses, between, 0)) as List<*>
        assertEquals(listOf(42.0), inRange.map { (it as ExpenseEntity).amount })
        expenses.deleteById("e2")
        assertEquals(listOf("e1"), expenses.listAllExpenses().first().map { it.id })

        val speed = db.speedEpisodeDao()
        CoroutinesRoom.execute(db, true, DetectorTask(18, speed, SpeedEpisode(0L, 10L, 20L, 14, "primary", false)))
        val episodes = CoroutinesRoom.execute(db, false, CancellationSignal(),
            DetectorTask(20, speed, RoomSQLiteQuery.acquire("SELECT * FROM speed_episodes", 0))) as List<*>
        assertEquals(listOf(14), episodes.map { (it as SpeedEpisode).maxOverKmh })
    }

    @Test fun mapReportsRideEventsAndOutcomeWatchRoundTrip() = runBlocking {
        val db = AppDb.get(context)
        val reports = db.mapReportDao()
        val report = MapReportEntity("r1", "POLICE", "button", 50L, 45.5, -73.6, 8f, null, null, "ON_TRIP", null, false, false)
        CoroutinesRoom.execute(db, true, DetectorTask(6, reports, report))
        CoroutinesRoom.execute(db, true, RideStateUpdate(reports, "m-1", "r1"))
        CoroutinesRoom.execute(db, true, MapReportUpdate(reports, arrayListOf("r1"), 0))
        val listed = CoroutinesRoom.execute(db, false, CancellationSignal(),
            MapReportQuery(reports, RoomSQLiteQuery.acquire("SELECT * FROM map_reports", 0), 0)) as List<*>
        assertEquals(listOf(report.copy(mirror = "m-1", uploaded = true)), listed)
        assertEquals("m-1", reports.findById("r1")?.mirror)
        reports.deleteById("r1")
        assertNull(reports.findById("r1"))

        val events = db.rideEventDao()
        events.insertAll(listOf(RideEvent(atMs = 100L, kind = "ONLINE", offerId = null, rideKey = null),
            RideEvent(atMs = 200L, kind = "DRIVER_CONFIRMED", offerId = 5L, rideKey = null),
            RideEvent(atMs = 300L, kind = "TRIP_STARTED", offerId = 5L, rideKey = 9L)))
        assertEquals(100L, events.lastAtBefore(250L))
        events.deleteDriverVerdicts(arrayListOf(5L), 200L)
        events.reassign(5L, 6L, 250L)
        assertEquals(listOf(6L), events.eventsWithOfferSince(0L).map { it.offerId })
        assertEquals(listOf("ONLINE", "TRIP_STARTED"), events.queryEventsBetween(0L, 300L).map { it.kind })

        val watch = db.outcomeWatchDao()
        val row = OutcomeWatchRow("sig1", 5L, 10L, true, 61.0, 12.5, 1.2, "H2X", null, "main,st", "king", null, null, null)
        watch.upsert(row)
        watch.upsert(row.copy(creditedAtMs = 20L, confidence = "PROBABLE"))
        val read = CoroutinesRoom.execute(db, false, CancellationSignal(),
            DetectorTask(14, watch, RoomSQLiteQuery.acquire("SELECT * FROM outcome_watch", 0))) as List<*>
        assertEquals(listOf(row.copy(creditedAtMs = 20L, confidence = "PROBABLE")), read)
        watch.deleteBySig("sig1")
        assertNull(watch.db.query("SELECT 1 FROM outcome_watch", null).use { if (it.moveToFirst()) 1 else null })
    }

    /** Version 1 held the offers table alone; opening runs every step up to the current schema. */
    @Test fun migratesFromVersionOne() = runBlocking {
        val file = context.getDatabasePath(AppDb.NAME)
        file.parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(file, null).use { old ->
            old.execSQL("CREATE TABLE `offers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestampMs` INTEGER NOT NULL, `product` TEXT NOT NULL, `fare` REAL NOT NULL, `priorityBonus` REAL NOT NULL, `riderRating` REAL, `pickupMins` INTEGER NOT NULL, `pickupKm` REAL NOT NULL, `tripMins` INTEGER NOT NULL, `tripKm` REAL NOT NULL, `pickupAddress` TEXT NOT NULL, `dropoffAddress` TEXT NOT NULL, `dropoffFsa` TEXT, `isMatch` INTEGER NOT NULL, `hasExtraDestination` INTEGER NOT NULL, `dollarsPerHour` REAL NOT NULL, `dollarsPerKm` REAL NOT NULL, `decision` TEXT NOT NULL, `score` REAL NOT NULL, `reasons` TEXT NOT NULL, `lat` REAL, `lng` REAL)")
            old.execSQL("INSERT INTO offers VALUES (1, 1000, 'UberX', 12.5, 0, NULL, 4, 1.2, 18, 9.4, '12 Main St', '40 King St', NULL, 0, 0, 34, 1.1, 'ACCEPTED', 61, 'ok', NULL, NULL)")
            old.version = 1
        }
        val db = AppDb.get(context)
        val migrated = db.offerDao().recent(1).single()
        assertEquals(listOf("?", "?", "LEGACY_ACCEPT_UNVERIFIED"), listOf(migrated.pickupAddress, migrated.dropoffAddress, migrated.decision))
        assertNull(migrated.driverOutcome)
        assertEquals(AppDb.VERSION, db.openHelper.readableDatabase.version)
        db.abRecordDao().insert(AbRecord(timestampMs = 3L, fare = 9.0, pickupKm = 2.0, dropoffFsa = null, engineAccept = true, userAccept = true, score = 55.0, offerId = 1L))
        assertTrue(db.abRecordDao().getRecent().single().offerId == 1L)
    }

    @Test fun requestLogRowsAreRedactedBeforeTheyAreStored() = runBlocking {
        ReportRedactor.saveReport(context, "gemini_review", "provider", "ask a@b.example for H2X 1Y4", "ok", 200, 850L,
            "token " + "x".repeat(40))
        val row = AppDb.get(context).requestDao().listAll().single()
        assertEquals(listOf("gemini_review", "provider", "ask [email] for H2X", "ok"), listOf(row.kind, row.target, row.requestSummary, row.status))
        assertEquals(listOf<Any?>(200, 850L, "token[secret]"), listOf(row.httpCode, row.latencyMs, row.responseSummary))
        assertEquals("Authorization[secret]", ReportRedactor.redact(500, "Authorization: Bearer abc123"))
    }
}
