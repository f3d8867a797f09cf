package app.earnings

import org.json.JSONArray
import org.json.JSONObject

/**
 * Hand-rolled JSON codec for the ledger.
 *
 * Shape (decode tolerates missing keys):
 *   { "v":1, "shifts":[{id,start,end?,pauses:[{start,end?}],odoStart?,odoEnd?,note?}],
 *     "entries":[{id,at,shift?,platform,other?,amount,tips,tipsIncl,trips?,until?,replaces?,km?}],
 *     "settings":{goals:{daily?,shift?,weekly?},tax?:{setAsidePct?,salesTaxRegistered,salesTaxRatePct?,salesTaxLabel},
 *                 platforms:[key,…] } }
 * A top-level throw = "not our data". A bad individual ROW is SKIPPED (count returned) so one corrupt
 * item doesn't void the whole document.
 */
object EarningsJson {

    /**
     * Encode the ledger to a JSON string. Optional fields are written only when set.
     */
    fun toJson(data: EarningsData): String {
        val root = JSONObject()
        // Written first as 1, because fromJsonTolerant rejects a document whose version is missing
        // or any other value.
        root.put("v", 1)
        val shiftsArr = JSONArray()
        for (shift in data.shifts) {
            val s = JSONObject()
            s.put("id", shift.id)
            s.put("start", shift.startMs)
            s.putOpt("end", shift.endMs)
            val pausesArr = JSONArray()
            for (pause in shift.pauses) {
                val p = JSONObject()
                p.put("start", pause.startMs)
                // An open pause has no "end" key, and the decoder reads that absence back as null.
                pause.endMs?.let { p.put("end", it) }
                pausesArr.put(p)
            }
            s.put("pauses", pausesArr)
            // Non-finite odometer readings are left out, so they decode as null rather than as NaN
            // or infinity.
            jsonMapPutFinite(s, "odoStart", shift.odoStartKm)
            jsonMapPutFinite(s, "odoEnd", shift.odoEndKm)
            // An empty note is not written, and the decoder's orEmpty turns the missing key back
            // into "".
            if (shift.note.isNotEmpty()) s.put("note", shift.note)
            shiftsArr.put(s)
        }
        root.put("shifts", shiftsArr)

        val entriesArr = JSONArray()
        for (entry in data.entries) {
            val e = JSONObject()
            e.put("id", entry.id)
            e.put("at", entry.atMs)
            entry.shiftId?.let { e.put("shift", it) }
            e.put("platform", entry.platform.key)
            // The name is written only for OTHER, so an otherName on any other bucket does not
            // survive a round trip.
            if (entry.platform == Bucket.OTHER) {
                entry.otherName?.let { e.put("other", it) }
            }
            e.put("amount", entry.amountCents)
            e.put("tips", entry.tipsCents)
            // The entry's source is never written, so every decoded entry gets the default
            // ENTERED.
            e.put("tipsIncl", entry.tipsIncluded)
            entry.trips?.let { e.put("trips", it) }
            entry.coversUntilMs?.let { e.put("until", it) }
            entry.replacesRideIds?.let { ids ->
                val replacesArr = JSONArray()
                for (rideId in ids) replacesArr.put(rideId)
                e.put("replaces", replacesArr)
            }
            jsonMapPutFinite(e, "km", entry.km)
            entriesArr.put(e)
        }
        root.put("entries", entriesArr)

        val settings = JSONObject()
        val goals = JSONObject()
        data.goals.dailyCents?.let { goals.put("daily", it.toLong()) }
        data.goals.shiftCents?.let { goals.put("shift", it.toLong()) }
        data.goals.weeklyCents?.let { goals.put("weekly", it.toLong()) }
        settings.put("goals", goals)
        // Tax is written only when set, so the decoder keeps it null instead of inventing
        // defaults.
        data.tax?.let { tax ->
            val t = JSONObject()
            jsonMapPutFinite(t, "setAsidePct", tax.incomeSetAsidePct)
            t.put("salesTaxRegistered", tax.salesTaxRegistered)
            jsonMapPutFinite(t, "salesTaxRatePct", tax.salesTaxRatePct)
            t.put("salesTaxLabel", tax.salesTaxLabel)
            settings.put("tax", t)
        }
        val platformsArr = JSONArray()
        for (platform in data.enabledPlatforms) platformsArr.put(platform.key)
        settings.put("platforms", platformsArr)
        root.put("settings", settings)
        return root.toString()
    }

