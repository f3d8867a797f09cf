package app.telemetry

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import org.json.JSONObject

/**
 * The local queue of telemetry events waiting for upload: one SQLite table of scrubbed, truncated
 * event payloads in arrival order. [database] is null until [open] has run.
 */
object TelemetryQueue {
    /** The queue keeps at most this many events; the oldest go first. */
    const val MAX_EVENTS = 500

    @JvmField
    @Volatile
    var database: QueueDatabase? = null

    private var openedFor: Context? = null

    /** The queue of this application; opened once per application context. */
    @Synchronized
    fun open(context: Context): QueueDatabase {
        val app = context.applicationContext
        database?.takeIf { openedFor === app }?.let { return it }
        return QueueDatabase(app).also {
            database = it
            openedFor = app
        }
    }
}

class QueueDatabase(context: Context) : SQLiteOpenHelper(context, "telemetry_queue.db", null, 1) {
    @JvmField
    val dao = EventStore(this)

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE events (id INTEGER PRIMARY KEY AUTOINCREMENT, ts INTEGER NOT NULL, payload TEXT NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS events")
        onCreate(db)
    }
}

/** Reads and writes the queued events. */
class EventStore(private val helper: SQLiteOpenHelper) {

    /** Queues one event (truncated to the upload limits); false when the write failed. */
    fun add(event: TelemetryEvent): Boolean = runCatching {
        val db = helper.writableDatabase
        val values = ContentValues().apply {
            put("ts", event.ts)
            put("payload", event.truncated().toPayload().toString())
        }
        val id = db.insert("events", null, values)
        // Drop the oldest rows past the cap, so a crash loop cannot grow the queue without end.
        db.execSQL(
            "DELETE FROM events WHERE id NOT IN (SELECT id FROM events ORDER BY id DESC LIMIT ?)",
            arrayOf<Any>(TelemetryQueue.MAX_EVENTS),
        )
        id >= 0
    }.getOrDefault(false)

    fun count(): Int = runCatching {
        helper.readableDatabase.rawQuery("SELECT COUNT(*) FROM events", null).use { c ->
            if (c.moveToFirst()) c.getInt(0) else 0
        }
    }.getOrDefault(0)

    /** The oldest [limit] events with their row ids. */
    fun peek(limit: Int): List<Pair<Long, JSONObject>> {
        val out = ArrayList<Pair<Long, JSONObject>>()
        helper.readableDatabase.rawQuery(
            "SELECT id, payload FROM events ORDER BY id ASC LIMIT ?", arrayOf(limit.toString())
        ).use { c ->
            while (c.moveToNext()) {
                // A row that no longer parses is returned as an empty object and so leaves the
                // queue with its batch.
                val payload = runCatching { JSONObject(c.getString(1)) }.getOrDefault(JSONObject())
                out.add(c.getLong(0) to payload)
            }
        }
        return out
    }

    fun remove(ids: Collection<Long>) {
        if (ids.isEmpty()) return
        val db = helper.writableDatabase
        db.beginTransaction()
        try {
            for (id in ids) db.delete("events", "id = ?", arrayOf(id.toString()))
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun clear() {
        helper.writableDatabase.delete("events", null, null)
    }
}
