package app.setup

import android.content.Context
import android.content.SharedPreferences
import app.geo.Entry
import app.geo.OfferCodec
import app.ride.DemandShareNotifier

/**
 * The demand-share queue, kept as JSON under "queue" in the "demand_share" preferences. Every
 * read-modify-write holds the notifier's lock and commits before it returns.
 */
class SharedSetup(context: Context) {
    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences("demand_share", Context.MODE_PRIVATE)

    /** The queued rows; an unreadable value reads as an empty queue. */
    fun getQueue(): List<Entry> = synchronized(DemandShareNotifier.lock) { loadQueue() }

    /** Replaces the queue with [transform] of it; a failed write leaves the stored queue. */
    fun updateQueue(transform: (List<Entry>) -> List<Entry>) {
        synchronized(DemandShareNotifier.lock) {
            runCatching {
                prefs.edit().putString("queue", OfferCodec.toJson(transform(loadQueue()))).commit()
            }
        }
    }

    fun clearQueue() {
        synchronized(DemandShareNotifier.lock) {
            runCatching { prefs.edit().remove("queue").commit() }
        }
    }

    private fun loadQueue(): List<Entry> =
        runCatching { OfferCodec.parseEntries(prefs.getString("queue", null)) }.getOrDefault(emptyList())
}
