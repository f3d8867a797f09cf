package app.ride

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One row of the outbound request log. */
@Entity(tableName = "requests")
data class RequestLogEntry(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val timestampMs: Long = System.currentTimeMillis(),
    val kind: String,
    val target: String,
    val requestSummary: String,
    val status: String,
    val httpCode: Int?,
    val latencyMs: Long?,
    val responseSummary: String,
)
