/*
 * Which operations work depends on the constructor. apply needs the TransportContextKey form,
 * putEntry needs the CacheMap form (kind 1), and recordCooldown needs the map form (any other
 * kind); each casts store and throws ClassCastException on the wrong form. nextRequestMs is a
 * stored value for apply, a count of puts for putEntry and the last cooldown time for
 * recordCooldown.
 */
package app.decline

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import app.context.ContextProvider
import app.database.DatabaseTask
import app.earnings.parse.Outcome
import app.priority.PriorityCodes
import app.speed.CacheEntry
import app.speed.CacheMap
import app.transport.TransportContextKey
import java.util.Locale

/**
 * A timestamp plus a backing store whose role depends on the constructor: a cooldown map,
 * a [CacheMap], the [TransportContextKey] written by [apply], or a [ContextProvider].
 */
class TransportContextStore : DatabaseTask {
    var nextRequestMs: Long = 0L
    val store: Any

    constructor(nextRequestMs: Long, context: TransportContextKey) {
        this.nextRequestMs = nextRequestMs
        store = context
    }

    constructor(kind: Int) {
        when (kind) {
            1 -> store = CacheMap(this, 26)
            else -> {
                nextRequestMs = -4611686018427387904L
                store = LinkedHashMap<String, Long>()
            }
        }
    }

    constructor(provider: ContextProvider) {
        store = provider
        nextRequestMs = 0L
    }

    fun putEntry(key: String, items: ArrayList<*>, timestampMs: Long, flag: Boolean) {
        val entry = CacheEntry(items, timestampMs, flag)
        (store as CacheMap).put(key, entry)
        // In the CacheMap form, nextRequestMs counts the entries put.
        nextRequestMs += 1L
    }

    /** Stores [nextRequestMs] for the transport context, inserting the row if none was updated. */
    override fun apply(input: Any?): Any? {
        val database = input as SQLiteDatabase
        val values = ContentValues()
        values.put("next_request_ms", nextRequestMs)
        val context = store as TransportContextKey
        val priority = context.priority
        val args = arrayOf(context.backendName, PriorityCodes.toInt(priority).toString())
        // The upsert is keyed by backend name and priority code. When no row matched, the same
        // ContentValues gain the key columns, so the insert also carries next_request_ms.
        if (database.update("transport_contexts", values, "backend_name = ? and priority = ?", args) < 1) {
            values.put("backend_name", context.backendName)
            values.put("priority", PriorityCodes.toInt(priority))
            database.insert("transport_contexts", null, values)
        }
        return null
    }

    @Synchronized fun recordCooldown(o: Outcome, nowMs: Long) {
        nextRequestMs = nowMs
        (store as MutableMap<String, Long>)[buildKey(o)] = nowMs + 15 * 60_000L
        if (o.durationMins != null || o.distanceKm != null) {
            (store as MutableMap<String, Long>)[OutcomeKeys.dedupKey(o)] = nowMs + 3 * 60 * 60_000L
        }
    }

    companion object {
        /**
         * Locale.ROOT keeps a dot as the decimal separator; for example, total 12.5 with no tip
         * gives total|12.50|0.00.
         */
        fun buildKey(o: Outcome): String =
            String.format(Locale.ROOT, "total|%.2f|%.2f", o.total, o.tip ?: 0.0)
    }
}
