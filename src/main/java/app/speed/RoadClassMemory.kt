package app.speed

/**
 * The recent road evidence that picks the city or the highway default limit when no verified
 * limit is known: the last matched road class and whether the car has been fast for a while.
 */
class RoadClassMemory {
    var roadClass: String? = null
    var roadClassMs: Long = 0L
    var fastRoad: Boolean = false
    var fastSinceMs: Long? = null
    var slowSinceMs: Long? = null
    var lastSpeedMs: Long? = null

    companion object {
        /** Road classes (the tile's "c") on which the highway default applies. */
        val FAST_ROAD_CLASSES: Set<String> = setOf("motorway", "motorway_link", "trunk", "trunk_link")
    }
}
