package app.earnings.util

import app.earnings.ActivitySpan
import app.earnings.AssignedTrip
import app.earnings.CollectedEarnings
import app.earnings.CollectedRide
import app.earnings.DetailedData
import app.earnings.EarningEntry
import app.earnings.EarningsData
import app.earnings.EntrySource
import app.earnings.Pause
import app.earnings.Bucket
import app.earnings.RideRef
import app.earnings.Shift
import app.earnings.TripEntry
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import kotlin.jvm.internal.Ref

fun checkToIndex(toIndex: Int, size: Int) {
    if (toIndex > size) {
        throw IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").")
    }
}

// Local days of all entries are cached per zone; an entry missing from the cache is computed directly.
public fun localDateOf(entry: EarningEntry, d: DetailedData, zone: ZoneId): LocalDate {
    // The cache is rebuilt for every entry whenever the zone changes, under a lock on d so that
    // selection and zone are swapped together. An entry's day is the day its shift started, so a
    // shift that runs past midnight keeps all its rides on its first day.
    val cache = synchronized(d) {
        if (d.zone != zone) {
            d.selection = d.data.shifts.associateBy { it.id }.let { byId ->
                d.data.entries.associate { it.id to Instant.ofEpochMilli(it.shiftId?.let(byId::get)?.startMs ?: it.atMs).atZone(zone).toLocalDate() }
            }
            d.zone = zone
        }
        d.selection
    }
    // An entry that is not in the cache gets its day by the same rule: its shift's start if the
    // shift is known, else its own time.
    return cache[entry.id] ?: Instant.ofEpochMilli(
        d.data.shifts.associateBy { it.id }[entry.shiftId]?.startMs ?: entry.atMs
    ).atZone(zone).toLocalDate()
}

public fun sameDayTrips(entry: EarningEntry, d: DetailedData, zone: ZoneId): List<EarningEntry> {
    val day = localDateOf(entry, d, zone)
    return d.data.entries.filter { candidate ->
        candidate.source != EntrySource.ENTERED &&
            candidate.platform == entry.platform &&
            localDateOf(candidate, d, zone) == day
    }.ifEmpty { listOf(entry) }
}

public fun aggregateTrip(entry: EarningEntry, d: DetailedData, zone: ZoneId, tripId: String): EarningEntry {
    val existing = findEnteredTripOnDay(entry, d, zone)
    return if (existing == null) {
        val dayTrips = sameDayTrips(entry, d, zone)
        val byShiftId = d.data.shifts.associateBy { it.id }
        // The new trip starts at the earliest shift start or ride time among the day's trips.
        val startAt = dayTrips.minOf { it.shiftId?.let(byShiftId::get)?.startMs ?: it.atMs }
        val segmentRefs = collectSegments(entry, d, zone)
        EarningEntry(
            id = tripId,
            atMs = startAt,
            shiftId = null,
            platform = entry.platform,
            otherName = entry.otherName,
            amountCents = dayTrips.sumOf(EarningEntry::amountCents),
            tipsCents = dayTrips.sumOf(EarningEntry::tipsCents),
            tipsIncluded = true,
            trips = dayTrips.sumOf { it.trips ?: 0 },
            km = dayTrips.mapNotNull(EarningEntry::km).takeUnless { it.isEmpty() }?.average(),
            source = EntrySource.ENTERED,
            coversUntilMs = segmentRefs.maxOfOrNull(RideRef::atMs),
            replacesRideIds = segmentRefs.map(RideRef::id),
        )
    } else {
        // Rides the existing trip already names or hides are merged without duplicates, so they
        // are never added to its amount or trip count again.
        val mergedRefs = (existing.replacesRideIds.orEmpty() + d.hidden[existing.id]
            .orEmpty().map(RideRef::id)).distinct()
        val segmentRefs = collectSegments(entry, d, zone).filter { it.id !in mergedRefs }
        val dayTrips = sameDayTrips(entry, d, zone)
        val logged = listOfNotNull(existing.km) + dayTrips.mapNotNull(EarningEntry::km)
        // Only hidden and newly added rides count towards the latest covered time; the stored
        // value stays in force when it is later.
        val latest = (d.hidden[existing.id].orEmpty() + segmentRefs).maxOfOrNull(RideRef::atMs)
        existing.copy(
            amountCents = existing.amountCents + segmentRefs.sumOf(RideRef::cents),
            trips = (existing.trips ?: 0) + segmentRefs.size,
            km = logged.ifEmpty { null }?.average(),
            coversUntilMs = listOfNotNull(existing.coversUntilMs, latest).maxOrNull(),
            replacesRideIds = mergedRefs + segmentRefs.map(RideRef::id),
        )
    }
}

