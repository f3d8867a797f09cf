package app.geo

import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Nearest-city match for a place's coordinates / country.
 */
object PlaceFinder {

    /**
     * Accepts two uppercase letters, optionally followed by "-" and two more, such as "US" or
     * "US-CA"; lowercase ids fail.
     */
    val regionPattern = Regex("^[A-Z]{2}(-[A-Z]{2})?$")

    /**
     * With finite [lat]/[lng]: the nearest city by great-circle distance
     * if it lies within 150 km, else null. Without usable coordinates:
     * the city with the lowest id among those whose id equals
     * [countryCode] or starts with "[countryCode]-". Null when no match.
     */
    fun findNearest(
        cities: List<City>,
        lat: Double?,
        lng: Double?,
        countryCode: String,
    ): City? {
        if (cities.isEmpty()) return null
        if (lat != null && lng != null &&
            !lat.isNaN() && !lat.isInfinite() &&
            !lng.isNaN() && !lng.isInfinite()) {
            // Keeps the earlier city on equal distances, so list order decides ties.
            val nearest = cities.reduceOrNull { best, city ->
                if (distanceKm(lat, lng, best.lat, best.lng) <=
                    distanceKm(lat, lng, city.lat, city.lng)
                ) best else city
            }
            // Even the nearest city is rejected beyond 150 km.
            if (nearest != null && distanceKm(lat, lng, nearest.lat, nearest.lng) <= 150.0) {
                return nearest
            }
            return null
        }
        val upper = countryCode.uppercase()
        // A blank code matches no city.
        if (upper.isBlank()) return null
        // Ids compare as strings, so "US" wins over "US-CA".
        return cities
            .filter { it.id == upper || it.id.startsWith("$upper-") }
            .reduceOrNull { best, city -> if (best.id <= city.id) best else city }
    }

    fun distanceKm(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLng = Math.toRadians(lng2 - lng1)
        val a = sin(dLat / 2) * sin(dLat / 2) +
            cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) *
            sin(dLng / 2) * sin(dLng / 2)
        // Rounding can push a just past 1, and asin would then return NaN.
        val c = 2 * asin(sqrt(a.coerceIn(0.0, 1.0)))
        // One degree of latitude gives 6371 × π/180 ≈ 111.2 km.
        return 6371.0 * c // Earth radius, km
    }

    /** Encodes [cities] as a JSON array string. */
    fun encodeLocations(cities: List<City>): String {
        val arr = JSONArray()
        for (c in cities) {
            arr.put(JSONObject().apply {
                put("id", c.id)
                put("name", c.name)
                put("lat", c.lat)
                put("lng", c.lng)
                // A null timezone is left out rather than written.
                if (c.timezone != null) put("timezone", c.timezone)
            })
        }
        return arr.toString()
    }

    /**
     * Lenient decode: entries failing any shape check are skipped.
     */
    fun decodeLocations(arr: JSONArray?): List<City> {
        if (arr == null) return emptyList()
        return (0 until arr.length()).mapNotNull { index ->
            val o = arr.optJSONObject(index) ?: return@mapNotNull null
            // Entries whose id fails regionPattern are dropped.
            val id = o.optString("id", "").takeIf { it.matches(regionPattern) } ?: return@mapNotNull null
            val name = o.optString("name", "").takeIf { it.isNotBlank() } ?: return@mapNotNull null
            if (!o.has("lat") || !o.has("lng")) return@mapNotNull null
            // Missing or unreadable coordinates fall back to NaN.
            val lat = o.optDouble("lat", Double.NaN)
            val lng = o.optDouble("lng", Double.NaN)
            // Rejects the NaN fallback as well as infinite values.
            if (!lat.isFinite() || !lng.isFinite()) return@mapNotNull null
            City(
                id = id, name = name, lat = lat, lng = lng,
                // Blank or JSON-null timezone reads as absent.
                timezone = o.optString("timezone", "").takeIf { it.isNotBlank() && !o.isNull("timezone") },
            )
        }
    }
}
