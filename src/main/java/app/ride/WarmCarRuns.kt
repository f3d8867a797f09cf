package app.ride

import app.decline.CarRunOutcome as DefogOutcome
import app.decline.TempSource
import app.decline.Temperature
import app.decline.WarmCarRun
import org.json.JSONArray as JsonArray
import org.json.JSONObject as JsonObject

// The stored form of the warm-the-car runs (a JSON array). These functions sat in
// SettingsStore.kt, where R8 had merged the static helpers of several files into one class.

/**
 * Parses stored warm-car runs. Any malformed entry, such as one missing "at", throws, and the
 * whole list is then discarded. At most the first 20 runs are returned.
 */
fun parseTrips(s: String?): List<WarmCarRun> {
    // A null, empty or blank string means no runs were stored.
    if (s.isNullOrBlank()) return emptyList()
    return runCatching {
        val a = JsonArray(s)
        val out = mutableListOf<WarmCarRun>()
        for (i in 0 until a.length()) {
            val o = a.getJSONObject(i)
            // Temperature is optional. An unknown or missing source falls back to WEATHER.
            val temperature = if (o.has("tempC")) Temperature(
                o.getDouble("tempC"),
                runCatching { TempSource.valueOf(o.optString("source", "")) }.getOrDefault(TempSource.WEATHER)
            ) else null
            // getLong throws when "at" is absent, which drops every run, not just this one.
            val atMs = o.getLong("at")
            val test = o.optBoolean("test", false)
            val outcomeName = o.optString("outcome", "")

            // Key names here must match serializeTrips. An unknown outcome name reads as
            // FAILED, and readyBy survives only as a minute of the day in 0..1439.
            out.add(WarmCarRun(
                atMs = atMs,
                test = test,
                temp = temperature,
                outcome = DefogOutcome.entries.find { it.name == outcomeName } ?: DefogOutcome.FAILED,
                fanPrecondNeeded = o.optBoolean("defog", false),
                prerequisiteUnmet = o.optBoolean("defogUnavailable", false),
                coolAttempted = o.optBoolean("cool", false),
                forced = o.optBoolean("forced", false),
                seatOn = o.optBoolean("seat", false),
                wheelOn = o.optBoolean("wheel", false),
                seatUnavailable = o.optBoolean("seatUnavailable", false),
                wheelUnavailable = o.optBoolean("wheelUnavailable", false),
                seatCookFailed = o.optBoolean("seatRefused", false),
                wheelCookFailed = o.optBoolean("wheelRefused", false),
                cookSkipped = o.optBoolean("seatSkipped", false),
                scheduled = o.optBoolean("scheduled", false),
                readyByMin = if (o.has("readyBy")) o.optInt("readyBy", -1).takeIf { it in 0..1439 } else null
            ))
        }
        // The cap is applied after parsing, so entries past the first 20 are still parsed but
        // never returned.
        out
    }.getOrDefault(emptyList()).take(20)
}

/**
 * Writes runs in the format parseTrips reads. Several keys differ from the field names:
 * "seatRefused" holds seatCookFailed and "seatSkipped" holds cookSkipped.
 */
fun serializeTrips(list: List<WarmCarRun>): String {
    val a = JsonArray()
    for (t in list) {
        val o = JsonObject()
        o.put("at", t.atMs)
        o.put("test", t.test)
        o.put("outcome", t.outcome.name)
        // defog and defogUnavailable are always written. The flags below are written only when
        // true, because a missing key already parses back as false.
        o.put("defog", t.fanPrecondNeeded)
        o.put("defogUnavailable", t.prerequisiteUnmet)
        if (t.coolAttempted) o.put("cool", true)
        if (t.forced) o.put("forced", true)
        if (t.seatOn) o.put("seat", true)
        if (t.wheelOn) o.put("wheel", true)
        if (t.seatUnavailable) o.put("seatUnavailable", true)
        if (t.wheelUnavailable) o.put("wheelUnavailable", true)
        if (t.seatCookFailed) o.put("seatRefused", true)
        if (t.wheelCookFailed) o.put("wheelRefused", true)
        if (t.cookSkipped) o.put("seatSkipped", true)
        if (t.scheduled) o.put("scheduled", true)
        t.readyByMin?.let { o.put("readyBy", it) }
        t.temp?.let { temp ->
            o.put("tempC", temp.celsius)
            o.put("source", temp.source.name)
        }
        a.put(o)
    }
    return a.toString()
}

/** [serializeTrips] under the name WarmHistoryEffect stores the broker's scheduled runs with. */
fun encodeSchedules(list: List<WarmCarRun>): String = serializeTrips(list)