fun findEnteredTripOnDay(entry: EarningEntry, d: DetailedData, zone: ZoneId): EarningEntry? {
    val day = localDateOf(entry, d, zone)
    return d.data.entries.firstOrNull { candidate ->
        candidate.source == EntrySource.ENTERED &&
            candidate.platform == entry.platform &&
            localDateOf(candidate, d, zone) == day
    }
}

public fun buildTripKey(source: EntrySource, platform: Bucket, shiftId: String?, date: LocalDate): String =
    "${source.code}:${platform.code}:${shiftId ?: date}"

/** [summarizeTrips] called on the ledger data. */
@JvmName("summarizeTripsOf")
public fun EarningsData.summarizeTrips(collected: CollectedEarnings, zone: ZoneId, nowMs: Long): DetailedData =
    summarizeTrips(this, collected, zone, nowMs)

public fun summarizeTrips(
    data: EarningsData,
    collected: CollectedEarnings,
    zone: ZoneId,
    nowMs: Long,
): DetailedData {
    val manualShifts = data.shifts.filter { !it.automatic }
    val manualTrips = data.entries.filter { it.source == EntrySource.ENTERED }

    // Fast path: nothing collected and no generated shifts or trips to replace.
    if (collected == CollectedEarnings.EMPTY && manualShifts.size == data.shifts.size && manualTrips.size == data.entries.size) {
        return DetailedData(data, emptyMap(), emptyMap())
    }

    // Collapse repeats of the same card within three minutes.
    val distinctRides = collected.rides
        .filter { it.fareCents > 0 }
        .sortedWith(compareBy<CollectedRide>(CollectedRide::atMs, { it.busyMs }, { it.id }))
        .fold(listOf<CollectedRide>() to HashMap<String, Long>()) { (kept, recentByKey), ride ->
            val previousAt = recentByKey[ride.cardKey]
            // The 180_000 ms (three minute) window runs from the last kept ride with that card. A
            // repeat that is dropped does not restart it. Sorting first makes the result the same
            // whatever the input order.
            if (previousAt != null && ride.atMs - previousAt < 180_000) {
                kept to recentByKey
            } else {
                (kept + ride) to recentByKey.apply { put(ride.cardKey, ride.atMs) }
            }
        }
        .first

    val verifiedRides = collected.verified.filter { it.fareCents > 0 }
    // A verified end before its start also gives a zero-length span.
    val canonicalRides = collected.activity + distinctRides.map {
        // A negative busy time gives a zero-length span at the ride time.
        val freeingAt = if (it.busyMs < 0) 0L else it.busyMs
        ActivitySpan(it.atMs, it.atMs + freeingAt)
    } + verifiedRides.map { ActivitySpan(it.atMs, it.endMs?.takeIf { end -> end >= it.atMs } ?: it.atMs) }
    val neverRunUntil = collected.offlineAtMs

    // Join activity spans into sessions. An offline time between two spans, or a gap of thirty
    // minutes or more, ends a session; gaps of ten minutes or more inside one become pauses.
    val sessions = canonicalRides
        .map { ride -> ActivitySpan(minOf(ride.fromMs, ride.toMs), maxOf(ride.fromMs, ride.toMs)) }
        .sortedWith(compareBy(ActivitySpan::fromMs, ActivitySpan::toMs))
        .let { ordered ->
            if (ordered.isEmpty()) return@let emptyList<Shift>()
            val offlineTimes = neverRunUntil.sorted()
            val closed = ArrayList<Shift>()
            val from = Ref.LongRef()
            from.element = ordered[0].fromMs
            val running = Ref.LongRef()
            running.element = ordered[0].toMs
            val breaks = Ref.ObjectRef<MutableList<Pause>>()
            breaks.element = ArrayList()
            for (ride in ordered.drop(1)) {
                if (ride.fromMs > running.element) {
                    // An offline time may fall on either end of the gap and still count.
                    val restartAt = offlineTimes.firstOrNull { it in running.element..ride.fromMs }
                    val gap = ride.fromMs - running.element
                    // 1_800_000 ms is thirty minutes.
                    if (restartAt != null || gap >= 1_800_000) {
                        // An offline time in the gap ends the session whatever the gap's length.
                        closeStint(running, from, nowMs, closed, breaks, restartAt)
                        from.element = ride.fromMs; running.element = ride.toMs; breaks.element = ArrayList()
                    } else {
                        // 600_000 ms is ten minutes. Overlapping or touching spans only push the
                        // running end out.
                        if (gap >= 600_000) breaks.element.add(Pause(running.element, ride.fromMs))
                        running.element = ride.toMs
                    }
                } else running.element = maxOf(running.element, ride.toMs)
            }
            // The last session ends at an offline time less than thirty minutes after it, if any.
            closeStint(
                running, from, nowMs, closed, breaks,
                offlineTimes.firstOrNull { it >= running.element && it - running.element < 1_800_000 },
            )
            closed.sortedBy(Shift::startMs)
        }

    // Drop sessions that overlap a manual shift; open ends reach at least to now.
    val synthesized = sessions.filter { session ->
        manualShifts.none { manual ->
            manual.startMs <= (session.endMs ?: maxOf(nowMs, session.startMs)) &&
                session.startMs <= (manual.endMs ?: maxOf(nowMs, manual.startMs))
        }
    }
    // Only manual shifts are indexed, so an entry whose shift is synthesized is dated by its own
    // time.
    val shiftIndex = manualShifts.associateBy(Shift::id)

    // An entered trip stands in for the rides it names; one that names none stands in for
    // rides on its local day and platform.
    val namedBy = HashMap<String, EarningEntry>()
    // When two entered trips name the same ride, the first one in entry order keeps it.
    manualTrips.forEach { it.replacesRideIds?.forEach { rideId -> namedBy.putIfAbsent(rideId, it) } }
    // Closed groups need both named rides and a covered time, so the non-null assertion in assign
    // holds for them.
    val byDayClosed = manualTrips.filter { it.replacesRideIds != null && it.coversUntilMs != null }
        .groupBy {
            Instant.ofEpochMilli(it.shiftId?.let(shiftIndex::get)?.startMs ?: it.atMs).atZone(zone).toLocalDate() to it.platform
        }
    val byDayOpen = manualTrips.filter { it.replacesRideIds == null }
        .groupBy {
            Instant.ofEpochMilli(it.shiftId?.let(shiftIndex::get)?.startMs ?: it.atMs).atZone(zone).toLocalDate() to it.platform
        }
    val openShifts = manualTrips.filter { it.replacesRideIds == null }
        .mapNotNull { e -> e.shiftId?.let(shiftIndex::get)?.let { s -> e to s } }

    // Classify verified trips before estimated rides.
    val assignedTrips = LinkedHashMap<String, MutableList<RideRef>>()

    // Every verified ride is counted as Uber, and negative tips count as zero.
    val verifiedEntries = verifiedRides.map {
        createAssignedTrip(
            manualShifts, nowMs, synthesized, zone,
            id = it.id, atMs = it.atMs,
            platform = Bucket.UBER, fareCents = it.fareCents,
            km = it.km, source = EntrySource.VERIFIED,
            tipsCents = it.tipsCents.coerceAtLeast(0),
        )
    }
    // This set is built before assignment, so days whose verified rides all went to entered trips
    // still suppress estimated rides.
    val daysWithVerifiedTrips = verifiedEntries.mapTo(HashSet()) { it.date to it.ride.platform }
    // assign records a taken ride as it goes; only rides that no entered trip takes are kept.
    val verifiedGroups = verifiedEntries.filter {
        assign(assignedTrips, namedBy, byDayClosed, byDayOpen, openShifts, nowMs, it)
    }

    val estimatedEntries = distinctRides.map {
        createAssignedTrip(
            manualShifts, nowMs, synthesized, zone,
            id = it.id, atMs = it.atMs,
            platform = it.platform, fareCents = it.fareCents,
            km = it.km, source = EntrySource.ESTIMATED,
            tipsCents = 0,
        )
    }
    // Skip estimated rides on a day and platform that already has verified trips.
    val estimatedGroups = estimatedEntries.filter { assigned ->
        assign(assignedTrips, namedBy, byDayClosed, byDayOpen, openShifts, nowMs, assigned) &&
            (assigned.date to assigned.ride.platform) !in daysWithVerifiedTrips
    }

    // Each source is grouped on its own, by platform and by shift or else by day.
    val groups = LinkedHashMap<String, List<RideRef>>()
    // Verified groups are added to the map first. Keys start with the source code, so the two
    // sources never share a key.
    val estimatedTrips = groupAssignedTrips(groups, EntrySource.VERIFIED, verifiedGroups) +
        groupAssignedTrips(groups, EntrySource.ESTIMATED, estimatedGroups)

    // Newest first; ties are broken by source order and then by id.
    val entries = (manualTrips + estimatedTrips)
        .sortedWith(
            compareByDescending<EarningEntry> { it.atMs }
                .thenBy { it.source.ordinal }
                .thenBy { it.id },
        )
    return DetailedData(
        data.copy(
            shifts = (manualShifts + synthesized).sortedByDescending { it.startMs },
            entries = entries,
        ),
        groups,
        assignedTrips
            .mapValues { (_, rides) -> rides.sortedWith(compareBy(RideRef::atMs, RideRef::id)) },
    )
}

