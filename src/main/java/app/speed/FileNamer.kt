package app.speed

/** A cached speed-limit tile: its x/y at zoom 14 (the zoom TileCodec accepts) and the name its
 *  file is stored under. */
data class FileNamer(val tileX: Int, val tileY: Int) {
    fun baseName(): String = "14_${tileX}_${tileY}"
}
