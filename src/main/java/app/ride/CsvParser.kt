package app.ride

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import app.market.Market
import app.market.MarketRegistry
import app.market.PostcodeParser
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.time.Instant
import java.time.ZoneId
import java.util.Locale
import java.util.zip.ZipInputStream
import kotlin.jvm.internal.Ref

/**
 * Import of the Uber data export (the ZIP from "Download your data"): the driver's trips files
 * go into uber_trips, the payments files give those trips their pay and tips, and the passenger
 * trips of the same export, which an earlier version stored as driver trips, are removed again.
 */
internal object CsvParser {
    /** Decompressed size caps: one file, and the whole archive. */
    const val MAX_ENTRY_BYTES = 64L * 1024 * 1024
    const val MAX_ARCHIVE_BYTES = 256L * 1024 * 1024

    /** Trips are written in batches of this many rows. */
    private const val BATCH = 500

    private const val MILES_TO_KM = 1.609344

    /**
     * Reads the export from [input] into uber_trips through [repository], counting into [stats].
     * A file that passes the entry cap is left out; passing the archive cap stops the reading
     * (both set [ImportStats.tooLarge]). Trips read before a failure stay stored.
     */
    suspend fun importExportZip(input: InputStream, repository: LicenseRepository, stats: ImportStats, state: RunState) {
        val zone = ZoneId.systemDefault()
        val market = MarketRegistry.currentMarket
        val payments = PaymentsParser()
        val passengerIds = LinkedHashSet<String>()
        val zip = ZipInputStream(input)
        while (true) {
            val entry = zip.nextEntry ?: break
            if (entry.isDirectory) continue
            val name = entry.name
            val lower = name.lowercase(Locale.US)
            if (!lower.endsWith(".csv")) continue
            val reader = BufferedReader(InputStreamReader(
                SafeZipInputStream(zip, state.totalBytes, MAX_ARCHIVE_BYTES, MAX_ENTRY_BYTES), Charsets.UTF_8))
            try {
                when {
                    "payment" in lower -> payments.readPayments(reader)
                    "trip" in lower && isPassengerFile(lower) -> passengerIds += readPassengerIds(reader, zone)
                    "trip" in lower -> readTrips(reader, repository, stats, state, zone, market)
                    else -> {
                        stats.skipped += name
                        continue
                    }
                }
                stats.files += name
            } catch (e: FlaggedArgumentException) {
                stats.tooLarge = true
                stats.skipped += name
                // Past the archive cap nothing more is read; past the entry cap only this file is
                // left out.
                if (e.retryable) break
            }
        }
        removePassengerTrips(repository, passengerIds, stats, state)
        applyPayments(repository, payments, stats, state)
    }

    /** The rider side of the export: "Rider/trips_data.csv" and the like. */
    private fun isPassengerFile(lowerName: String): Boolean =
        "rider" in lowerName || lowerName.substringAfterLast('/').startsWith("trips_data")

    /** Reads one driver trips file and stores its rows in batches. */
    private suspend fun readTrips(
        reader: BufferedReader, repository: LicenseRepository, stats: ImportStats, state: RunState,
        zone: ZoneId, market: Market,
    ) {
        val header = CsvImport.readCsvRow(reader, true) ?: return
        val cols = TripColumns(CsvImport.headerCells(header))
        val batch = ArrayList<ParsedTrip>()
        val legacyIds = LinkedHashMap<String, String>()
        val merge = TripMergeContinuation(repository, state.seenIds, stats, state.merged)
        while (true) {
            val cells = CsvImport.toCells(CsvImport.readCsvRow(reader, true) ?: break)
            val parsed = parseTrip(cols, cells, zone, market)
            if (parsed == null) {
                // A row whose time is there but cannot be read is counted; a row without any trip
                // data is passed over.
                if (cols.hasUnreadableTime(cells, zone)) stats.badRows++
                continue
            }
            stats.parsed++
            batch += parsed.first
            parsed.second?.let { legacyIds[parsed.first.trip.tripId] = it }
            if (batch.size >= BATCH) {
                merge(batch.toList(), legacyIds.toMap())
                batch.clear()
                legacyIds.clear()
            }
        }
        if (batch.isNotEmpty()) merge(batch, legacyIds)
    }