fun groupAssignedTrips(
    groups: LinkedHashMap<String, List<RideRef>>,
    source: EntrySource,
    entries: List<AssignedTrip>,
): List<EarningEntry> {
    val groupedTrips = entries
        .map {
            TripEntry(it.ride.atMs, it.ride.platform, it.ride.cents, it.km, it.shift?.id, it.date, it.tipsCents)
        }
        .groupBy {
            // A trip's date comes from its shift start when it has a shift, so the date is only
            // needed in the key for trips without a shift.
            Triple(it.platform, it.shiftId, it.date.takeIf { _ -> it.shiftId == null })
        }
        .map { (group, trips) ->
            EarningEntry(
                id = buildTripKey(source, group.first, group.second, trips.last().date),
                atMs = trips.minOf(TripEntry::atMs),
                shiftId = group.second,
                platform = group.first,
                otherName = null,
                amountCents = trips.sumOf(TripEntry::amountCents),
                tipsCents = trips.sumOf(TripEntry::tipsCents),
                tipsIncluded = true,
                trips = trips.size,
                km = trips.mapNotNull { it.km?.takeIf { km -> km.isFinite() } }.takeIf { it.isNotEmpty() }?.average(),
                source = source,
            )
        }
    // Each group's rides are found again by rebuilding the same key, since the grouping does not
    // keep them.
    groupedTrips.forEach { trip ->
        groups[trip.id] = entries
            .filter { buildTripKey(source, it.ride.platform, it.shift?.id, it.date) == trip.id }
            .map(AssignedTrip::ride)
            .sortedWith(compareBy(RideRef::atMs, RideRef::id))
    }
    return groupedTrips
}

