/*
 * Speed match naming only a road class, printed as UnknownOn.
 */
package app.speed

data class UnknownRoadClass(val roadClass: String): SpeedMatch {
    override fun toString(): String = "UnknownOn(roadClass=$roadClass)"
}