    /** Column positions of a trips file, -1 where the file has none. */
    private class TripColumns(columns: List<String>) {
        val uuid = CsvImport.columnIndex(columns, listOf("trip uuid", "trip id", "uuid"), listOf("driver", "vehicle"))
        val request = CsvImport.columnIndex(columns, listOf("request timestamp", "request time"), emptyList())
        val begin = CsvImport.columnIndex(columns, listOf("begin trip timestamp", "begin trip time"), emptyList())
        val dropoff = CsvImport.columnIndex(columns, listOf("dropoff timestamp", "dropoff time", "drop off time"), emptyList())
        val status = CsvImport.columnIndex(columns, listOf("trip or order status", "status"), emptyList())
        val distance = CsvImport.columnIndex(columns, listOf("distance"), emptyList())
        val distanceInMiles = distance >= 0 && "mile" in columns[distance]
        val duration = CsvImport.columnIndex(columns, listOf("duration"), emptyList())
        val durationInSeconds = duration >= 0 && "sec" in columns[duration]
        val fare = CsvImport.columnIndex(columns, listOf("original fare", "fare amount", "total fare", "fare"), listOf("usd", "currency", "surge", "base"))
        val cancellationFee = CsvImport.columnIndex(columns, listOf("cancellation fee"), listOf("usd"))
        val city = CsvImport.columnIndex(columns, listOf("city"), emptyList())
        val pickup = CsvImport.columnIndex(columns, listOf("begin trip address", "pickup address", "pick up address"), emptyList())
        val dropoffAddress = CsvImport.columnIndex(columns, listOf("dropoff address", "drop off address"), emptyList())

        fun hasUnreadableTime(cells: List<String>, zone: ZoneId): Boolean =
            listOf(request, begin, dropoff).any { i ->
                val raw = CsvImport.fieldAt(i, cells)
                !raw.isNullOrBlank() && CsvImport.parseEpochMillis(raw, zone) == null
            }
    }

    /**
     * One trips row as a trip, plus the id an earlier version gave it when it differs (null
     * otherwise). Null for a row without a request or drop-off time, or with an unreadable one.
     */
    private fun parseTrip(cols: TripColumns, cells: List<String>, zone: ZoneId, market: Market): Pair<ParsedTrip, String?>? {
        if (cols.hasUnreadableTime(cells, zone)) return null
        val requestRaw = CsvImport.fieldAt(cols.request, cells)?.takeIf { it.isNotBlank() }
            ?: CsvImport.fieldAt(cols.begin, cells)?.takeIf { it.isNotBlank() }
        val requestMs = requestRaw?.let { CsvImport.parseEpochMillis(it, zone) }
        val dropoffMs = CsvImport.fieldAt(cols.dropoff, cells)?.takeIf { it.isNotBlank() }?.let { CsvImport.parseEpochMillis(it, zone) }
        if (requestMs == null && dropoffMs == null) return null
        val uuid = CsvImport.fieldAt(cols.uuid, cells)?.takeIf { it.isNotBlank() }?.take(200)
        val pickupRaw = CsvImport.fieldAt(cols.pickup, cells)
        val dropoffRaw = CsvImport.fieldAt(cols.dropoffAddress, cells)
        val legacyId = rowId(requestRaw ?: "", pickupRaw.orEmpty(), dropoffRaw.orEmpty())
        val status = CsvImport.fieldAt(cols.status, cells)?.takeIf { it.isNotBlank() }?.lowercase(Locale.US)?.take(60)
        val distance = CsvImport.fieldAt(cols.distance, cells)?.let { CsvImport.parseMoneyAmount(it) }
            ?.takeIf { it.isFinite() && it >= 0 }
            ?.let { if (cols.distanceInMiles) it * MILES_TO_KM else it }
        val duration = CsvImport.fieldAt(cols.duration, cells)?.let { CsvImport.parseMoneyAmount(it) }
            ?.takeIf { it.isFinite() && it >= 0 }
            ?.let { if (cols.durationInSeconds) it / 60.0 else it }
            ?: if (requestMs != null && dropoffMs != null && dropoffMs >= requestMs) (dropoffMs - requestMs) / 60_000.0 else null
        val fare = CsvImport.fieldAt(cols.fare, cells)?.let { CsvImport.parseMoneyAmount(it) }?.takeIf { it.isFinite() }
        val pickupFsa = PostcodeParser.parse(pickupRaw, market)
        val dropoffFsa = PostcodeParser.parse(dropoffRaw, market)
        val dowHour = requestMs?.let {
            val t = Instant.ofEpochMilli(it).atZone(zone)
            // Sunday is 1, as SQLite's %w + 1; e.g. a Monday at 08:00 gives 208.
            (t.dayOfWeek.value % 7 + 1) * 100 + t.hour
        }
        val tripId = uuid ?: legacyId
        val trip = UberTrip(
            tripId = tripId,
            requestTimeUtcMs = requestMs,
            dropoffTimeUtcMs = dropoffMs,
            fare = fare,
            distanceKm = distance,
            durationMin = duration,
            city = CsvImport.fieldAt(cols.city, cells)?.takeIf { it.isNotBlank() }?.take(100),
            // Only the postcode area of an address is kept.
            pickupAddress = pickupFsa,
            dropoffAddress = dropoffFsa,
            pickupFsa = pickupFsa,
            dropoffFsa = dropoffFsa,
            status = status,
            dowHour = dowHour,
            fareSource = if (fare != null) "export" else null,
        )
        val cancellationFee = (CsvImport.fieldAt(cols.cancellationFee, cells)?.let { CsvImport.parseMoneyAmount(it) } ?: 0.0) > 0.0
        val join = JoinTrip(tripId, uuid, requestMs?.div(1000), isCompleted(status), cancellationFee)
        return ParsedTrip(trip, join) to (if (uuid != null) legacyId else null)
    }

