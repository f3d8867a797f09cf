package app.speed

import android.content.Context
import java.io.File
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.tan

/**
 * The road tiles cached on disk, one file per zoom-14 tile named by [FileNamer.baseName] in
 * TileCodec's format. A tile is parsed once and kept until its file changes.
 */
class TileStore(private val dir: File) {
    private class Parsed(val stamp: Pair<Long, Long>, val ways: List<Way>)

    private val parsed = object : LinkedHashMap<String, Parsed>(16, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Parsed>?): Boolean = size > MAX_TILES
    }

    /** The ways of the tile under [fix]; none when the tile is not cached or does not parse. */
    fun waysAt(fix: LocationFix): List<Way> {
        val namer = tileAt(fix.lat, fix.lng)
        val file = File(dir, "${namer.baseName()}.json")
        // A missing file reads as modified at 0 with length 0.
        val stamp = file.lastModified() to file.length()
        if (stamp.first == 0L) return emptyList()
        synchronized(parsed) {
            parsed[namer.baseName()]?.takeIf { it.stamp == stamp }?.let { return it.ways }
        }
        val ways = runCatching { TileCodec.parseDiskTile(file.readText(), namer) }.getOrNull()?.ways ?: emptyList()
        synchronized(parsed) { parsed[namer.baseName()] = Parsed(stamp, ways) }
        return ways
    }

    companion object {
        const val ZOOM = 14
        private const val MAX_TILES = 16

        fun forContext(context: Context): TileStore = TileStore(File(context.filesDir, "speed_tiles"))

        /** The zoom-14 web-mercator tile holding [lat], [lng]. */
        fun tileAt(lat: Double, lng: Double): FileNamer {
            val n = 1 shl ZOOM
            val latRad = Math.toRadians(lat.coerceIn(-85.0511, 85.0511))
            val x = floor((lng + 180.0) / 360.0 * n).toInt().coerceIn(0, n - 1)
            val y = floor((1.0 - ln(tan(latRad) + 1.0 / cos(latRad)) / PI) / 2.0 * n).toInt().coerceIn(0, n - 1)
            return FileNamer(x, y)
        }
    }
}
