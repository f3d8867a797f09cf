package app.speed

import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.roundToInt

object TileCodec {
    val URBAN_PROFILE = TierProfile(10, 60, 110)
    val RURAL_PROFILE = TierProfile(8, 56, 113)

    /**
     * Any parse error, including a missing fetchedAtMs, yields null. Only version 1 is read.
     */
    fun parseDiskTile(json: String, tileNameRegex: FileNamer): DiskTile? = try {
        val obj = JSONObject(json)
        if (obj.optInt("v", 0) != 1) null
        else {
            val ways = parseWays(obj.getJSONObject("tile"), tileNameRegex)
            if (ways == null) null else DiskTile(ways, obj.getLong("fetchedAtMs"), obj.optBoolean("stale", false))
        }
    } catch (e: Throwable) { null }

    /**
     * Write-side mirror of parseDiskTile's schema reads.
     */
    fun toJsonString(tileJson: JSONObject, fetchedAtMs: Long, stale: Boolean): String = JSONObject().apply {
        put("v", 1)
        put("fetchedAtMs", fetchedAtMs)
        put("stale", stale)
        put("tile", tileJson)
    }.toString()

    private fun parseWays(tile: JSONObject, tileNameRegex: FileNamer): ArrayList<Way>? {
        // Identity check: a tile persisted under a different coordinate must not be read
        // as this one. `z` absent -> -1 -> rejected.
        return if (tile.optInt("z", -1) != 14 ||
            tile.optInt("x", -1) != tileNameRegex.tileX ||
            tile.optInt("y", -1) != tileNameRegex.tileY
        ) null
        else {
            val waysArr = tile.optJSONArray("ways")
            if (waysArr == null) null
            else {
                val out = ArrayList<Way>(waysArr.length())
                ways@ for (i in 0 until waysArr.length()) {
                    val obj = waysArr.optJSONObject(i) ?: continue@ways
                    // `kmh` present-null = no speed tag (the way is kept); a bad/<=0 value drops the way.
                    val kmh: Int? = if (obj.has("kmh") && obj.isNull("kmh")) {
                        null
                    } else {
                        // An absent or non-numeric `kmh` reads as 0 and also drops the way.
                        obj.optInt("kmh", 0).takeIf { it > 0 } ?: continue@ways
                    }
                    val arr = obj.optJSONArray("p") ?: continue@ways
                    if (arr.length() < 2) continue@ways
                    // A malformed or out-of-range point drops the whole way.
                    val pts = ArrayList<Pair<Double, Double>>(arr.length())
                    for (j in 0 until arr.length()) {
                        val pt = arr.opt(j) as? JSONArray
                        if (pt == null || pt.length() < 2) continue@ways
                        // Coordinates must be JSON numbers. Strings are rejected.
                        val lat = (pt.opt(0) as? Number)?.toDouble() ?: continue@ways
                        val lng = (pt.opt(1) as? Number)?.toDouble() ?: continue@ways
                        if (lat.isNaN() || lat.isInfinite() || lng.isNaN() || lng.isInfinite()) continue@ways
                        if (lat !in -90.0..90.0 || lng !in -180.0..180.0) continue@ways
                        pts.add(lat to lng)
                    }
                    if (pts.size < 2) continue@ways
                    // A missing or blank class becomes "unknown".
                    out.add(Way(obj.optString("c", "").ifBlank { "unknown" }, kmh, pts))
                }
                // An empty list is still a valid tile.
                out
            }
        }
    }

    /**
     * When [urban] is set, the whole-mile range whose km/h equivalents (rounded) stay
     * within [centerY]..[centerX]; otherwise that range unchanged.
     */
    fun tileRange(centerY: Int, centerX: Int, urban: Boolean): IntProgression =
        if (!urban) IntProgression.fromClosedRange(centerY, centerX, 1)
        else {
            // Example: 30..50 km/h gives 19..31 mph, since 18 rounds to 29 km/h and 32 rounds to
            // 51. The range is empty when lo exceeds hi.
            var lo = ceil(centerY / 1.609344).toInt()
            while (((lo - 1) * 1.609344).roundToInt() >= centerY) lo--
            while ((lo * 1.609344).roundToInt() < centerY) lo++
            var hi = (centerX / 1.609344).toInt()
            while (((hi + 1) * 1.609344).roundToInt() <= centerX) hi++
            while ((hi * 1.609344).roundToInt() > centerX) hi--
            IntProgression.fromClosedRange(lo, hi, 1)
        }

    // --- Pure speed compute -----------------------------------------------------------------

    /**
     * Client speed compute:
     *
     *  1) `fix.speedMps` (m/s x 3.6) when present and accuracy <= 30 m;
     *  2) else = distance(prev, cur) / dt: dt in [2 s, 10 s], both accuracies <= 30 m;
     *  3) else null ("no signal" - don't show a speed).
     *
     * A result that differs from [last] by more than 60 km/h per elapsed second is rejected.
     */
    fun computeSpeedKmh(prev: LocationFix?, cur: LocationFix, last: Accepted?): Double? {
        // A missing accuracy counts as good enough.
        val accuracyOk = cur.accuracyM?.let { it <= 30f } ?: true
        // A NaN or negative reported speed is ignored. A good reported speed always wins over the
        // distance estimate.
        val direct = cur.speedMps?.takeIf { !it.isNaN() && it >= 0f }
            ?.takeIf { accuracyOk }?.let { it * 3.6 }
        val kmh = direct ?: prev?.let { p ->
            if (!accuracyOk || p.accuracyM?.let { it > 30f } == true) return@let null
            val dtMs = cur.timeMs - p.timeMs
            // Example: 100 m in 4 s is 25 m/s, which is 90 km/h.
            if (dtMs < 2000L || dtMs > 10_000L) return@let null
            // Equirectangular distance in metres.
            val meters = hypot(
                cos(Math.toRadians((p.lat + cur.lat) / 2.0)) * 111194.92664455873 * (cur.lng - p.lng),
                (cur.lat - p.lat) * 111194.92664455873,
            )
            val ticks = dtMs.toDouble() / 1000.0
            (meters / ticks) * 3.6
        } ?: return null
        if (last != null) {
            // dt never goes below 1 s. With last at 50 km/h 2 s earlier, results up to 170 km/h
            // pass.
            val dt = max(1.0, (cur.timeMs - last.timeMs) / 1000.0)
            if (abs(kmh - last.kmh) > 60.0 * dt) return null
        }
        return kmh
    }
}
