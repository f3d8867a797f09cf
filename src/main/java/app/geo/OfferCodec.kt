/*
 * Converts demand rows between the stored queue's JSON text, Entry objects and parsed Offers.
 * parseEntries and toJson form the queue's round trip: toJson writes coordinates only when
 * present, and parseEntries reads absent or non-finite ones back as null. demandEntry builds a new
 * Entry from an Offer and shares areaPattern, normalizeProduct and clampSurge with parseEntries,
 * so queued rows follow the same area, product and band rules. Malformed input yields an empty
 * list or null instead of an exception.
 */
package app.geo

import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import app.earnings.parse.Offer
import java.util.Calendar

internal object OfferCodec {
    private val routeFields = setOf("area", "hour", "product", "fareBand", "perHourBand", "market")
    /**
     * Allows two to five uppercase letters or digits. demandEntry uppercases before matching but
     * parseEntries does not, so a stored "ab1" is skipped.
     */
    val areaPattern = Regex("^[A-Z0-9]{2,5}$")
    /**
     * Lists the canonical product names. Any text that matches none of them, ignoring case and
     * spacing, becomes "Other".
     */
    val products = listOf(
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
     * Maps a lowercased name to its canonical form, for example "black suv" to "Black SUV".
     */
    private val productIndex = products.associateBy { it.lowercase() }

    /**
     * Returns the usable entries of a stored queue. Null text, a syntax error or any exception
     * thrown while reading a field gives an empty list for the whole input, because runCatching
     * wraps both the scan and the mapping.
     */
    fun parseEntries(json: String?): List<Entry> {
        if (json == null) return emptyList()
        return runCatching {
            // Reads the JSON array element by element; an empty slot between
            // commas becomes the null marker.
            val tokener = JSONTokener(json)
            val values = ArrayList<Any?>()
            if (tokener.nextClean() != '[') {
                throw tokener.syntaxError("A JSONArray text must start with '['")
            }
            val first = tokener.nextClean()
            if (first == '\u0000') {
                throw tokener.syntaxError("Expected a ',' or ']'")
            }
            // The text "[]" yields no values, so the result is an empty list.
            if (first != ']') {
                tokener.back()
                while (true) {
                    if (tokener.nextClean() == ',') {
                        tokener.back()
                        values.add(JSONObject.NULL)
                    } else {
                        tokener.back()
                        values.add(tokener.nextValue())
                    }
                    val separator = tokener.nextClean()
                    if (separator == '\u0000') {
                        throw tokener.syntaxError("Expected a ',' or ']'")
                    }
                    if (separator != ',') {
                        if (separator != ']') {
                            throw tokener.syntaxError("Expected a ',' or ']'")
                        }
                        break
                    }
                    // A closing bracket right after a comma is accepted, so a trailing comma as in
                    // "[{...},]" still ends the array cleanly.
                    val next = tokener.nextClean()
                    if (next == '\u0000') {
                        throw tokener.syntaxError("Expected a ',' or ']'")
                    }
                    if (next == ']') {
                        break
                    }
                    tokener.back()
                }
            }
            (0 until values.size).mapNotNull { index ->
                val obj = values.getOrNull(index) as? JSONObject ?: return@mapNotNull null
                // This key map is used only for presence checks, so a key whose value is JSON null
                // still counts as present.
                val fields = obj.keys().asSequence().associateWith { obj.opt(it) }
                // An element missing any required numeric key is skipped on its own. Product,
                // area, lat and lng may be absent.
                if (!(fields.containsKey("rowId") && fields.containsKey("atMs") && fields.containsKey("hour") &&
                        fields.containsKey("fareBand") && fields.containsKey("perHourBand"))
                ) {
                    return@mapNotNull null
                }
                // The area must already match areaPattern, because it is not uppercased here.
                val area = obj.optString("area", "").takeIf { it.matches(areaPattern) }
                    ?: return@mapNotNull null
                // A lat or lng that is present but non-numeric or non-finite becomes null instead
                // of causing the entry to be skipped.
                Entry(
                    rowId = obj.getLong("rowId"),
                    atMs = obj.getLong("atMs"),
                    area = area,
                    hour = obj.getInt("hour"),
                    product = normalizeProduct(obj.optString("product", "")),
                    fareBand = obj.getInt("fareBand"),
                    perHourBand = obj.getInt("perHourBand"),
                    lat = if (fields.containsKey("lat")) obj.optDouble("lat", Double.NaN).takeIf { it.isFinite() } else null,
                    lng = if (fields.containsKey("lng")) obj.optDouble("lng", Double.NaN).takeIf { it.isFinite() } else null
                )
            }
        }.getOrDefault(emptyList())
    }

    /**
     * Writes every key parseEntries requires and leaves out null coordinates, so they read back as
     * null.
     */
    fun toJson(queue: List<Entry>): String {
        val arr = JSONArray()
        queue.forEach { entry ->
            val obj = JSONObject()
            obj.put("rowId", entry.rowId)
            obj.put("atMs", entry.atMs)
            obj.put("area", entry.area)
            obj.put("hour", entry.hour)
            obj.put("product", entry.product)
            obj.put("fareBand", entry.fareBand)
            obj.put("perHourBand", entry.perHourBand)
            entry.lat?.let { obj.put("lat", it) }
            entry.lng?.let { obj.put("lng", it) }
            arr.put(obj)
        }
        return arr.toString()
    }

    /**
     * The demand row of [offer] for a trip that starts at [tripStartMs]: the pickup area, the
     * local hour, the product and the fare and per-hour bands (see [clampSurge]). The offer's
     * time is its row id, so the same offer is queued once. Null when the pickup area is unknown
     * or a band cannot be formed.
     */
    fun demandEntry(offer: Offer, tripStartMs: Long, lat: Double?, lng: Double?): Entry? {
        // The area is uppercased before the check, so a pickup area of "jfk" is accepted as "JFK".
        val area = offer.resolvedPickupArea?.uppercase()?.takeIf { it.matches(areaPattern) } ?: return null
        val fareBand = clampSurge(offer.fare) ?: return null
        val perHourBand = clampSurge(offer.hourlyRate) ?: return null
        // The hour (0 to 23) is taken in the device's default time zone.
        val hour = Calendar.getInstance().apply { timeInMillis = tripStartMs }.get(Calendar.HOUR_OF_DAY)
        return Entry(
            rowId = offer.timestampMs,
            atMs = tripStartMs,
            area = area,
            hour = hour,
            product = normalizeProduct(offer.product),
            fareBand = fareBand,
            perHourBand = perHourBand,
            lat = lat?.takeIf { it.isFinite() },
            lng = lng?.takeIf { it.isFinite() },
        )
    }

    /**
     * Trims the text, collapses each run of whitespace to one space and lowercases it before the
     * lookup. For example, "  black   suv " becomes "Black SUV", while empty or unknown text
     * becomes "Other".
     */
    fun normalizeProduct(raw: String): String {
        val trimmed = raw.trim()
        val collapsed = trimmed.replace(Regex("\\s+"), " ")
        val key = collapsed.lowercase()
        return productIndex[key] ?: "Other"
    }

    /**
     * Rounds down to a multiple of 5 and clamps to 0..500: 37.9 gives 35, -3 gives floor(-0.6)*5 =
     * -5 and then 0, and 812 gives 500. NaN and infinities give null, which makes demandEntry
     * return null.
     */
    fun clampSurge(percent: Double): Int? {
        if (percent.isInfinite() || percent.isNaN()) return null
        val stepped = (kotlin.math.floor(percent / 5.0) * 5.0).toInt()
        return stepped.coerceIn(0, 500)
    }
}