    /**
     * The id a trip row gets from its request time and addresses (an FNV-1a hash), which is what
     * rows without a trip UUID are stored under.
     */
    private fun rowId(requestRaw: String, pickupRaw: String, dropoffRaw: String): String {
        val hash = Ref.LongRef()
        hash.element = -3750763034362895579L
        CsvImport.mixHash(hash, requestRaw.trim())
        CsvImport.mixHash(hash, pickupRaw.trim())
        CsvImport.mixHash(hash, dropoffRaw.trim())
        return "csv-" + java.lang.Long.toHexString(hash.element)
    }

    /**
     * Whether a trip status is a finished trip, as the trip queries read it: a blank status or
     * one naming completion ("completed", "terminée", "finished"), unless it says the trip was
     * cancelled, failed or not completed.
     */
    private fun isCompleted(status: String?): Boolean {
        if (status.isNullOrBlank()) return true
        val s = status.lowercase(Locale.ROOT)
        if (listOf("incomplete", "not complete", "cancel", "annul", "fail", "no show").any { it in s }) return false
        return listOf("complet", "termin", "finish").any { it in s }
    }

    /** The ids the rows of a passenger trips file were stored under. */
    private fun readPassengerIds(reader: BufferedReader, zone: ZoneId): List<String> {
        val header = CsvImport.readCsvRow(reader, true) ?: return emptyList()
        val cols = TripColumns(CsvImport.headerCells(header))
        val ids = ArrayList<String>()
        while (true) {
            val cells = CsvImport.toCells(CsvImport.readCsvRow(reader, true) ?: break)
            val requestRaw = CsvImport.fieldAt(cols.request, cells)?.takeIf { it.isNotBlank() }
                ?: CsvImport.fieldAt(cols.begin, cells)?.takeIf { it.isNotBlank() } ?: continue
            ids += CsvImport.fieldAt(cols.uuid, cells)?.takeIf { it.isNotBlank() }?.take(200)
                ?: rowId(requestRaw, CsvImport.fieldAt(cols.pickup, cells).orEmpty(), CsvImport.fieldAt(cols.dropoffAddress, cells).orEmpty())
        }
        return ids
    }

    /** Deletes stored passenger rides, except ids this run stored as driver trips. */
    private suspend fun removePassengerTrips(repository: LicenseRepository, ids: Set<String>, stats: ImportStats, state: RunState) {
        val stale = ids.filter { it !in state.seenIds }
        if (stale.isEmpty()) return
        val dao = repository.dao
        for (chunk in stale.chunked(BATCH)) {
            stats.removed += CoroutinesRoom.execute(dao.database, true, TripWriteCallable(dao, chunk, 0)) as Int
        }
    }

    /**
     * Gives each stored trip with a trip UUID the pay and tips of its payments rows (amounts in
     * 1/10,000 units). Deliveries, and trips whose rows add up to no pay, are left as they are.
     */
    private suspend fun applyPayments(repository: LicenseRepository, parser: PaymentsParser, stats: ImportStats, state: RunState) {
        val dao = repository.dao
        for ((tripId, join) in state.merged) {
            val uuid = join.uuid ?: continue
            val group = parser.summaries[uuid] ?: continue
            val payment = TripPayment(
                uuid, group.fareTotal / 10_000.0, group.tipTotal / 10_000.0,
                group.earliestMs.takeIf { it != Long.MAX_VALUE }?.div(1000), group.delivery, group.cancelled,
            )
            if (payment.delivery || payment.pay <= 0.0) continue
            CoroutinesRoom.execute(dao.database, true, UpdateTripLocationCallable(dao, payment.pay, payment.tips, tripId))
            stats.paid++
        }
    }
}
