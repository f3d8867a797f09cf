package app.earnings

import i5.a_2
import i5.c_2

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
        val root = c_2()
        // Written first as 1, because fromJsonTolerant rejects a document whose version is missing
        // or any other value.
        root.x(1, "v")
        val shiftsArr = a_2()
        for (shift in data.shifts) {
            val s = c_2()
            s.x(shift.id, "id")
            s.x(shift.startMs, "start")
            s.z(shift.endMs, "end")
            val pausesArr = a_2()
            for (pause in shift.pauses) {
                val p = c_2()
                p.x(pause.startMs, "start")
                // An open pause has no "end" key, and the decoder reads that absence back as null.
                pause.endMs?.let { p.x(it, "end") }
                pausesArr.o(p)
            }
            s.x(pausesArr, "pauses")
            // Non-finite odometer readings are left out, so they decode as null rather than as NaN
            // or infinity.
            jsonMapPutFinite(s, "odoStart", shift.odoStart)
            jsonMapPutFinite(s, "odoEnd", shift.odoEnd)
            // An empty note is not written, and the decoder's orEmpty turns the missing key back
            // into "".
            if (shift.note.isNotEmpty()) s.x(shift.note, "note")
            shiftsArr.o(s)
        }
        root.x(shiftsArr, "shifts")

        val entriesArr = a_2()
        for (entry in data.entries) {
            val e = c_2()
            e.x(entry.id, "id")
            e.x(entry.atMs, "at")
            entry.shiftId?.let { e.x(it, "shift") }
            e.x(entry.platform.key, "platform")
            // The name is written only for OTHER, so an otherName on any other bucket does not
            // survive a round trip.
            if (entry.platform == Bucket.OTHER) {
                entry.otherName?.let { e.x(it, "other") }
            }
            e.x(entry.amountCents, "amount")
            e.x(entry.tipsCents, "tips")
            // The entry's source is never written, so every decoded entry gets the default
            // ENTERED.
            e.y("tipsIncl", entry.tipsIncluded)
            entry.trips?.let { e.x(it, "trips") }
            entry.coversUntilMs?.let { e.x(it, "until") }
            entry.replacesRideIds?.let { ids ->
                val replacesArr = a_2()
                for (rideId in ids) replacesArr.o(rideId)
                e.x(replacesArr, "replaces")
            }
            jsonMapPutFinite(e, "km", entry.km)
            entriesArr.o(e)
        }
        root.x(entriesArr, "entries")

        val settings = c_2()
        val goals = c_2()
        data.goals.dailyCents?.let { goals.x(it.toLong(), "daily") }
        data.goals.shiftCents?.let { goals.x(it.toLong(), "shift") }
        data.goals.weeklyCents?.let { goals.x(it.toLong(), "weekly") }
        settings.x(goals, "goals")
        // Tax is written only when set, so the decoder keeps it null instead of inventing
        // defaults.
        data.tax?.let { tax ->
            val t = c_2()
            jsonMapPutFinite(t, "setAsidePct", tax.setAsidePct)
            t.y("salesTaxRegistered", tax.salesTaxRegistered)
            jsonMapPutFinite(t, "salesTaxRatePct", tax.salesTaxRatePct)
            t.x(tax.salesTaxLabel, "salesTaxLabel")
            settings.x(t, "tax")
        }
        val platformsArr = a_2()
        for (platform in data.enabledPlatforms) platformsArr.o(platform.key)
        settings.x(platformsArr, "platforms")
        root.x(settings, "settings")
        return root.toString()
    }

    /**
     * @throws IllegalArgumentException missing `v` or `v != 1` — "not our data".
     */
    fun fromJsonTolerant(text: String): Decoded {
        val root = c_2(text)
        // The version checks run before anything else is read. Failing them rejects the whole
        // document, while a bad row only adds to the skipped count.
        if ("v" !in root.a) throw IllegalArgumentException("missing_version")
        val version = root.f("v")
        if (version != 1) throw IllegalArgumentException("unsupported_version:$version")
        var skipped = 0

        // settings (optional — absent/null → defaults; a non-object value counts as skipped)
        val settingsAny = if ("settings" in root.a && !root.l("settings")) root.a("settings") else null
        // A missing or non-object settings value falls back to an empty object, so goals, tax and
        // platforms all take their defaults below.
        val settings = settingsAny as? c_2 ?: c_2()
        if (settingsAny != null && settingsAny !is c_2) skipped++

        val shifts = optList(root, "shifts", ::shiftFrom) { skipped++ }
        val entries = optList(root, "entries", ::entryFrom) { skipped++ }

        // Per-field defaults: a corrupt goals or tax blob must NOT drop the still-valid platform list.
        val goals = if ("goals" in settings.a && !settings.l("goals")) {
            val g = settings.a("goals") as? c_2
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

        val tax = if ("tax" in settings.a && !settings.l("tax")) {
            val t = settings.a("tax") as? c_2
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

        val platforms = if ("platforms" in settings.a && !settings.l("platforms")) {
            val arr = settings.a("platforms") as? a_2
            if (arr == null) {
                skipped++

                EarningsData.EMPTY.enabledPlatforms
            } else {
                var badKeys = 0
                val buckets = (0..<arr.a.size)
                    .mapNotNull { i ->
                        val s = arr.g(i) as? String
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

    private fun shiftFrom(o: c_2): Shift {
        // A missing or non-array "pauses" value throws here, and optList then skips the whole
        // shift.
        val pausesArr = o.a("pauses") as a_2
        val pauses = (0..<pausesArr.a.size).map { i ->
            val p = pausesArr.d(i)
            Pause(p.i("start"), optJsonMapLong(p, "end"))
        }
        return Shift(
            o.a("id") as String,
            o.i("start"),
            optJsonMapLong(o, "end"),
            pauses,
            optJsonMapDouble(o, "odoStart"),
            optJsonMapDouble(o, "odoEnd"),
            optJsonMapString(o, "note").orEmpty(),
        )
    }

    private fun entryFrom(o: c_2): EarningEntry {
        // An unknown platform string becomes OTHER with that string as its name. An explicit
        // "other" key takes precedence over it.
        val (platform, unknownName) = platformOf(o.a("platform") as String)
        val replaces = if ("replaces" in o.a && !o.l("replaces")) {
            val arr = o.a("replaces") as a_2
            (0..<arr.a.size).map { i -> arr.g(i) as String }
        } else {
            null
        }
        return EarningEntry(
            id = o.a("id") as String,
            atMs = o.i("at"),
            shiftId = optJsonMapString(o, "shift"),
            platform = platform ?: Bucket.OTHER,
            otherName = optJsonMapString(o, "other") ?: unknownName,
            amountCents = o.i("amount"),
            tipsCents = o.i("tips"),
            tipsIncluded = o.a("tipsIncl") as Boolean,
            trips = optJsonMapLong(o, "trips")?.toInt(),
            km = optJsonMapDouble(o, "km"),
            coversUntilMs = optJsonMapLong(o, "until"),
            replacesRideIds = replaces,
        )
    }

    private fun goalsFrom(o: c_2): Goals = Goals(
        dailyCents = optJsonMapLong(o, "daily")?.toInt(),
        shiftCents = optJsonMapLong(o, "shift")?.toInt(),
        weeklyCents = optJsonMapLong(o, "weekly")?.toInt(),
    )

    private fun taxFrom(o: c_2): TaxSettings = TaxSettings(
        optJsonMapDouble(o, "setAsidePct"),
        o.a("salesTaxRegistered") as Boolean,
        optJsonMapDouble(o, "salesTaxRatePct"),
        o.a("salesTaxLabel") as String,
    )

    /** Key absent or explicit JSON null → null; else the Long. (returns null rather than throwing on explicit null.) */
    private fun optJsonMapLong(o: c_2, k: String): Long? {
        if (k !in o.a) return null
        if (o.l(k)) return null

        return o.i(k)
    }

    /** Key absent or explicit JSON null → null; else the Double. */
    private fun optJsonMapDouble(o: c_2, k: String): Double? {
        if (k !in o.a) return null
        if (o.l(k)) return null

        return o.e(k)
    }

    /** Key absent, explicit JSON null or not a string → null; else the String. */
    private fun optJsonMapString(o: c_2, k: String): String? {
        if (k !in o.a) return null
        if (o.l(k)) return null

        return o.a(k) as? String
    }

    /**
     * Writes [v] under [k] unless it is null or non-finite (NaN/±Inf): a non-finite
     * value has no valid JSON form, so the key is simply omitted.
     */
    private fun jsonMapPutFinite(o: c_2, k: String, v: Double?) {
        if (v == null) return
        if (v.isInfinite() || v.isNaN()) return

        o.x(v, k)
    }

    /**
     * Missing or null key → empty list; a non-array value throws. A row that fails to
     * parse is skipped and reported through [skipped].
     */
    private fun <T : Any> optList(
        root: c_2,
        key: String,
        parse: (c_2) -> T?,
        skipped: () -> Unit,
    ): List<T> {
        // Both an absent key and an explicit JSON null mean no rows, with nothing counted as
        // skipped.
        if (key !in root.a) return emptyList()
        if (root.l(key)) return emptyList()

        val arr = (root.a(key) as? a_2)
            ?: throw IllegalArgumentException("not_an_array:$key")

        val out = mutableListOf<T>()
        for (i in 0..<arr.a.size) {
            val parsed = try {
                parse(arr.d(i))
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
