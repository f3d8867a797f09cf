package app.settings

import android.content.Context
import androidx.room.withTransaction
import androidx.sqlite.db.SimpleSQLiteQuery
import app.offer.DebugLog
import app.ride.OfferSqlQuery
import app.ui.DeleteFileAction
import com.galletia.ridesentinel.data.AppDb
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * What the app keeps on the phone, as the Stored data page shows it: the offers read in a period,
 * the bytes of the cache folder (camera captures), the offer capture file and the database, and
 * clearing all of them.
 */
class CacheRepository(context: Context) {
    private val context = context.applicationContext
    private val db = AppDb.get(this.context)

    /** The offers read from [from] (inclusive) to [to] (exclusive). */
    fun load(from: Long, to: Long): Int =
        db.query(SimpleSQLiteQuery("SELECT COUNT(*) FROM offers WHERE timestampMs >= ? AND timestampMs < ?", arrayOf<Any?>(from, to)))
            .use { if (it.moveToFirst()) it.getInt(0) else 0 }

    /** Bytes of the cache folder, the offer capture file and the database. */
    fun sizes(): List<Long> = listOf(
        context.cacheDir.walkBottomUp().filter { it.isFile }.sumOf { it.length() },
        File(context.filesDir, "offer_captures.txt").length(),
        context.getDatabasePath(db.openHelper.databaseName ?: "").length(),
    )

    /**
     * Deletes the cached files, the offer captures and the rows of every table the delete-all
     * statements name (OfferSqlQuery: offers, offer feedback, outcome watches, requests, ride
     * events, speed episodes, Uber trips).
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun clear() {
        for (file in context.cacheDir.walkBottomUp().filter { it != context.cacheDir }.toList()) {
            withContext(Dispatchers.IO, DeleteFileAction(file, null) as suspend CoroutineScope.() -> Any?)
        }
        DebugLog.deleteCaptureFile(context)
        db.withTransaction {
            for (variant in listOf(1, 8, 10, 11, 12, 14, 18)) {
                val query = OfferSqlQuery(db, variant)
                val statement = query.acquire()
                try {
                    statement.executeUpdateDelete()
                } finally {
                    query.release(statement)
                }
            }
        }
    }
}