    /** [fromJsonTolerant], under the name the backup import calls it by. */
    fun decode(text: String): Decoded = fromJsonTolerant(text)

    /**
     * @throws IllegalArgumentException missing `v` or `v != 1` — "not our data".
     */
    fun fromJsonTolerant(text: String): Decoded {
        val root = JSONObject(text)
        // The version checks run before anything else is read. Failing them rejects the whole
        // document, while a bad row only adds to the skipped count.
        if (!root.has("v")) throw IllegalArgumentException("missing_version")
        val version = root.getInt("v")
        if (version != 1) throw IllegalArgumentException("unsupported_version:$version")
        var skipped = 0

        // settings (optional — absent/null → defaults; a non-object value counts as skipped)
        val settingsAny = if (root.has("settings") && !root.isNull("settings")) root.get("settings") else null
        // A missing or non-object settings value falls back to an empty object, so goals, tax and
        // platforms all take their defaults below.
        val settings = settingsAny as? JSONObject ?: JSONObject()
        if (settingsAny != null && settingsAny !is JSONObject) skipped++

        val shifts = optList(root, "shifts", ::shiftFrom) { skipped++ }
        val entries = optList(root, "entries", ::entryFrom) { skipped++ }

        // Per-field defaults: a corrupt goals or tax blob must NOT drop the still-valid platform list.
        val goals = if (settings.has("goals") && !settings.isNull("goals")) {
            val g = settings.get("goals") as? JSONObject
            if (g == null) {
                skipped++
                null
            } else {
                try {
                    goalsFrom(g)
                } catch (e: Exception) {
                    skipped++
                    null
                }
            }
        } else {
            null
        }

        val tax = if (settings.has("tax") && !settings.isNull("tax")) {
            val t = settings.get("tax") as? JSONObject
            if (t == null) {
                skipped++
                null
            } else {
                try {
                    taxFrom(t)
                } catch (e: Exception) {
                    skipped++
                    null
                }
            }
        } else {
            null
        }

        val platforms = if (settings.has("platforms") && !settings.isNull("platforms")) {
            val arr = settings.get("platforms") as? JSONArray
            if (arr == null) {
                skipped++

                EarningsData.EMPTY.enabledPlatforms
            } else {
                var badKeys = 0
                val buckets = (0..<arr.length())
                    .mapNotNull { i ->
                        val s = arr.get(i) as? String
                        // A non-string item counts as skipped. An unknown string still maps to
                        // OTHER, so it is kept.
                        val k = s?.let { platformOf(it) }?.first
                        if (k == null) {
                            badKeys++

                            skipped++
                        }
                        k
                    }
                    .distinct()
                // All platform keys unreadable → fall back to the default platform list.
                // Partial corruption keeps the readable keys.
                if (buckets.isEmpty() && badKeys > 0) EarningsData.EMPTY.enabledPlatforms else buckets
            }
        } else {
            EarningsData.EMPTY.enabledPlatforms
        }

        val data = EarningsData(
            shifts = shifts,
            entries = entries,
            goals = goals ?: EarningsData.EMPTY.goals,
            tax = tax, // nullable — absent/corrupt stays null, never a fabricated default
            enabledPlatforms = platforms,
        )
        return Decoded(data, skipped)
    }

    private fun shiftFrom(o: JSONObject): Shift {
        // A missing or non-array "pauses" value throws here, and optList then skips the whole
        // shift.
        val pausesArr = o.get("pauses") as JSONArray
        val pauses = (0..<pausesArr.length()).map { i ->
            val p = pausesArr.getJSONObject(i)
            Pause(p.getLong("start"), optJsonMapLong(p, "end"))
        }
        return Shift(
            o.get("id") as String,
            o.getLong("start"),
            optJsonMapLong(o, "end"),
            pauses,
            optJsonMapDouble(o, "odoStart"),
            optJsonMapDouble(o, "odoEnd"),
            optJsonMapString(o, "note").orEmpty(),
        )
    }

