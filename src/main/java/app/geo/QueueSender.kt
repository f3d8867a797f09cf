package app.geo

import app.data.parse.CurrentTimeMillisFunction
import app.setup.SharedSetup
import org.json.JSONArray
import org.json.JSONObject

object QueueSender {
    /**
     * Drains the queue: checks the ToS gate, loads the market list and sends
     * up to ten batches of at most 50 rows per run. Rows stamped more than an
     * hour away from now, or without a location in a known market, are
     * dropped unsent. A batch rejected with a client error is dropped as
     * well; 429 and server errors leave it queued for a later attempt.
     */
    @Suppress("ReturnCount")
    suspend fun sendWithRetry(
        setup: SharedSetup,
        moderationAllowed: suspend () -> Boolean,
        halted: () -> Boolean,
        cities: suspend () -> List<City>?,
        appMarketId: String,
        nowProvider: CurrentTimeMillisFunction,
        send: suspend (JSONObject) -> Int?
    ): SendResult {
        // The halt check comes first, so a halt never clears the queue.
        if (halted.invoke()) return SendResult.STOPPED
        if (!moderationAllowed.invoke()) {
            // Consent is no longer given: the queued rows were collected
            // under it, so wipe them locally.
            setup.clearQueue()
            return SendResult.DONE
        }
        // An empty queue returns before any market load is attempted.
        if (setup.getQueue().isEmpty()) return SendResult.DONE
        // If the market list fails to load, the queue is left untouched for a retry.
        val cityList = cities.invoke() ?: return SendResult.RETRY

        val maxBatches = 10
        var batchesSent = 0
        while (batchesSent < maxBatches) {
            // The queue is re-read on each pass because dropSent rewrote it.
            val queue = setup.getQueue()
            if (queue.isEmpty()) return SendResult.DONE
            val now = nowProvider.invoke()
            val offers = JSONArray()
            val sent = ArrayList<Long>()
            val dropped = ArrayList<Long>()
            for (entry in queue) {
                // The cap counts sent rows only, so dropped rows within one pass are unlimited.
                if (sent.size >= 50) break
                val lat = entry.lat
                val lng = entry.lng
                // The window is symmetric: a row stamped within 3600000 ms before or after now
                // qualifies.
                val city = if (now - entry.atMs <= 3600000L && entry.atMs - now <= 3600000L &&
                    lat != null && lng != null
                ) {
                    PlaceFinder.findNearest(cityList, lat, lng, appMarketId)
                } else {
                    null
                }
                if (city == null) {
                    dropped.add(entry.rowId)
                } else {
                    val obj = JSONObject()
                    obj.put("area", entry.area)
                    obj.put("hour", entry.hour)
                    obj.put("product", entry.product)
                    obj.put("fareBand", entry.fareBand)
                    obj.put("perHourBand", entry.perHourBand)
                    obj.put("market", city.id)
                    offers.put(obj)
                    sent.add(entry.rowId)
                }
            }
            val body = if (offers.length() == 0) null else JSONObject().apply { put("offers", offers) }
            val batch = Batch(body, sent, dropped)
            // Dropped rows are removed before sending, so they are gone even if the send fails or
            // the run stops.
            dropSent(setup, batch.dropped)

            if (batch.body != null) {
                if (halted.invoke()) return SendResult.STOPPED

                // Re-verify ToS acceptance at the moment of dispatch. If the
                // user revoked consent since this run started, wipe the queue
                // and stop.
                if (!moderationAllowed.invoke()) {
                    setup.clearQueue()
                    return SendResult.DONE
                }

                val status = send.invoke(batch.body)
                // A null status leaves the batch queued for a retry.
                if (status == null) return SendResult.RETRY
                if (status in 200..299) {
                    dropSent(setup, batch.sent)
                } else if (status == 429) {
                    return SendResult.LIMITED
                } else if (status >= 500) {
                    return SendResult.RETRY
                } else {
                    // Any other non-2xx status, such as 4xx other than 429, discards the batch so
                    // it is not resent.
                    dropSent(setup, batch.sent)
                }
            }
            // Every pass counts, including passes with no body.
            batchesSent++
        }
        // MORE means rows remain after ten passes, which can send up to 500 rows.
        return if (setup.getQueue().isEmpty()) SendResult.DONE else SendResult.MORE
    }

    private fun dropSent(setup: SharedSetup, rowIds: List<Long>) {
        if (rowIds.isEmpty()) return
        setup.updateQueue(RowIdFilter(rowIds.toSet()))
    }

}
