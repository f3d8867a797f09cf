package app.decline

import org.json.JSONArray as JsonArray
import org.json.JSONObject as JsonObject

object ScheduleCodec {

    // "HH:mm@1,3,5", optionally prefixed "R" (ready-by); days are 1..7
    val SCHEDULE_PATTERN = Regex("""^(R?)(\d{2}):(\d{2})@([1-7](?:,[1-7])*)$""")

    // UTC offset: optional GMT/UTC, a sign, 1-2 hour digits, optional minutes
    val OFFSET_PATTERN = Regex("""^(?:GMT|UTC)?([+-])(\d{1,2})(?::?(\d{2}))?$""")

    /** Splits on ';', skips malformed or out-of-range entries, keeps at most 2;
        days come back sorted and deduplicated. */
    fun parse(s: String?): List<Schedule> {
        // A null or blank string yields an empty list, not a list holding one failed entry.
        if (s.isNullOrBlank()) return emptyList()
        // The cap of 2 applies after malformed pieces are dropped, so the first two valid entries
        // survive, e.g. "bad;08:00@1;R07:30@2;09:00@3" keeps the middle two.
        return s.split(';')
            .mapNotNull { piece ->
                val m = SCHEDULE_PATTERN.find(piece.trim()) ?: return@mapNotNull null
                val h = m.groupValues[2].toInt()
                val min = m.groupValues[3].toInt()
                // The pattern accepts any two digits, so "24:00" or "12:60" match and are skipped
                // here.
                if (h > 23 || min > 59) return@mapNotNull null
                val mode = if (m.groupValues[1] == "R") ScheduleMode.READY_BY else ScheduleMode.START_AT
                // Duplicates and order are folded away: "5,1,5" becomes [1, 5].
                val days = m.groupValues[4].split(',').map { it.toInt() }.toSortedSet()
                Schedule(h, min, days, mode)
            }
            .take(2)
    }

    /** Normalizes, then joins the entries with ';'. */
    fun format(list: List<Schedule>): String =
        normalize(list)
            .joinToString(";") { "${if (it.mode == ScheduleMode.READY_BY) "R" else ""}${it.hour.toString().padStart(2, '0')}:${it.minute.toString().padStart(2, '0')}@${it.days.joinToString(",")}" }

    // Clamps hour and minute, keeps days 1..7, drops entries without days, keeps at most 2
    fun normalize(list: List<Schedule>): List<Schedule> =
        list.map { s -> Schedule(s.hour.coerceIn(0, 23), s.minute.coerceIn(0, 59), s.days.filter { it in 1..7 }.toSortedSet(), s.mode) }
            .filter { it.days.isNotEmpty() }
            .take(2)

    // Normalized schedules as JSON; ready-by entries nest their time under "readyBy"
    fun toJson(list: List<Schedule>): JsonArray {
        val out = JsonArray()
        // Out-of-range values are clamped here rather than skipped as in parse, so hour 25 is
        // written as 23.
        for (s in normalize(list)) {
            val days = JsonArray(s.days.toList())
            // Ready-by entries nest the time as {"readyBy":{"hour","minute"},"days"}. Start-at
            // entries keep hour and minute at the top level.
            val v = if (s.mode == ScheduleMode.READY_BY)
                JsonObject().put("readyBy", JsonObject().put("hour", s.hour).put("minute", s.minute)).put("days", days)
            else
                JsonObject().put("hour", s.hour).put("minute", s.minute).put("days", days)
            out.put(v)
        }
        return out
    }

    // Climate settings as JSON, normalized first; seat level is 0 when seat heat is off
    internal fun settingsToJson(m: ClimateSettings): JsonObject {
        val s = m.normalized()
        return JsonObject()
            .put("heatAtOrBelowC", s.heatAtOrBelowC)
            .put("defogAtOrBelowC", s.defogAtOrBelowC)
            .put("alwaysDefog", s.alwaysDefog)
            .put("coolEnabled", s.coolEnabled)
            .put("coolAtOrAboveC", s.coolAtOrAboveC)
            .put("seatLevel", if (s.seatHeat) s.seatLevel else 0)
            .put("wheel", s.wheelHeat)
            .put("stopAfterMin", s.stopAfterMin)
    }

}