/*
 * Finds the entered trip that stands in for a ride, in this order:
 *  1. The entry that names the ride.
 *  2. For a verified ride, a same-day entry on its platform whose covered time reaches the ride.
 *  3. A same-day entry on its platform that names no rides and has no covered time.
 *  4. Such an entry whose covered time reaches the ride.
 *  5. An entry on its platform whose shift contains the ride.
 * The ride is recorded under the entry found.
 *
 * Returns true when no entered trip takes the ride.
 */
fun assign(
    assignedTrips: MutableMap<String, MutableList<RideRef>>,
    namedBy: Map<String, EarningEntry>,
    byDayClosed: Map<Pair<LocalDate, Bucket>, List<EarningEntry>>,
    byDayOpen: Map<Pair<LocalDate, Bucket>, List<EarningEntry>>,
    openShifts: List<Pair<EarningEntry, Shift>>,
    nowMs: Long,
    assigned: AssignedTrip,
): Boolean {
    val ride = assigned.ride
    // The step 4 lookup only runs when step 3 found no open entry without a covered time. Every
    // entry it checks then has one, so the non-null assertion holds.
    val trip = namedBy[ride.id]
        ?: (
            if (ride.source == EntrySource.VERIFIED) {
                byDayClosed[assigned.date to ride.platform]
                    ?.firstOrNull { ride.atMs <= it.coversUntilMs!! }
            } else {
                null
            }
            )
        ?: byDayOpen[assigned.date to ride.platform]?.firstOrNull { it.coversUntilMs == null }
        ?: byDayOpen[assigned.date to ride.platform]?.firstOrNull { ride.atMs <= it.coversUntilMs!! }
        ?: openShifts
            .firstOrNull { (entry, shift) ->
                entry.platform == ride.platform &&
                    ride.atMs >= shift.startMs &&
                    ride.atMs <= (shift.endMs ?: nowMs)
            }?.first
    // Only rides with no taker go on to be grouped by source.
    if (trip == null) return true
    assignedTrips.getOrPut(trip.id) { mutableListOf() } += ride
    return false
}

