package app.sync

import app.ride.MapReportEntity

/** The map reports still waiting to upload: neither sent nor refused by the server. */
data class SyncQueue(val pendingCount: Int) {
    companion object {
        fun of(rows: List<MapReportEntity>): SyncQueue = SyncQueue(rows.count { !it.uploaded && !it.rejected })
    }
}
