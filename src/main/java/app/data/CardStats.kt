package app.data

import app.ride.MapReportEntity
import java.time.Instant
import java.time.ZoneId

/**
 * The map stats card's figures over this phone's map reports: all of them, those the server took,
 * those still waiting, and the mean number of reports per day on which the driver reported
 * (null with no reports).
 */
data class CardStats(val total: Int, val confirmed: Int, val pending: Int, val average: Number?) {
    companion object {
        fun of(rows: List<MapReportEntity>, zone: ZoneId): CardStats {
            val days = rows.map { Instant.ofEpochMilli(it.atMs).atZone(zone).toLocalDate() }.toSet().size
            return CardStats(
                rows.size,
                rows.count { it.uploaded },
                rows.count { !it.uploaded && !it.rejected },
                if (days == 0) null else rows.size.toDouble() / days,
            )
        }
    }
}