fun createAssignedTrip(
    manualShifts: List<Shift>, nowMs: Long, synthesized: List<Shift>,
    zone: ZoneId,
    id: String,
    atMs: Long,
    platform: Bucket,
    fareCents: Long,
    km: Double?,
    source: EntrySource,
    tipsCents: Long,
): AssignedTrip {
    // A manual shift that contains the ride wins; synthesized sessions only fill gaps.
    val shift = manualShifts
        .firstOrNull { atMs >= it.startMs && atMs <= (it.endMs ?: nowMs) }
        ?: synthesized.firstOrNull { atMs >= it.startMs && atMs <= (it.endMs ?: maxOf(nowMs, it.startMs)) }
    // The ride's cents include tips, while tips are also kept apart for the grouped totals.
    val ride = RideRef(atMs, fareCents + tipsCents, source, platform, id)
    // As with entries, the date is the shift's start day, so one shift maps to one day.
    val date = Instant.ofEpochMilli(shift?.startMs ?: atMs).atZone(zone).toLocalDate()
    return AssignedTrip(ride, km, shift, date, tipsCents)
}

public fun getUnassignedSegments(entry: EarningEntry, d: DetailedData, zone: ZoneId): List<RideRef> {
    // With no entered trip on that day, every segment is still unassigned.
    val trip = findEnteredTripOnDay(entry, d, zone) ?: return collectSegments(entry, d, zone)
    val consumed = trip.replacesRideIds.orEmpty() + d.hidden[trip.id].orEmpty().map(RideRef::id)
    val used = consumed.toSet()
    return collectSegments(entry, d, zone).filter { it.id !in used }
}

/**
 * Segments are sorted by time, cents, source and id, so equal times still give a fixed order.
 */
public fun collectSegments(entry: EarningEntry, d: DetailedData, zone: ZoneId): List<RideRef> = sameDayTrips(entry, d, zone)
    .flatMap { d.shown[it.id].orEmpty() }
    .sortedWith(
        compareBy<RideRef> { it.atMs }
            .thenBy { it.cents }
            .thenBy { it.source.ordinal }
            .thenBy { it.id },
    )

/**
 * Ends the session that runs from [from] to [running] as a synthesized (automatic) shift. An
 * offline time ends it there; without one it ends at its last activity, marked as inferred, unless
 * that activity is less than thirty minutes before [nowMs], when the session is still running.
 */
fun closeStint(
    running: Ref.LongRef,
    from: Ref.LongRef,
    nowMs: Long,
    closed: ArrayList<Shift>,
    breaks: Ref.ObjectRef<MutableList<Pause>>,
    offlineAtMs: Long?,
) {
    val end: Long? = when {
        offlineAtMs != null -> offlineAtMs
        nowMs - running.element < 1_800_000 -> null
        else -> running.element
    }
    closed += Shift(
        id = "auto-${from.element}",
        startMs = from.element,
        endMs = end,
        pauses = breaks.element.toList(),
        odoStartKm = null,
        odoEndKm = null,
        automatic = true,
        endInferred = offlineAtMs == null && end != null,
    )
}
