package app.decline

import app.ride.Cell
import java.time.Instant
import java.time.ZoneId

/** Pure helpers over decision outcomes and trip cells. */
object TripLookup {
    /**
     * Scans every entry on each call. Null for an unknown code is what latestEndMs filters out.
     */
    fun findByCode(code: String): ActionCallback? = ActionCallback.entries.find { it.code == code }

    /** Epoch millis of local midnight on the day of [millis]. */
    @JvmStatic
    fun startOfDay(millis: Long): Long {
        // Uses the device's current zone, so the same millis can map to a different midnight after
        // a zone change.
        val zone = ZoneId.systemDefault()
        return Instant.ofEpochMilli(millis).atZone(zone).toLocalDate().atStartOfDay(zone).toInstant().toEpochMilli()
    }

    /** Outcomes in which the engine took or would take the trip. */
    @JvmField
    val takeOutcomes = setOf(
        DecisionOutcome.SUGGESTED_TAKE, DecisionOutcome.WOULD_TAKE,
        DecisionOutcome.AUTO_ACCEPTED, DecisionOutcome.OBSERVED_TAKE,
    )

    /** Latest end time among cells whose type is a known [ActionCallback] code, or null. */
    fun latestEndMs(arms: List<Cell>?): Long? =
        arms?.filter { findByCode(it.type) != null }?.maxOfOrNull { it.lastAtMs }
}