    private fun entryFrom(o: JSONObject): EarningEntry {
        // An unknown platform string becomes OTHER with that string as its name. An explicit
        // "other" key takes precedence over it.
        val (platform, unknownName) = platformOf(o.get("platform") as String)
        val replaces = if (o.has("replaces") && !o.isNull("replaces")) {
            val arr = o.get("replaces") as JSONArray
            (0..<arr.length()).map { i -> arr.get(i) as String }
        } else {
            null
        }
        return EarningEntry(
            id = o.get("id") as String,
            atMs = o.getLong("at"),
            shiftId = optJsonMapString(o, "shift"),
            platform = platform ?: Bucket.OTHER,
            otherName = optJsonMapString(o, "other") ?: unknownName,
            amountCents = o.getLong("amount"),
            tipsCents = o.getLong("tips"),
            tipsIncluded = o.get("tipsIncl") as Boolean,
            trips = optJsonMapLong(o, "trips")?.toInt(),
            km = optJsonMapDouble(o, "km"),
            coversUntilMs = optJsonMapLong(o, "until"),
            replacesRideIds = replaces,
        )
    }

    private fun goalsFrom(o: JSONObject): Goals = Goals(
        dailyCents = optJsonMapLong(o, "daily"),
        shiftCents = optJsonMapLong(o, "shift"),
        weeklyCents = optJsonMapLong(o, "weekly"),
    )

    private fun taxFrom(o: JSONObject): TaxSettings = TaxSettings(
        // Absent rates take the defaults of TaxRates.forCountry: a 25% set-aside and no sales tax.
        optJsonMapDouble(o, "setAsidePct") ?: 25.0,
        o.get("salesTaxRegistered") as Boolean,
        optJsonMapDouble(o, "salesTaxRatePct") ?: 0.0,
        o.get("salesTaxLabel") as String,
    )

    /** Key absent or explicit JSON null → null; else the Long. (returns null rather than throwing on explicit null.) */
    private fun optJsonMapLong(o: JSONObject, k: String): Long? {
        if (!o.has(k)) return null
        if (o.isNull(k)) return null

        return o.getLong(k)
    }

    /** Key absent or explicit JSON null → null; else the Double. */
    private fun optJsonMapDouble(o: JSONObject, k: String): Double? {
        if (!o.has(k)) return null
        if (o.isNull(k)) return null

        return o.getDouble(k)
    }

    /** Key absent, explicit JSON null or not a string → null; else the String. */
    private fun optJsonMapString(o: JSONObject, k: String): String? {
        if (!o.has(k)) return null
        if (o.isNull(k)) return null

        return o.get(k) as? String
    }

    /**
     * Writes [v] under [k] unless it is null or non-finite (NaN/±Inf): a non-finite
     * value has no valid JSON form, so the key is simply omitted.
     */
    private fun jsonMapPutFinite(o: JSONObject, k: String, v: Double?) {
        if (v == null) return
        if (v.isInfinite() || v.isNaN()) return

        o.put(k, v)
    }

    /**
     * Missing or null key → empty list; a non-array value throws. A row that fails to
     * parse is skipped and reported through [skipped].
     */
    private fun <T : Any> optList(
        root: JSONObject,
        key: String,
        parse: (JSONObject) -> T?,
        skipped: () -> Unit,
    ): List<T> {
        // Both an absent key and an explicit JSON null mean no rows, with nothing counted as
        // skipped.
        if (!root.has(key)) return emptyList()
        if (root.isNull(key)) return emptyList()

        val arr = (root.get(key) as? JSONArray)
            ?: throw IllegalArgumentException("not_an_array:$key")

        val out = mutableListOf<T>()
        for (i in 0..<arr.length()) {
            val parsed = try {
                parse(arr.getJSONObject(i))
            } catch (e: Exception) {
                skipped()
                null
            }
            // A parser that returns null without throwing drops the row without counting it.
            if (parsed != null) out.add(parsed)
        }
        return out
    }

    /** A known key → its bucket; an unknown string is a third-party label (`other`). */
    private fun platformOf(key: String): Pair<Bucket?, String?> {
        val k = Bucket.entries.firstOrNull { it.key == key }
        // The second value is non-null only for an unrecognised key. Several unknown keys all map
        // to OTHER, which .distinct() then merges into one bucket.
        return if (k != null) Pair(k, null) else Pair(Bucket.OTHER, key)
    }
}
