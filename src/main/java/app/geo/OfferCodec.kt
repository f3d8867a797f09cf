package app.geo

import i5.a_2
import i5.c_2
import i5.f_2

internal object OfferCodec {
    private val routeFields = setOf("area", "hour", "product", "fareBand", "perHourBand", "market")
    /**
     * Area must be two to five uppercase letters or digits, or the row is skipped.
     */
    private val areaPattern = Regex("^[A-Z0-9]{2,5}$")
    private val products = listOf(
        "UberX",
        "Comfort",
        "UberXL",
        "Black",
        "Black SUV",
        "Green",
        "Pet",
        "Share",
        "Priority",
        "Reserve",
        "Courier",
        "Other"
    )
    /**
     * Keys are lowercased so matching ignores case, while the values keep the canonical spelling.
     */
    private val productIndex = products.associateBy { it.lowercase() }

    fun parseEntries(json: String?): List<Entry> {
        if (json == null) return emptyList()
        // Any failure while parsing yields an empty list, discarding even the valid rows.
        return runCatching {
            // Reads the JSON array element by element; an empty slot between
            // commas becomes the null marker.
            val tokener = f_2(json)
            val values = ArrayList<Any?>()
            if (tokener.c() != '[') {
                throw tokener.f("A JSONArray text must start with '['")
            }
            val first = tokener.c()
            if (first == '\u0000') {
                throw tokener.f("Expected a ',' or ']'")
            }
            if (first != ']') {
                tokener.a()
                while (true) {
                    if (tokener.c() == ',') {
                        tokener.a()
                        values.add(c_2.c)
                    } else {
                        tokener.a()
                        values.add(tokener.e())
                    }
                    val separator = tokener.c()
                    if (separator == '\u0000') {
                        throw tokener.f("Expected a ',' or ']'")
                    }
                    if (separator != ',') {
                        if (separator != ']') {
                            throw tokener.f("Expected a ',' or ']'")
                        }
                        break
                    }
                    val next = tokener.c()
                    if (next == '\u0000') {
                        throw tokener.f("Expected a ',' or ']'")
                    }
                    // A trailing comma before ']' is accepted instead of raising an error.
                    if (next == ']') {
                        break
                    }
                    tokener.a()
                }
            }
            (0 until values.size).mapNotNull { index ->
                val obj = values.getOrNull(index) as? c_2 ?: return@mapNotNull null
                val fields = obj.a
                // Rows missing a required numeric key are skipped; product, lat and lng are
                // optional.
                if (!(fields.containsKey("rowId") && fields.containsKey("atMs") && fields.containsKey("hour") &&
                        fields.containsKey("fareBand") && fields.containsKey("perHourBand"))
                ) {
                    return@mapNotNull null
                }
                val area = obj.v("area", "").takeIf { it.matches(areaPattern) }
                    ?: return@mapNotNull null
                Entry(
                    rowId = obj.i("rowId"),
                    atMs = obj.i("atMs"),
                    area = area,
                    hour = obj.f("hour"),
                    product = normalizeProduct(obj.v("product", "")),
                    fareBand = obj.f("fareBand"),
                    perHourBand = obj.f("perHourBand"),
                    lat = if (fields.containsKey("lat")) obj.p("lat", Double.NaN).takeIf { it.isFinite() } else null,
                    lng = if (fields.containsKey("lng")) obj.p("lng", Double.NaN).takeIf { it.isFinite() } else null
                )
            }
        }.getOrDefault(emptyList())
    }

    fun toJson(queue: List<Entry>): String {
        val arr = a_2()
        queue.forEach { entry ->
            val obj = c_2()
            obj.x(entry.rowId, "rowId")
            obj.x(entry.atMs, "atMs")
            obj.x(entry.area, "area")
            obj.x(entry.hour, "hour")
            obj.x(entry.product, "product")
            obj.x(entry.fareBand, "fareBand")
            obj.x(entry.perHourBand, "perHourBand")
            // Null coordinates are left out, and parseEntries reads a missing key back as null.
            entry.lat?.let { obj.x(it, "lat") }
            entry.lng?.let { obj.x(it, "lng") }
            arr.o(obj)
        }
        return arr.toString()
    }

    fun normalizeProduct(raw: String): String {
        val trimmed = raw.trim()
        // " black   SUV " becomes "Black SUV"; any unlisted name maps to Other.
        val collapsed = trimmed.replace(Regex("\\s+"), " ")
        val key = collapsed.lowercase()
        return productIndex[key] ?: "Other"
    }

    fun clampSurge(percent: Double): Int? {
        // Non-finite input returns null instead of being clamped.
        if (percent.isInfinite() || percent.isNaN()) return null
        // Floors to a multiple of five, then limits to 0..500. For example, 37.9 gives 35, -3
        // gives 0 and 812 gives 500.
        val stepped = (kotlin.math.floor(percent / 5.0) * 5.0).toInt()
        return stepped.coerceIn(0, 500)
    }
}
